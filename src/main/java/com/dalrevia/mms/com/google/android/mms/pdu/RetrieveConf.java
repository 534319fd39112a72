package com.dalrevia.mms.com.google.android.mms.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * An m-retrieve-conf: the downloaded MMS with the parts of its multipart body.
 */
public class RetrieveConf extends GenericPdu
{
    private final List<PduPart> mParts = new ArrayList<PduPart>();

    public List<PduPart> getParts()
    {
        return mParts;
    }
}
