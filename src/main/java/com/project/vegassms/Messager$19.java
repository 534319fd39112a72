/*
 * Popup menu handler for a text message in the thread, acting on the message captured when the
 * menu was built. Copy puts the text on the clipboard, lock toggles the locked flag, resend sends
 * the same text again, and delete removes the message unless it is locked. Forward starts the
 * recipient chooser, whose callback later sends the text as an SMS.
 */
package com.project.vegassms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.project.vegassms.managers.DatabaseManager;

class Messager$19 implements PopupMenu.OnMenuItemClickListener {
	final Messager messager;
	private final Message message;
	
	Messager$19(Messager messager, Message message) { 
		this.messager = messager;
		this.message = message;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) { 
		switch (item.getItemId()) {
			case R.id.copy_to_clipboard:
				((ClipboardManager)messager
					.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText(
							messager.getString(R.string.sms_message), message.getMessage()));
				break;
			case R.id.lock_message:
				// Locked holds 0 or 1: 0 becomes 1 and any other value becomes 0; the change is
				// then saved and the list redrawn.
				message.setLocked(message.getLocked().intValue() == 0 ? 1 : 0);
				DatabaseManager.sInstance.updateMessage(message);
				messager.mAdapter.notifyDataSetChanged();
				break;
			case R.id.resend:
				messager.sendMessage(message.getMessage());
				break;
			case R.id.delete:
				// A locked message only produces a toast and stays in both the database and the
				// adapter.
				if(message.getLocked().intValue() == 1) {
					Toast.makeText(messager, R.string.delete_locked_message, Toast.LENGTH_SHORT).show();
					break;
				} 
				// The row is deleted from the database and the same object is removed from the
				// adapter's list, so storage and view stay in step.
				DatabaseManager.sInstance.deleteMessage(message);
				messager.mAdapter.mMessages.remove(message);
				messager.mAdapter.notifyDataSetChanged();
				break;
			case R.id.forward:
				messager.handleForwardMessage(new Messager$19$1(this, message));
				break;
			// Unknown item ids return false, so the menu treats the click as unhandled.
			default:
				return false;
		}

		return true; 
	}
}
