package com.dalrevia.mms.com.google.android.mms.pdu;

import java.io.ByteArrayOutputStream;

/**
 * Reads the headers of an MMS PDU (OMA MMS encapsulation, WSP value encodings). Only the
 * m-notification-ind is understood so far.
 */
public class PduParser
{
    static final int MESSAGE_TYPE = 0x8C;
    static final int CONTENT_LOCATION = 0x83;
    static final int MESSAGE_TYPE_NOTIFICATION_IND = 0x82;

    private final byte[] mPdu;
    private int mPos;

    public PduParser(byte[] pdu)
    {
        mPdu = pdu;
    }

    /**
     * Returns the notification, or null when the PDU is no m-notification-ind or is malformed.
     */
    public NotificationInd parse()
    {
        if (mPdu == null)
            return null;
        mPos = 0;
        int messageType = -1;
        byte[] contentLocation = null;
        while (mPos < mPdu.length)
        {
            int field = mPdu[mPos++] & 0xFF;
            if (field < 0x80)
                return null;
            int start = mPos;
            if (!skipValue())
                return null;
            if (field == MESSAGE_TYPE)
                messageType = mPdu[start] & 0xFF;
            else if (field == CONTENT_LOCATION)
                contentLocation = text(start, mPos);
        }
        if (messageType != MESSAGE_TYPE_NOTIFICATION_IND || contentLocation == null)
            return null;
        NotificationInd ind = new NotificationInd();
        ind.setContentLocation(contentLocation);
        return ind;
    }

    /**
     * Steps over one header value: 0-30 short length, 31 length quote + uintvar, 32-127 text up to
     * NUL, 128-255 a short integer. False when the value runs past the end.
     */
    private boolean skipValue()
    {
        if (mPos >= mPdu.length)
            return false;
        int b = mPdu[mPos] & 0xFF;
        if (b <= 30)
        {
            mPos += 1 + b;
        } else if (b == 31)
        {
            mPos++;
            long length = 0;
            int octet;
            do
            {
                if (mPos >= mPdu.length)
                    return false;
                octet = mPdu[mPos++] & 0xFF;
                length = (length << 7) | (octet & 0x7F);
            } while ((octet & 0x80) != 0);
            mPos += length;
        } else if (b < 128)
        {
            while (mPos < mPdu.length && mPdu[mPos] != 0)
                mPos++;
            if (mPos >= mPdu.length)
                return false;
            mPos++;
        } else
        {
            mPos++;
        }
        return mPos <= mPdu.length;
    }

    /**
     * The bytes of a text-string value without its leading quote (127) and ending NUL.
     */
    private byte[] text(int start, int end)
    {
        if ((mPdu[start] & 0xFF) == 127)
            start++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mPdu, start, end - 1 - start);
        return out.toByteArray();
    }
}
