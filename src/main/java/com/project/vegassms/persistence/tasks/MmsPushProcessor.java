package com.project.vegassms.persistence.tasks;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.project.vegassms.Email;
import com.project.vegassms.Message;
import com.project.vegassms.Messager;
import com.project.vegassms.Phone;
import com.project.vegassms.managers.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps MMS content of private contacts in the private store.
 */
public class MmsPushProcessor {

    /**
     * Writes the attachment bytes to a new file under getFilesDir() (named by time, keeping the
     * extension of partName) and adds the Message row for the phone, or for the e-mail when there is
     * no phone. A vCard (type 4) also gets its text as the message body. Returns the row id.
     */
    public static long saveShadyMMSContent(Context context, Phone phone, Email email, String partName,
                                           int type, int direction, byte[] content)
            throws IOException {
        String extension = MimeTypeMap.getFileExtensionFromUrl(partName);
        String fileName = "mms_" + System.nanoTime() + (extension.equals("") ? "" : "." + extension);
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
        try {
            out.write(content);
        } finally {
            out.close();
        }

        Message message = DatabaseManager.sInstance.newEmptyMessage();
        if (phone != null) {
            message.setCellphone(phone.getNumber());
            message.setContact_id(phone.getContact_id());
        } else {
            message.setCellphone(email.getEmail());
            message.setContact_id(email.getContact_id());
        }
        message.setDirection(direction);
        message.setType(type);
        message.setTime(System.currentTimeMillis());
        message.setPath_to_attachment(fileName);
        if (type == Messager.ThreadAdapter.MMS_VCARD) {
            message.setMessage(new String(content, StandardCharsets.UTF_8));
        }
        long id = DatabaseManager.sInstance.addMessage(message);
        message.setId(id);
        return id;
    }
}
