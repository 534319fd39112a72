package com.dalrevia.mms.com.android.mms.transaction.simple;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One outgoing MMS with a single attachment, built by Messager and sent by TransactionService.
 * getSendReqPdu() encodes it as an m-send-req PDU (WAP-209 / OMA MMS encapsulation 1.2).
 */
public class VegasMMS {

    private byte[] mMedia;
    private String mMediaMimeType;
    private String mAddress;
    private String mName;
    private long mMessageId;

    /**
     * JPEG at quality 80.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public void setMedia(byte[] media, String mimeType) {
        mMedia = media;
        mMediaMimeType = mimeType;
    }

    public void setVideo(byte[] video) {
        setMedia(video, "video/3gpp");
    }

    public void setAudio(byte[] audio) {
        setMedia(audio, "audio/amr");
    }

    public byte[] getMedia() {
        return mMedia;
    }

    public String getMediaMimeType() {
        return mMediaMimeType;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setMessageId(long messageId) {
        mMessageId = messageId;
    }

    public long getMessageId() {
        return mMessageId;
    }

    /**
     * The headers m-send-req needs, then a multipart/mixed body with the one attachment.
     */
    public byte[] getSendReqPdu() {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x8C); // X-Mms-Message-Type
        pdu.write(0x80); // m-send-req
        pdu.write(0x98); // X-Mms-Transaction-Id
        writeText(pdu, "T" + Long.toHexString(System.currentTimeMillis()) + mMessageId);
        pdu.write(0x8D); // X-Mms-MMS-Version
        pdu.write(0x92); // 1.2
        pdu.write(0x89); // From
        pdu.write(0x01); // value length
        pdu.write(0x81); // insert-address-token: the carrier fills in the sender
        pdu.write(0x97); // To
        writeText(pdu, mAddress + "/TYPE=PLMN");
        pdu.write(0x84); // Content-Type, the last header
        pdu.write(0xA3); // application/vnd.wap.multipart.mixed

        ByteArrayOutputStream partHeaders = new ByteArrayOutputStream();
        writeText(partHeaders, mMediaMimeType);
        partHeaders.write(0x8E); // Content-Location
        writeText(partHeaders, getPartName());

        writeUintvar(pdu, 1);
        writeUintvar(pdu, partHeaders.size());
        writeUintvar(pdu, mMedia.length);
        pdu.write(partHeaders.toByteArray(), 0, partHeaders.size());
        pdu.write(mMedia, 0, mMedia.length);
        return pdu.toByteArray();
    }

    /**
     * The last path segment of the name, in plain ASCII letters, digits, '.', '_' and '-'.
     */
    private String getPartName() {
        String name = mName == null ? "" : mName.substring(mName.lastIndexOf('/') + 1);
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return name.equals("") ? "part" : name;
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0 && (bytes[0] & 0xFF) >= 0x80) {
            out.write(0x7F); // quote
        }
        out.write(bytes, 0, bytes.length);
        out.write(0x00);
    }

    private static void writeUintvar(ByteArrayOutputStream out, int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write(0x80 | ((value >>> shift) & 0x7F));
        }
        out.write(value & 0x7F);
    }
}
