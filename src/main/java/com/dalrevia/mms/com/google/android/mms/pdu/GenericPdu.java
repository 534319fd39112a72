package com.dalrevia.mms.com.google.android.mms.pdu;

/**
 * What PduParser.parse() returns: the headers every MMS PDU kind shares.
 */
public class GenericPdu
{
    private String mFrom;

    /**
     * The sender's address without its "/TYPE=" suffix, or null when the PDU names none.
     */
    public String getFrom()
    {
        return mFrom;
    }

    void setFrom(String from)
    {
        mFrom = from;
    }
}
