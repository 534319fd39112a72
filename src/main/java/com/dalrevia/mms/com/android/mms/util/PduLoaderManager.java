package com.dalrevia.mms.com.android.mms.util;

import android.net.Uri;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of the MMS PDUs loaded for display, keyed by message uri. clear() drops them all, so
 * deleted messages are not shown from the cache.
 */
public class PduLoaderManager {

    private final ConcurrentHashMap<Uri, Object> mPduCache = new ConcurrentHashMap<Uri, Object>();

    public void clear() {
        mPduCache.clear();
    }
}
