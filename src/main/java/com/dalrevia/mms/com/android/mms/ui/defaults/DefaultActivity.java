/*
 * Base activity that checks, each time it starts, whether this app is the default SMS package. If
 * it is not, it launches the system screen asking to make it the default. It also adds a flip
 * transition after finish and startActivity when the animations preference is on.
 */
package com.dalrevia.mms.com.android.mms.ui.defaults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;

public class DefaultActivity extends Activity {

    public static boolean isDefault(Context context) {
        String defaultSms = Telephony.Sms.getDefaultSmsPackage(context);
        // The comparison starts from getPackageName, so a null default package simply gives false.
        return context.getPackageName().equals(defaultSms);
    }

    public static void makeShadyDefault(Context context) {
        if (!isDefault(context)) {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
            context.startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        makeShadyDefault(this);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish or startActivity to apply to that
        // transition.
        if (Preferences.sInstance.regularMessagingAnimations()) {
            overridePendingTransition(R.anim.left_horflip_in, R.anim.left_horflip_out);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (Preferences.sInstance.regularMessagingAnimations()) {
            overridePendingTransition(R.anim.left_horflip_in, R.anim.left_horflip_out);
        }
    }

}
