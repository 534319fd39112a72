/*
 * Popup menu handler for an attachment or contact-card message, acting on the message and MMS type
 * captured when the menu was built. Depending on the item it adds a contact parsed from vCard
 * text, exports or views the media, plays audio, sends it on, asks before deleting, toggles the
 * lock, or saves the image as the contact's photo. The type chooses the export kind, the success
 * string and the MIME type.
 */
package com.project.vegassms;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.project.vegassms.helpers.ExportMediaHelper;
import com.project.vegassms.helpers.SaveToContactPhoto;
import com.project.vegassms.managers.DatabaseManager;

import ezvcard.Ezvcard;

class Messager$20 implements PopupMenu.OnMenuItemClickListener {
	final Messager messager;
	private final Message message;
	private final int type;
	
	Messager$20(Messager messager, Message message, int type) { 
		this.messager = messager;
		this.message = message;
		this.type = type;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) { 
        switch (item.getItemId()) {
            case R.id.add:
                // Ezvcard parses the message text and the first card is added as a new contact;
                // the false return after the toast reports the click as unhandled even though the
                // contact was added.
                DatabaseManager.sInstance.addnewContactFromVcard(Ezvcard.parse(message.getMessage()).first());
                Toast.makeText(messager, R.string.contact_added_text, Toast.LENGTH_SHORT).show();
                return false;
            case R.id.export_multimedia:
                // Export covers image, video and audio; any other type exports nothing, yet the
                // case still returns true.
                switch (type) {
                    case Messager.ThreadAdapter.MMS_IMAGE:
                        messager.exportMedia(message, ExportMediaHelper.IMAGE, R.string.media_export_success_picture);
                        break;
                    case Messager.ThreadAdapter.MMS_VIDEO:
                        messager.exportMedia(message, ExportMediaHelper.VIDEO, R.string.media_export_success_video);
                        break;
                    case Messager.ThreadAdapter.MMS_AUDIO:
                        messager.exportMedia(message, ExportMediaHelper.AUDIO, R.string.media_export_success_audio);
                        break;
                }
                break;
           	case R.id.view_image:
                switch (type) {
                    case Messager.ThreadAdapter.MMS_IMAGE:
                        messager.viewAttachment(message.getPath_to_attachment(), "image/*");
                        break;
                    case Messager.ThreadAdapter.MMS_VIDEO:
                        messager.viewAttachment(message.getPath_to_attachment(), "video/*");
                        break;
                }
                break;
           	// Like add, play audio returns false after starting playback.
           	case R.id.play_audio:
                messager.playAudio(message.getPath_to_attachment());
                return false;
            case R.id.send:
                messager.handleSendMedia(message, type);
                break;
            case R.id.delete:
                // Deletion is handed to handleDeleteConfirm rather than done directly here.
                messager.handleDeleteConfirm(message);
                break;
            case R.id.lock_message:
                // Same toggle as for text messages: 0 becomes 1 and anything else becomes 0, then
                // the change is saved and the list redrawn.
                message.setLocked(message.getLocked().intValue() == 0 ? 1 : 0);
                DatabaseManager.sInstance.updateMessage(message);
                messager.mAdapter.notifyDataSetChanged();
                break;
            case R.id.save_to_contact_image:
                // The photo is saved to the activity's current contact.
                SaveToContactPhoto.run(messager, messager.mContact, message);
                break;
            default: 
            	return false;
        }
        return true;
    }
}
