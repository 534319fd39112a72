/*
 * PreferenceActivity that shows the contact-list background when it is created. It uses the
 * regular contact list image from app storage when the regular custom-background preference is on,
 * and the regular wallpaper drawable otherwise.
 */
package com.dalrevia.mms.com.android.mms.ui.defaults;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.ui.helpers.ProcessBackground;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;

import java.io.File;

public class PreferencesDefaultActivity extends PreferenceActivity {

    protected File mBackgroundFile;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The file is created before the background call, which hands it to ProcessBackground.run.
        mBackgroundFile = new File(getFilesDir(), "regular_contact_list_background.jpg");
        processContactListBackground();
    }

    protected void processContactListBackground() {
        if (Preferences.sInstance.isRegularCustomBackground()) {
            ProcessBackground.run(PreferencesDefaultActivity.this,
                    mBackgroundFile, new ProcessBackground.FailedToLoadListener() {
                        @Override
                        public void onFailedToLoad() {
                            Preferences.sInstance.setRegularCustomBackground(false);
                            invalidateOptionsMenu();
                            processContactListBackground();
                        }
                    });

        } else {
            ProcessBackground.setBackground(PreferencesDefaultActivity.this,
                    getResources().getDrawable(R.drawable.regular_wallpaper));
        }
    }

}
