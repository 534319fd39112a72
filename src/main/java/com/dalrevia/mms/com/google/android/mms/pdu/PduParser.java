package com.dalrevia.mms.com.google.android.mms.pdu;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Reads the headers of an MMS PDU (OMA MMS encapsulation, WSP value encodings). Only the
 * m-notification-ind and the m-retrieve-conf (From and its multipart body) are understood.
 */
public class PduParser
{
    static final int MESSAGE_TYPE = 0x8C;
    static final int CONTENT_LOCATION = 0x83;
    static final int MESSAGE_TYPE_NOTIFICATION_IND = 0x82;
    static final int MESSAGE_TYPE_RETRIEVE_CONF = 0x84;
    static final int FROM = 0x89;
    static final int CONTENT_TYPE = 0x84;
    static final int PART_CONTENT_LOCATION = 0x8E;

    /**
     * The well-known WSP content types the parts of an MMS use, by their short-integer value.
     */
    private static final int[] WELL_KNOWN_CODES = {0x03, 0x07, 0x1D, 0x1E, 0x20, 0x21};
    private static final String[] WELL_KNOWN_TYPES = {"text/plain", "text/x-vCard", "image/gif",
            "image/jpeg", "image/png", "image/vnd.wap.wbmp"};

    private final byte[] mPdu;
    private int mPos;

    public PduParser(byte[] pdu)
    {
        mPdu = pdu;
    }

    /**
     * Returns a NotificationInd or a RetrieveConf, or null when the PDU is neither or is malformed.
     */
    public GenericPdu parse()
    {
        if (mPdu == null)
            return null;
        mPos = 0;
        int messageType = -1;
        byte[] contentLocation = null;
        String from = null;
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
            else if (field == FROM)
                from = address(start);
            else if (field == CONTENT_TYPE)
                // The last header: the body follows.
                break;
        }
        if (messageType == MESSAGE_TYPE_RETRIEVE_CONF)
        {
            RetrieveConf conf = new RetrieveConf();
            conf.setFrom(from);
            return parseParts(conf) ? conf : null;
        }
        if (messageType != MESSAGE_TYPE_NOTIFICATION_IND || contentLocation == null)
            return null;
        NotificationInd ind = new NotificationInd();
        ind.setContentLocation(contentLocation);
        ind.setFrom(from);
        return ind;
    }

    /**
     * Reads the multipart body at mPos: a uintvar count, then per entry the uintvar lengths of its
     * headers and data, its content type and headers, and its data. False when malformed.
     */
    private boolean parseParts(RetrieveConf conf)
    {
        long count = mPos < mPdu.length ? uintvar() : 0;
        for (long i = 0; i < count; i++)
        {
            long headersLength = uintvar();
            long dataLength = uintvar();
            if (headersLength < 0 || dataLength < 0 || mPos + headersLength + dataLength > mPdu.length)
                return false;
            int headersEnd = (int) (mPos + headersLength);
            int dataEnd = (int) (headersEnd + dataLength);
            PduPart part = new PduPart();
            part.setContentType(contentType(mPos));
            if (!skipValue())
                return false;
            while (mPos < headersEnd)
            {
                int field = mPdu[mPos++] & 0xFF;
                int start = mPos;
                if (field < 0x80 || !skipValue())
                    break;
                if (field == PART_CONTENT_LOCATION)
                    part.setName(new String(text(start, mPos)));
            }
            part.setData(Arrays.copyOfRange(mPdu, headersEnd, dataEnd));
            conf.getParts().add(part);
            mPos = dataEnd;
        }
        return true;
    }

    /**
     * A uintvar at mPos (7 bits an octet, high bit set on all but the last); -1 past the end.
     */
    private long uintvar()
    {
        long value = 0;
        int octet;
        do
        {
            if (mPos >= mPdu.length)
                return -1;
            octet = mPdu[mPos++] & 0xFF;
            value = (value << 7) | (octet & 0x7F);
        } while ((octet & 0x80) != 0);
        return value;
    }

    /**
     * The position after a Value-length at pos (a short length, or 31 and a uintvar).
     */
    private int afterLength(int pos)
    {
        if ((mPdu[pos] & 0xFF) < 31)
            return pos + 1;
        int saved = mPos;
        mPos = pos + 1;
        uintvar();
        int after = mPos;
        mPos = saved;
        return after;
    }

    /**
     * A text string at pos up to its NUL, without a leading quote (127 or 34).
     */
    private String textAt(int pos)
    {
        if ((mPdu[pos] & 0xFF) == 127 || mPdu[pos] == '"')
            pos++;
        int end = pos;
        while (end < mPdu.length && mPdu[end] != 0)
            end++;
        return new String(mPdu, pos, end - pos);
    }

    /**
     * The From value: Value-length, then the Address-present token (128) and an Encoded-string-value
     * (a text string, or Value-length, charset and text string); null for the Insert-address token.
     */
    private String address(int pos)
    {
        pos = afterLength(pos);
        if (pos >= mPdu.length || (mPdu[pos] & 0xFF) != 0x80)
            return null;
        pos++;
        if ((mPdu[pos] & 0xFF) <= 31)
        {
            pos = afterLength(pos);
            int charset = mPdu[pos] & 0xFF;
            pos += charset >= 0x80 ? 1 : 1 + charset;
        }
        String address = textAt(pos);
        int type = address.indexOf("/TYPE=");
        return type < 0 ? address : address.substring(0, type);
    }

    /**
     * A part's media type: a well-known short integer or a text string, alone or first in a
     * Value-length form with parameters. Null for an unlisted well-known value.
     */
    private String contentType(int pos)
    {
        if ((mPdu[pos] & 0xFF) <= 31)
            pos = afterLength(pos);
        int b = mPdu[pos] & 0xFF;
        if (b < 0x80)
            return textAt(pos);
        for (int i = 0; i < WELL_KNOWN_CODES.length; i++)
            if (WELL_KNOWN_CODES[i] == (b & 0x7F))
                return WELL_KNOWN_TYPES[i];
        return null;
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
