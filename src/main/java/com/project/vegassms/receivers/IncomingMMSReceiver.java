package com.project.vegassms.receivers;

import android.content.Context;
import android.content.Intent;

import com.dalrevia.mms.android.telephony.PhoneNumberUtils;
import com.dalrevia.mms.com.google.android.mms.pdu.GenericPdu;
import com.dalrevia.mms.com.google.android.mms.pdu.NotificationInd;
import com.dalrevia.mms.com.google.android.mms.pdu.PduParser;
import com.project.vegassms.BaseActivity;
import com.project.vegassms.Contact;
import com.project.vegassms.Phone;
import com.project.vegassms.Push;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.persistence.MmsTransactionService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Receives WAP_PUSH_DELIVER (an m-notification-ind in extra "data"). A notification from a private
 * contact's number is kept as a Push, out of the system provider, and MmsTransactionService
 * downloads it; any other push is kept as an unfiltered Push, of which only vCards are offered.
 */
public class IncomingMMSReceiver extends BaseReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Nothing is processed unless this app is the default SMS app.
        if (BaseActivity.isDefault(context) && Preferences.sInstance.isSmsMmsFiltersEnabled()) try {

            final byte[] pdu = intent.getByteArrayExtra("data");
            GenericPdu ind = new PduParser(pdu).parse();
            if (!(ind instanceof NotificationInd) || ind.getFrom() == null) {
                return;
            }
            String from = PhoneNumberUtils.normalizeNumber(ind.getFrom());

            Contact filteredContact = null;
            Phone filteredPhone = null;
            // As for SMS, the last matching phone of a contact with its filter on decides.
            for (Contact contact : DatabaseManager.sInstance.getContacts()) {
                if (!DatabaseManager.sInstance.isContactSpecificFilterDisabled(contact)) {
                    for (Phone phoneObject : DatabaseManager.sInstance.getPhones(contact)) {
                        if (PhoneNumberUtils.compare(from, phoneObject.getNumber())) {
                            filteredPhone = phoneObject;
                            filteredContact = contact;
                        }
                    }
                }
            }
            // Any other sender's push is kept unfiltered: only its contact cards are offered.
            final Push push = DatabaseManager.sInstance.newEmptyPush();
            push.setPdu(pdu);
            if (filteredPhone != null) {
                push.setContact(getBytes(filteredContact));
                push.setPhone(getBytes(filteredPhone));
                push.setFilter_message(true);
            }

            ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!DatabaseManager.sInstance.pushExists(push)) {
                        DatabaseManager.sInstance.addPush(push);
                        context.startService(new Intent(context, MmsTransactionService.class));
                    }
                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static byte[] getBytes(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bytes);
        oos.writeObject(o);
        oos.close();
        return bytes.toByteArray();
    }
}
