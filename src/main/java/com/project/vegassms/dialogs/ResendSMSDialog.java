/*
 * Hosts a single allow-or-deny prompt in an otherwise empty activity with open and close
 * animations turned off. On allow it resends the Message passed in the intent extra "SMSObject"
 * through SendSMS. Deny, back and a touch outside only close the activity.
 */
package com.project.vegassms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.project.vegassms.Message;
import com.project.vegassms.R;
import com.project.vegassms.helpers.SendSMS;

public class ResendSMSDialog extends Activity implements DialogInterface.OnCancelListener {

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so no closing animation plays.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(R.string.sms_resend_message);
        bld.setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish only schedules the activity's end, so this activity is still usable as
                // the context for SendSMS.run right after.
                finish();
                SendSMS.run(ResendSMSDialog.this, (Message) getIntent().getSerializableExtra("SMSObject"));
            }
        });
        bld.setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        bld.setOnCancelListener(this);
        bld.show();
    }
}
