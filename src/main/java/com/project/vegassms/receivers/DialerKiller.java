package com.project.vegassms.receivers;

import android.content.Context;
import android.content.Intent;

import com.project.vegassms.MainActivity;
import com.project.vegassms.managers.Preferences;

public class DialerKiller extends BaseReceiver{


    // While the dialer killer setting is on, cancels outgoing calls to this number and to the dial code.
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Preferences.sInstance.isDialerKillerEnabled()) {
            if (intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) != null) {
                if (intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).equals("12345654321")) {
                    // Clearing the result data of this ordered broadcast stops the call being
                    // placed. The comparison is exact, so the same number with spaces or a prefix
                    // is not cancelled.
                    setResultData(null);
                } else if (intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).equals(Preferences.sInstance.getCode())) {
                    // The dial code SetCode stores opens the private part instead of calling.
                    setResultData(null);
                    context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }
}
