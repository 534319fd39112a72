/*
 * Exports the image, video and audio attachments of one conversation to the public media folders.
 * The constructor picks whether the phone or the email is the message source and shows a toast.
 * run() loads that conversation's messages on the calling thread. For each attachment message it
 * starts an ExportMediaHelper copy, which runs on the background executor with no completion
 * listener.
 */
package com.project.vegassms.helpers;

import android.content.Context;
import android.widget.Toast;

import com.project.vegassms.Email;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.R;
import com.project.vegassms.managers.DatabaseManager;

import java.util.List;

public class ExportMMSAttachments {
    private Context mContext;
    private Email mEmail;
    private boolean isPhone;
    private Phone mPhone;

    public ExportMMSAttachments(Context context, Phone phone, Email email) {
        this.mContext = context;
        this.mPhone = phone;
        this.mEmail = email;
        // A non-null email always wins; the phone is used only when the email is null.
        this.isPhone = this.mEmail == null;
        Toast.makeText(context, R.string.exporting_all_mms, Toast.LENGTH_SHORT).show();
    }

    public void run() {
        List<Message> messages;
        if (this.isPhone) {
            messages = DatabaseManager.sInstance.getMessages(this.mPhone);
        } else {
            messages = DatabaseManager.sInstance.getMessages(this.mEmail);
        }
        for (Message message : messages) {
            // Each message gets its own helper, so each copy is queued as its own executor task.
            ExportMediaHelper exportMediaHelper = new ExportMediaHelper();
            // Message types 1, 2 and 3 map to the helper's IMAGE, VIDEO and AUDIO constants (0, 1
            // and 2); messages of any other type are skipped.
            switch (message.getType()) {
                case 1:
                    exportMediaHelper.run(this.mContext, message.getPath_to_attachment(), ExportMediaHelper.IMAGE, null);
                    break;
                case 2:
                    exportMediaHelper.run(this.mContext, message.getPath_to_attachment(), ExportMediaHelper.VIDEO, null);
                    break;
                case 3:
                    exportMediaHelper.run(this.mContext, message.getPath_to_attachment(), ExportMediaHelper.AUDIO, null);
                    break;
            }
        }
    }
}
