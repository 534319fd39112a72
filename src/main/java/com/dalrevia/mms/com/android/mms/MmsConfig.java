package com.dalrevia.mms.com.android.mms;

/**
 * MMS limits of the messaging part.
 */
public class MmsConfig {

    /**
     * 300 KB, the message size limit most carriers accept for an MMS.
     */
    private static final int MAX_MESSAGE_SIZE = 300 * 1024;

    public static int getMaxMessageSize() {
        return MAX_MESSAGE_SIZE;
    }
}
