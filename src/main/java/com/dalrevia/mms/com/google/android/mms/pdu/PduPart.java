package com.dalrevia.mms.com.google.android.mms.pdu;

/**
 * One entry of a multipart body: its content type, its Content-Location name (null when absent)
 * and its data.
 */
public class PduPart
{
    private String mContentType;
    private String mName;
    private byte[] mData;

    public String getContentType()
    {
        return mContentType;
    }

    public String getName()
    {
        return mName;
    }

    public byte[] getData()
    {
        return mData;
    }

    void setContentType(String contentType)
    {
        mContentType = contentType;
    }

    void setName(String name)
    {
        mName = name;
    }

    void setData(byte[] data)
    {
        mData = data;
    }
}
