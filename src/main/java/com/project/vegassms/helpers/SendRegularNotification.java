/*
 * Builds system notifications from settings in the Preferences singleton. run resolves the
 * conversation thread, applies icon, sound, vibration and LED settings, fills in sender and text
 * unless privacy is on, and adds reply and mark-as-read actions. It then posts under the thread
 * id. runVcard posts a notification whose tap broadcasts the vCard bytes.
 * getCustomRingtoneOfContact is a separate lookup of a contact's ringtone by phone number.
 */
package com.project.vegassms.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dalrevia.mms.android.provider.Telephony;
import com.dalrevia.mms.com.android.mms.ui.helpers.GetContactNameFromNumber;
import com.project.vegassms.QuickMessagePopup;
import com.project.vegassms.R;
import com.project.vegassms.dialogs.NotificationIconChooser;
import com.project.vegassms.managers.Preferences;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.util.HashSet;
import java.util.Random;

public class SendRegularNotification {

    /**
     * Returns the CUSTOM_RINGTONE of the first contact matching the number, parsed into a Uri. It
     * returns null for a null or empty number, for no match, and for a contact without a custom
     * ringtone. The finally block closes the cursor on both return paths.
     */
    public static Uri getCustomRingtoneOfContact(Context context, String pPhoneNum) {

        Uri customRingtoneUri = null;

        if (pPhoneNum == null || pPhoneNum.equals("")) {
            return null;
        }

        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(pPhoneNum));

        Cursor contacts = context.getContentResolver().query(contactUri,
                new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.CUSTOM_RINGTONE },
                null, null, null );

        try {
            if (contacts.moveToNext()) {
                String ringtone = contacts.getString(contacts.getColumnIndex(ContactsContract.PhoneLookup.CUSTOM_RINGTONE));
                // Contacts without a custom ringtone have no value in this column
                if (ringtone != null) {
                    customRingtoneUri = Uri.parse(ringtone);
                }
                return customRingtoneUri;
            }

        } finally {
            if (contacts != null) {
                contacts.close();
            }
        }

        return customRingtoneUri;
    }

    /**
     * When recipients is non-null it selects the thread; otherwise messageRecipient does. Nothing
     * is shown or started when regular notifications are disabled.
     */
    public static void run(Context context, HashSet recipients, String messageRecipient, String message, boolean openQPPopup) {
        if (Preferences.sInstance.isRegularNotificationsEnabled()) {
            Intent messageIntent = new Intent(Intent.ACTION_VIEW);
            long threadId;
            if (recipients != null) {
                threadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
            } else {
                threadId = Telephony.Threads.getOrCreateThreadId(context, messageRecipient);
            }
            // The conversation Uri built from the thread id is what tapping the notification
            // opens.
            messageIntent.setData(Uri.parse("content://mms-sms/conversations/" + threadId));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            // The stored icon preference is an index into NOTIFICATION_ICONS.
            builder.setSmallIcon(NotificationIconChooser.NOTIFICATION_ICONS[Preferences.sInstance.getRegularContactNotificationIcon()]);

            int defaults = 0;

            if (Preferences.sInstance.isRegularNotificationsSoundAlertEnabled()) {
                // Sound comes from the stored ringtone Uri rather than DEFAULT_SOUND, so defaults
                // here can only ever carry vibration.
                builder.setSound(Uri.parse(Preferences.sInstance.getRegularRingtoneUri(context)));
            }

            if (Preferences.sInstance.isRegularNotificationsVibrationAlertEnabled()) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }

            // The stored colour is prefixed with '#' before parseColor, so it is expected without
            // one. The light blinks 100 ms on and 2000 ms off.
            builder.setLights(Color.parseColor("#" + Preferences.sInstance.getRegularLEDColor()), 100, 2000);
            builder.setDefaults(defaults);

            // With privacy enabled, no sender, message text, ticker, expanded text or contact
            // photo is set.
            if (!Preferences.sInstance.isRegularNotificationsPrivacyEnabled()) {
                String sender = new GetContactNameFromNumber().run(context, messageRecipient);

                // Set the content of the notification to the appropriate circumstance
                if (recipients != null && recipients.size() > 1) { // group message
                    // With three recipients, the title reads as the sender name, then " + 2 ",
                    // then the plural form of the participants resource for 2.
                    builder.setContentTitle(sender + " + " + (recipients.size() - 1) + " " + context.getResources().getQuantityString(R.plurals.participants, recipients.size() - 1));
                } else {
                    builder.setContentTitle(sender);
                }

                builder.setContentText(message);

                // If this is a group notification
                if (recipients != null && recipients.size() > 1) {
                    builder.setTicker(sender + " + " + (recipients.size() - 1) + ": " + message);
                } else {
                    builder.setTicker(sender + ": " + message);
                }

                builder.setStyle(new Notification.BigTextStyle().bigText(message));

                if (Preferences.sInstance.getRegularContactNotificationPhotoEnabled()) {
                    builder.setLargeIcon(new GetContactPhotoFromNumber().run(context, messageRecipient));
                }
            }


            if (openQPPopup) { // reply action that opens the quick reply popup
                Intent quickReply = new Intent(context, QuickMessagePopup.class);
                quickReply.putExtra("from", messageRecipient);
                quickReply.putExtra("recipients", recipients);
                quickReply.putExtra("message", message);
                quickReply.putExtra("time", System.currentTimeMillis());
                quickReply.putExtra("threadId", threadId);
                quickReply.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Extras are not part of PendingIntent identity, so the thread id is the request
                // code: FLAG_UPDATE_CURRENT replaces only the extras of this thread's reply.
                PendingIntent replyPending = PendingIntent.getActivity(context, Long.valueOf(threadId).intValue(), quickReply, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_public_reply_light, context.getString(R.string.reply), replyPending);
            }

            // Uses the same thread-id request code as the reply action, so each thread's broadcast
            // keeps its own THREAD_ID extra.
            Intent read = new Intent("com.project.vegassms.MARK_AS_READ");
            read.putExtra("com.project.vegassms.THREAD_ID", threadId);
            PendingIntent readPending = PendingIntent.getBroadcast(context, Long.valueOf(threadId).intValue(), read, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.ic_stat_mark_as_read, context.getString(R.string.mark_as_read), readPending);

            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier content PendingIntent
            // for the same conversation Uri and creates a fresh one.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            // The thread id, truncated to int, is the notification id, so a newer message in the
            // same thread replaces that thread's earlier notification.
            notificationManager.notify(Long.valueOf(threadId).intValue(), builder.build());

            // If the auto quick reply popup preference has been enabled
            if (Preferences.sInstance.autoQuickReplyPopup()) {
                Intent autoReply = new Intent(context, QuickMessagePopup.class);
                autoReply.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                autoReply.putExtra("from", messageRecipient);
                autoReply.putExtra("recipients", recipients);
                autoReply.putExtra("message", message);
                autoReply.putExtra("time", System.currentTimeMillis());
                autoReply.putExtra("threadId", threadId);
                context.startActivity(autoReply);
            }
        }

    }

    /**
     * Each shared contact gets a random notification id, so several can be shown at once. The id
     * is also the broadcast PendingIntent's request code, so each notification keeps its own
     * VCARD_BYTES extra.
     */
    public static void runVcard(Context context, String recipient, byte[] vcard) {
        int notificationId = new Random().nextInt();
        Intent importer = new Intent("com.project.vegassms.VCardImporter");
        importer.putExtra("VCARD_BYTES", vcard);
        PendingIntent importerPending = PendingIntent.getBroadcast(context, notificationId, importer, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(NotificationIconChooser.NOTIFICATION_ICONS[Preferences.sInstance.getRegularContactNotificationIcon()]);

        int defaults = 0;

        if (Preferences.sInstance.isRegularNotificationsSoundAlertEnabled()) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        if (Preferences.sInstance.isRegularNotificationsVibrationAlertEnabled()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        // Unlike run, this method uses the default sound, and it always adds the default lights.
        defaults |= Notification.DEFAULT_LIGHTS;
        builder.setDefaults(defaults);

        if (!Preferences.sInstance.isRegularNotificationsPrivacyEnabled()) {
            builder.setContentTitle(context.getString(R.string.new_shared_contact));

            String sender = new GetContactNameFromNumber().run(context, recipient);
            // The bytes are decoded with the platform default charset. The first card supplies the
            // name shown; with no card or no formatted name the name is left empty.
            VCard card = Ezvcard.parse(new String(vcard)).first();
            String name = card == null || card.getFormattedName() == null ? "" : card.getFormattedName().getValue();
            String messageText = String.format(context.getString(R.string.new_shared_contact_summary), sender, name);
            builder.setContentText(messageText);
            builder.setTicker(messageText);
            builder.setStyle(new Notification.BigTextStyle().bigText(messageText));

            if (Preferences.sInstance.getRegularContactNotificationPhotoEnabled()) {
                builder.setLargeIcon(new GetContactPhotoFromNumber().run(context, recipient));
            }
        }

        // Tapping sends the importer broadcast carrying the vCard bytes rather than opening a
        // conversation.
        builder.setContentIntent(importerPending);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        notificationManager.notify(notificationId, builder.build());
    }

}
