package com.dalrevia.mms.com.android.mms.transaction;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

import com.dalrevia.mms.com.android.mms.MmsApp;
import com.dalrevia.mms.com.android.mms.transaction.simple.VegasMMS;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.persistence.MediaContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sends the MMS that Messager queues in mVegasProcessing: each is written as an m-send-req PDU
 * under the files directory and handed to the platform (SmsManager.sendMultimediaMessage).
 */
public class TransactionService extends Service {

    private static final String TAG = "TransactionService";

    /**
     * Adding an MMS starts this service, which empties the queue.
     */
    public static final Queue<VegasMMS> mVegasProcessing = new ConcurrentLinkedQueue<VegasMMS>() {
        @Override
        public boolean add(VegasMMS mms) {
            boolean ret = super.add(mms);
            Context context = MmsApp.getApplication();
            context.startService(new Intent(context, TransactionService.class));
            return ret;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            public void run() {
                processQueue();
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * An MMS that got no media or address (its attachment could not be read or was too large)
     * is dropped.
     */
    void processQueue() {
        VegasMMS mms;
        while ((mms = mVegasProcessing.poll()) != null) {
            if (mms.getMedia() == null || mms.getAddress() == null) {
                continue;
            }
            try {
                File pdu = new File(getFilesDir(), "vegas_send_" + mms.getMessageId() + ".pdu");
                FileOutputStream out = new FileOutputStream(pdu);
                try {
                    out.write(mms.getSendReqPdu());
                } finally {
                    out.close();
                }
                Uri uri = MediaContentProvider.getUriForFile(this,
                        "com.project.vegassms.FileProvider", pdu);
                grantUriPermission("com.android.phone", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SmsManager.getDefault().sendMultimediaMessage(this, uri, null, null, null);
            } catch (Exception e) {
                Log.e(TAG, "Sending MMS " + mms.getMessageId() + " failed", e);
            }
        }
    }
}
