package com.project.vegassms.persistence;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the MMS traffic, started by ShadyApplication. It stays running.
 */
public class MmsTransactionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
