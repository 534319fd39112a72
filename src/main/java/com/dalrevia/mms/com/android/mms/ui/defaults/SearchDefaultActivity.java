/*
 * Gives the search list screen the same contact-list background as the conversations and
 * preferences screens. It uses a stored custom image when the regular custom-background preference
 * is on, and the regular wallpaper otherwise.
 */
package com.dalrevia.mms.com.android.mms.ui.defaults;

import android.app.ListActivity;
import android.os.Bundle;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.ui.helpers.ProcessBackground;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;

import java.io.File;

public class SearchDefaultActivity extends ListActivity {

    protected File mBackgroundFile;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mBackgroundFile = new File(getFilesDir(), "regular_contact_list_background.jpg");
        processContactListBackground();
    }

    protected void processContactListBackground() {
        // The flag is read on each call, so after the failure handler clears it, the repeated call
        // is meant to take the else branch.
        if (Preferences.sInstance.isRegularCustomBackground()) {
            ProcessBackground.run(SearchDefaultActivity.this,
                    mBackgroundFile, new ProcessBackground.FailedToLoadListener() {
                        @Override
                        public void onFailedToLoad() {
                            Preferences.sInstance.setRegularCustomBackground(false);
                            invalidateOptionsMenu();
                            processContactListBackground();
                        }
                    });

        } else {
            ProcessBackground.setBackground(SearchDefaultActivity.this,
                    getResources().getDrawable(R.drawable.regular_wallpaper));
        }
    }

}
