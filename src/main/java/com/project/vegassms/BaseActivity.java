package com.project.vegassms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalrevia.mms.com.android.mms.ui.defaults.DefaultActivity;
import com.project.vegassms.helpers.MessageBus;

import java.util.Observer;

/**
 * Base of the private screens: each one observes MessageBus while it exists, so its update()
 * hears of every added, updated and deleted message.
 */
public abstract class BaseActivity extends Activity implements Observer {

    /**
     * True when this app is the default SMS app.
     */
    public static boolean isDefault(Context context) {
        return DefaultActivity.isDefault(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBus.sInstance.addObserver(this);
    }

    @Override
    protected void onDestroy() {
        MessageBus.sInstance.deleteObserver(this);
        super.onDestroy();
    }
}
