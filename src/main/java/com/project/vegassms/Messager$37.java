/*
 * Splits the work between threads. The tap handler runs on the UI thread and touches only views
 * and the send listener, while opening the attachment and building the VegasMMS run on
 * ExecutorManager's executor. Each case subclasses a Messager helper and supplies a getInputStream
 * that opens the right source. Any exception in a case is logged and leaves the VegasMMS out of
 * the queue. getVCardUri runs on the executor as part of the vCard case.
 */
package com.project.vegassms;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.dalrevia.mms.com.android.mms.transaction.TransactionService;
import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Send with an attachment: the preview closes, send goes back to plain text, and on the executor
 * the attachment is stored as this conversation's MMS and queued for sending. Picked media are
 * read from the result URI, captures from the temp file, a contact as its vCard.
 */
class Messager$37 implements View.OnClickListener {
	final Messager messager;
	/**
	 * requestCode selects the case in onClick's switch. data is the activity result and may be
	 * null, and then the URI is null too; only the two capture cases do without a URI.
	 */
	private final int requestCode;
	private final Intent data;

	Messager$37(Messager messager, int requestCode, Intent data) {
		this.messager = messager;
		this.requestCode = requestCode;
		this.data = data;
	}

	@Override
	public void onClick(View view) {
		// These are read into locals on the UI thread, so the background task uses the values
		// current at the tap even if Messager's fields change before it runs.
		final Phone phone = messager.mPhone;
		final Email email = messager.mEmail;
		final ContentResolver resolver = messager.getContentResolver();
		final Uri uri = data != null ? data.getData() : null;
		final File tempFile = messager.mTempFile;

		// Putting Messager back as the listener detaches this one, so a later tap does not send
		// the same attachment again.
		messager.mSend.setOnClickListener(messager);
		messager.mMmsAttachmentPreview.setVisibility(View.GONE);
		// Dropping the bitmap lets the preview image be freed once the preview is hidden.
		messager.mMmsPreviewContent.setImageBitmap(null);

		ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
			public void run() {
				try {
					// The reader objects made below are not stored; only this VegasMMS is passed
					// on to the queue.
					VegasMMS vegas = new VegasMMS();
					// The codes are Messager's MMS_IMAGES (1) to MMS_VCARD (4) and
					// MMS_CAPTURE_IMAGE (101) / MMS_CAPTURE_VIDEO (102).
					switch (requestCode) {
						case 1:
							new Messager$GetVegasImageMMS(messager, vegas, phone, email, messager.getResultFileName(uri)) {
								public InputStream getInputStream() throws FileNotFoundException {
									return resolver.openInputStream(uri);
								}
							};
							break;
						case 101:
							new Messager$GetVegasImageMMS(messager, vegas, phone, email, "capture.jpg") {
								public InputStream getInputStream() throws FileNotFoundException {
									return new FileInputStream(tempFile);
								}
							};
							break;
						case 2:
							new Messager$GetVegasVideoMMS(messager, vegas, phone, email, messager.getResultFileName(uri)) {
								public InputStream getInputStream() throws FileNotFoundException {
									return resolver.openInputStream(uri);
								}
							};
							break;
						case 102:
							new Messager$GetVegasVideoMMS(messager, vegas, phone, email, "capture.3gp") {
								public InputStream getInputStream() throws FileNotFoundException {
									return new FileInputStream(tempFile);
								}
							};
							break;
						case 3:
							new Messager$HandleVegasMMSAttachment(messager, vegas, phone, email, messager.getResultFileName(uri), 3) {
								public InputStream getInputStream() throws FileNotFoundException {
									return resolver.openInputStream(uri);
								}
							};
							break;
						case 4:
							// The URI is resolved before the reader is built. An unknown contact
							// throws FileNotFoundException, which the catch below logs, so nothing
							// is queued.
							final Uri vcard = getVCardUri(resolver, uri);
							new Messager$HandleVegasMMSAttachment(messager, vegas, phone, email, "contact.vcf", 4) {
								public InputStream getInputStream() throws FileNotFoundException {
									return resolver.openInputStream(vcard);
								}
							};
							break;
					}
					// This line is reached only when the switch finished without an exception.
					TransactionService.mVegasProcessing.add(vegas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The vCard of the picked contact, found by its lookup key.
	 */
	static Uri getVCardUri(ContentResolver resolver, Uri contact) throws IOException {
		// Only LOOKUP_KEY is requested, so column 0 holds it.
		Cursor c = resolver.query(contact, new String[] { ContactsContract.Contacts.LOOKUP_KEY },
				null, null, null);
		try {
			// A null cursor, or a contact URI with no row, is reported as a missing file, the same
			// way a missing attachment would be.
			if (c == null || !c.moveToFirst()) {
				throw new FileNotFoundException("No contact at " + contact);
			}
			// For lookup key k, the result is CONTENT_VCARD_URI with k appended as its last path
			// segment.
			return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, c.getString(0));
		} finally {
			// Runs both on return and on the throw above, so the cursor is closed either way.
			if (c != null) {
				c.close();
			}
		}
	}
}
