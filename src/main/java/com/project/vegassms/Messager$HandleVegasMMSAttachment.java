/*
 * Reads a video, audio or vCard attachment from a subclass's stream during construction and
 * attaches it to the VegasMMS by type code. Oversized data is dropped with a toast instead of
 * being attached or saved; read errors propagate to the caller as IOException.
 */
package com.project.vegassms;

import com.dalrevia.mms.android.telephony.PhoneNumberUtils;
import com.dalrevia.mms.com.android.mms.MmsConfig;
import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;
import com.google.common.io.ByteStreams;
import com.project.vegassms.persistence.tasks.MmsPushProcessor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

    abstract class Messager$HandleVegasMMSAttachment {

	final Messager messager;
	// set before getInputStream() is first called, so a subclass can read the attachment it names
	final String fileName;

	public abstract InputStream getInputStream() throws FileNotFoundException;

	public Messager$HandleVegasMMSAttachment(Messager messager, VegasMMS mms, Phone phone,
		Email email, String fileName, int attachmentType) throws IOException {
	    this.messager = messager;
	    this.fileName = fileName;
	    byte attachmentBytes[];
	    try (InputStream input = getInputStream()) {
		attachmentBytes = ByteStreams.toByteArray(input);
	    }
	    Messager$Log.d((new StringBuilder("Attachment Bytes: ")).append(attachmentBytes.length).toString());
	    // Compares the raw byte length with the MMS limit; on overflow mms is left untouched and
	    // nothing is stored.
	    if (attachmentBytes.length > MmsConfig.getMaxMessageSize())
		messager.mHandler.post(new Messager$HandleVegasMMSAttachment$1(this));
	    else {
		switch (attachmentType) {
		case 2:
		    mms.setVideo(attachmentBytes);
		    break;

		case 3:
		    mms.setAudio(attachmentBytes);
		  break;

		case 4:
		    mms.setMedia(attachmentBytes, "text/vcard");
		    break;

		// Other type codes attach no media but are still stored, addressed and named below.
		default:
		    break;
		}
		// The type code is passed on, so the stored row matches the media set above.
		long sharedAttachmentRowId = MmsPushProcessor.saveShadyMMSContent(messager, phone, email, fileName, attachmentType, 1, attachmentBytes);
		mms.setAddress(PhoneNumberUtils.normalizeNumber(phone.getNumber()));
		mms.setName(fileName);
		mms.setMessageId(sharedAttachmentRowId);
	    }
	}
    }
