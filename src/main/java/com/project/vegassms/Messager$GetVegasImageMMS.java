/*
 * Builds the image part of an outgoing MMS from a stream that a subclass supplies through
 * getInputStream(), which is read while the constructor runs. GIFs are copied byte for byte; other
 * images are decoded at ever coarser sampling until the bitmap fits the size limit. The bytes are
 * saved through MmsPushProcessor, whose row id becomes the message id alongside the normalized
 * number and file name.
 */
package com.project.vegassms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dalrevia.mms.android.telephony.PhoneNumberUtils;
import com.dalrevia.mms.com.android.mms.MmsConfig;
import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;
import com.google.common.io.ByteStreams;
import com.project.vegassms.persistence.tasks.MmsPushProcessor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

    abstract class Messager$GetVegasImageMMS {

        final Messager messager;
        // set before getInputStream() is first called, so a subclass can read the attachment it names
        final String fileName;

        public abstract InputStream getInputStream() throws FileNotFoundException;

        public Messager$GetVegasImageMMS(final Messager messager, VegasMMS mms, Phone phone, Email email, String fileName) {
            this.messager = messager;
            this.fileName = fileName;
            try {
                byte[] attachmentBytes;
                // GIFs are sent as read, with no decoding and no check against the message size
                // limit.
                if (MimeTypeMap.getFileExtensionFromUrl(fileName).equals("gif")) {
                    try (InputStream input = getInputStream()) {
                        attachmentBytes = ByteStreams.toByteArray(input);
                    }
                    mms.setMedia(attachmentBytes, "image/gif");
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Starts at 0 so the first pass, at 1, decodes at full size; each pass reopens
                    // the stream.
                    options.inSampleSize = 0;
                    Bitmap bitmap = null;

                    // Keep down-sampling until the decoded image fits the MMS size limit
                    do {
                        options.inSampleSize++;
                        // Posted only once, on the first pass that shrinks the image.
                        if (options.inSampleSize == 2) {
                            messager.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(messager, R.string.message_down_sample, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        try (InputStream input = getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(input, null, options);
                        }
                        catch(OutOfMemoryError ex) {
                            ex.printStackTrace();
                            // Too large at this size: the next pass decodes a smaller one.
                            continue;
                        }
                        // Null without an error means the data cannot be decoded; the outer catch
                        // swallows this and mms gets no media.
                        if (bitmap == null) {
                            throw new IOException("Cannot decode " + fileName);
                        }
                    } while (bitmap == null || bitmap.getByteCount() > MmsConfig.getMaxMessageSize());

                    // The loop measured decoded pixel bytes: a 4000x3000 ARGB_8888 bitmap counts
                    // 48,000,000 at sample 1 and 12,000,000 at sample 2.
                    attachmentBytes = VegasMMS.bitmapToByteArray(bitmap);

                    mms.setMedia(attachmentBytes, "image/jpeg");
                }
                Messager$Log.d("Mime Type: " + mms.getMediaMimeType());
                long sharedAttachmentRowId = MmsPushProcessor.saveShadyMMSContent(messager, phone, email, fileName, 1, 1, attachmentBytes);
                mms.setAddress(PhoneNumberUtils.normalizeNumber(phone.getNumber()));
                mms.setName(fileName);
                mms.setMessageId(sharedAttachmentRowId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
