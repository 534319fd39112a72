package com.dalrevia.mms.com.google.android.mms.pdu;

import android.content.Context;
import android.database.Cursor;
import android.provider.Telephony;

/**
 * Access to the MMS store of the system provider.
 */
public class PduPersister
{
    private static PduPersister sPersister;

    private final Context mContext;

    private PduPersister(Context context)
    {
        mContext = context;
    }

    public static PduPersister getPduPersister(Context context)
    {
        if (sPersister == null || context != sPersister.mContext)
            sPersister = new PduPersister(context);
        return sPersister;
    }

    /**
     * The pending MMS entries whose due time has come by dueTime, earliest first.
     */
    public Cursor getPendingMessages(long dueTime)
    {
        return mContext.getContentResolver().query(Telephony.MmsSms.PendingMessages.CONTENT_URI, null,
                Telephony.MmsSms.PendingMessages.DUE_TIME + " <= ?", new String[]{String.valueOf(dueTime)},
                Telephony.MmsSms.PendingMessages.DUE_TIME);
    }
}
