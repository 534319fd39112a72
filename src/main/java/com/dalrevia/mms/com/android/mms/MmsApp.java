package com.dalrevia.mms.com.android.mms;

import android.app.Application;

import com.dalrevia.mms.com.android.mms.util.PduLoaderManager;

/**
 * Base Application of the messaging part: keeps the running instance and its PDU loader cache.
 */
public class MmsApp extends Application {

    private static MmsApp sMmsApp = null;
    private PduLoaderManager mPduLoaderManager;

    /**
     * Null until the application's onCreate has run.
     */
    public static synchronized MmsApp getApplication() {
        return sMmsApp;
    }

    public PduLoaderManager getPduLoaderManager() {
        return mPduLoaderManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sMmsApp = this;
        mPduLoaderManager = new PduLoaderManager();
    }
}
