/*
 * Applies the contact-list background when the activity is created. It loads the regular contact
 * list image from app storage when the regular custom-background preference is on, and uses the
 * regular wallpaper drawable otherwise.
 */
package com.dalrevia.mms.com.android.mms.ui.defaults;

import android.os.Bundle;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.ui.helpers.ProcessBackground;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;

import java.io.File;

public class ConversationsDefaultActivity extends DefaultActivity {

    public File mBackgroundFile;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The preferences and search screens use the same file name, so one chosen image serves
        // all three screens.
        mBackgroundFile = new File(getFilesDir(), "regular_contact_list_background.jpg");
        processContactListBackground();
    }

    public void processContactListBackground() {
        if (Preferences.sInstance.isRegularCustomBackground()) {
            ProcessBackground.run(ConversationsDefaultActivity.this,
                    mBackgroundFile, new ProcessBackground.FailedToLoadListener() {
                        @Override
                        public void onFailedToLoad() {
                            Preferences.sInstance.setRegularCustomBackground(false);
                            invalidateOptionsMenu();
                            processContactListBackground();
                        }
                    });

        } else {
            ProcessBackground.setBackground(ConversationsDefaultActivity.this,
                    getResources().getDrawable(R.drawable.regular_wallpaper));
        }
    }

}
