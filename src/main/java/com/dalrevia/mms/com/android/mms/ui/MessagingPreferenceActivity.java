/*
 * Builds the settings screen from the preferences XML resource after the base activity's onCreate
 * has run.
 */
package com.dalrevia.mms.com.android.mms.ui;

import android.os.Bundle;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.ui.defaults.PreferencesDefaultActivity;

/**
 * The settings of the conversation list.
 */
public class MessagingPreferenceActivity extends PreferencesDefaultActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.preferences);
    }
}
