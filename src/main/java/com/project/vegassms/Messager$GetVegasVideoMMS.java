/*
 * Reads a whole video attachment from the stream a subclass supplies and sets it on the VegasMMS.
 * It then stores the bytes through MmsPushProcessor as type 2 and fills in the normalized number,
 * the file name and the stored row id as the message id.
 */
package com.project.vegassms;

import com.dalrevia.mms.android.telephony.PhoneNumberUtils;
import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;
import com.google.common.io.ByteStreams;
import com.project.vegassms.persistence.tasks.MmsPushProcessor;

import java.io.FileNotFoundException;
import java.io.InputStream;

    abstract class Messager$GetVegasVideoMMS {

        final Messager messager;

        public abstract InputStream getInputStream() throws FileNotFoundException;

        public Messager$GetVegasVideoMMS(Messager messager, VegasMMS mms, Phone phone, Email email, String fileName) {
            this.messager = messager;
            try {
                byte[] attachmentBytes;
                // No size limit is checked here, unlike the image path; the full stream is held in
                // memory.
                try (InputStream input = getInputStream()) {
                    attachmentBytes = ByteStreams.toByteArray(input);
                }
                Messager$Log.d("Video Bytes: " + attachmentBytes.length);
                mms.setVideo(attachmentBytes);
                long sharedAttachmentRowId = MmsPushProcessor.saveShadyMMSContent(messager, phone, email, fileName, 2, 1, attachmentBytes);
                String number = PhoneNumberUtils.normalizeNumber(phone.getNumber());
                Messager$Log.d("Phone: " + number);
                mms.setAddress(number);
                mms.setName(fileName);
                mms.setMessageId(sharedAttachmentRowId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
