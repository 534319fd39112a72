package com.project.vegassms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.project.vegassms.managers.DatabaseManager;

import ezvcard.Ezvcard;
import ezvcard.VCard;

/**
 * Receives com.project.vegassms.VCardImporter, the "new shared contact" notification of
 * SendRegularNotification.runVcard: adds the card of extra VCARD_BYTES as a private contact.
 */
public class VCardImporter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] vcard = intent.getByteArrayExtra("VCARD_BYTES");
        if (vcard == null) return;
        // Read as runVcard reads it for the notification: the first card, default charset.
        VCard card = Ezvcard.parse(new String(vcard)).first();
        if (card != null && card.getFormattedName() != null) {
            DatabaseManager.sInstance.addnewContactFromVcard(card);
        }
    }
}
