/*
 * Downloads pending MMS through SmsManager and stores what arrives. A plain start walks every
 * stored Push, parses its notification, grants the phone package write access to a file URI for
 * that Push, and asks SmsManager to download the content location into it. The request carries a
 * PendingIntent that restarts this service with ACTION_DOWNLOADED and the Push id. That restart
 * parses the file, saves or offers its parts, then removes the Push and the file. Both paths run
 * on the shared executor, not the thread that delivers starts.
 */
package com.project.vegassms.persistence;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

import com.dalrevia.mms.com.google.android.mms.pdu.GenericPdu;
import com.dalrevia.mms.com.google.android.mms.pdu.NotificationInd;
import com.dalrevia.mms.com.google.android.mms.pdu.PduParser;
import com.dalrevia.mms.com.google.android.mms.pdu.PduPart;
import com.dalrevia.mms.com.google.android.mms.pdu.RetrieveConf;
import com.google.common.io.ByteStreams;
import com.project.vegassms.Contact;
import com.project.vegassms.Message;
import com.project.vegassms.Messager;
import com.project.vegassms.Phone;
import com.project.vegassms.Push;
import com.project.vegassms.helpers.SendRegularNotification;
import com.project.vegassms.helpers.SendShadyNotification;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.persistence.tasks.MmsPushProcessor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Background service of the MMS traffic, started by ShadyApplication and by IncomingMMSReceiver. It
 * stays running. Each start downloads the stored Pushes through the platform into files lent by
 * MediaContentProvider; the download's result (ACTION_DOWNLOADED) saves the m-retrieve-conf's parts
 * into the private store and removes the Push. A Push whose download fails stays for the next start.
 */
public class MmsTransactionService extends Service {

    private static final String TAG = "MmsTransactionService";

    /**
     * The action and extra that the download's result PendingIntent comes back with.
     */
    static final String ACTION_DOWNLOADED = "com.project.vegassms.MMS_DOWNLOADED";
    static final String EXTRA_PUSH_ID = "push_id";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
            public void run() {
                // A sticky restart delivers a null intent, which is handled as a plain start.
                if (intent != null && ACTION_DOWNLOADED.equals(intent.getAction())) {
                    saveDownload(intent.getLongExtra(EXTRA_PUSH_ID, -1));
                } else {
                    downloadPushes();
                }
            }
        });
        return START_STICKY;
    }

    private File downloadFile(long pushId) {
        // The name depends only on the Push id, so the request and saveDownload agree on it. For
        // example, Push 17 uses mms_push_17.pdu in the files directory.
        return new File(getFilesDir(), "mms_push_" + pushId + ".pdu");
    }

    void downloadPushes() {
        // Every stored Push is requested again on each plain start, whether or not an earlier
        // request for it is still running.
        for (Push push : (List<Push>) DatabaseManager.sInstance.getPushes()) {
            try {
                // The cast throws for a PDU that is not a notification. The catch logs it and
                // moves on to the next Push, which stays stored.
                NotificationInd ind = (NotificationInd) new PduParser(push.getPdu()).parse();
                // The file lies inside getFilesDir(), so getUriForFile accepts it.
                Uri uri = MediaContentProvider.getUriForFile(this, "com.project.vegassms.FileProvider",
                        downloadFile(push.getId()));
                // The download is written by the com.android.phone package, which gets write
                // access to this URI only.
                grantUriPermission("com.android.phone", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent downloaded = new Intent(this, MmsTransactionService.class)
                        .setAction(ACTION_DOWNLOADED).putExtra(EXTRA_PUSH_ID, push.getId());
                // Using the Push id as the request code gives each Push its own PendingIntent.
                // FLAG_UPDATE_CURRENT refreshes the extras when the same Push is requested again.
                PendingIntent result = PendingIntent.getService(this, push.getId().intValue(), downloaded,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                SmsManager.getDefault().downloadMultimediaMessage(this,
                        new String(ind.getContentLocation(), StandardCharsets.ISO_8859_1), uri, null, result);
            } catch (Exception e) {
                // A failed request leaves the Push stored, so the next plain start tries it again.
                Log.e(TAG, "Downloading push " + push.getId() + " failed", e);
            }
        }
    }

    /**
     * Saves the image, video, audio and vCard parts with saveShadyMMSContent and a text part as a
     * text message of the Push's phone, then marks the contact unread and notifies as for a text.
     * A Push that is not filtered (no private sender) only offers its vCard parts for import.
     * When the file holds no m-retrieve-conf the Push is kept.
     */
    void saveDownload(long pushId) {
        File file = downloadFile(pushId);
        // The Pushes are scanned for the id. If none matches, nothing is saved and the file stays.
        for (Push push : (List<Push>) DatabaseManager.sInstance.getPushes()) {
            if (push.getId() != pushId) {
                continue;
            }
            try {
                InputStream in = new FileInputStream(file);
                GenericPdu pdu;
                try {
                    // The whole downloaded file is read into memory before it is parsed.
                    pdu = new PduParser(ByteStreams.toByteArray(in)).parse();
                } finally {
                    in.close();
                }
                if (!(pdu instanceof RetrieveConf)) {
                    // Returns without removing the Push or the file, so the next plain start
                    // downloads it again.
                    return;
                }
                if (!push.getFilter_message()) {
                    // From a sender who is no private contact: only its contact cards are offered.
                    for (PduPart part : ((RetrieveConf) pdu).getParts()) {
                        // Lowercasing with Locale.US keeps matching independent of the device
                        // language. A missing type becomes empty and matches no branch.
                        String type = part.getContentType() == null ? "" : part.getContentType().toLowerCase(Locale.US);
                        if (type.endsWith("vcard")) {
                            SendRegularNotification.runVcard(this, pdu.getFrom(), part.getData());
                        }
                    }
                } else {
                    // The Phone and Contact were stored serialized in the Push, so readObject
                    // needs the current classes to stay serialization-compatible with them.
                    Phone phone = (Phone) new ObjectInputStream(new ByteArrayInputStream(push.getPhone())).readObject();
                    Contact contact = (Contact) new ObjectInputStream(new ByteArrayInputStream(push.getContact())).readObject();
                    String body = null;
                    for (PduPart part : ((RetrieveConf) pdu).getParts()) {
                        String type = part.getContentType() == null ? "" : part.getContentType().toLowerCase(Locale.US);
                        // An unnamed part gets a name from its subtype; for example, image/jpeg
                        // gives part.jpeg. saveShadyMMSContent uses the name only for its
                        // extension.
                        String name = part.getName() != null ? part.getName() : "part." + type.substring(type.indexOf('/') + 1);
                        if (type.startsWith("image/")) {
                            MmsPushProcessor.saveShadyMMSContent(this, phone, null, name, Messager.ThreadAdapter.MMS_IMAGE, 0, part.getData());
                        } else if (type.startsWith("video/")) {
                            MmsPushProcessor.saveShadyMMSContent(this, phone, null, name, Messager.ThreadAdapter.MMS_VIDEO, 0, part.getData());
                        } else if (type.startsWith("audio/")) {
                            MmsPushProcessor.saveShadyMMSContent(this, phone, null, name, Messager.ThreadAdapter.MMS_AUDIO, 0, part.getData());
                        } else if (type.endsWith("vcard")) {
                            MmsPushProcessor.saveShadyMMSContent(this, phone, null, name, Messager.ThreadAdapter.MMS_VCARD, 0, part.getData());
                        } else if (type.equals("text/plain")) {
                            // Each text/plain part becomes its own Message, and body keeps the
                            // last one for the new-message flag.
                            Message message = DatabaseManager.sInstance.newEmptyMessage();
                            message.setCellphone(phone.getNumber());
                            message.setContact_id(phone.getContact_id());
                            body = new String(part.getData(), StandardCharsets.UTF_8);
                            message.setMessage(body);
                            message.setTime(System.currentTimeMillis());
                            DatabaseManager.sInstance.addMessage(message);
                        }
                    }
                    // This runs even when there is no text part, and then body is null.
                    DatabaseManager.sInstance.updateNewMessageAvailable(phone, null, contact, body);
                    SendShadyNotification.run(this, contact);
                }
                // Both branches reach this point, so a processed Push is not downloaded again. If
                // any part fails to save, the exception skips this line and the Push stays.
                DatabaseManager.sInstance.removePush(push);
                file.delete();
            } catch (Exception e) {
                Log.e(TAG, "Saving push " + pushId + " failed", e);
            }
        }
    }
}
