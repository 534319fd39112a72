package com.dalrevia.mms.com.google.android.mms.pdu;

/**
 * An m-notification-ind: tells that an MMS waits on the server at its content location.
 */
public class NotificationInd extends GenericPdu
{
    private byte[] mContentLocation;

    public byte[] getContentLocation()
    {
        return mContentLocation;
    }

    void setContentLocation(byte[] contentLocation)
    {
        mContentLocation = contentLocation;
    }
}
