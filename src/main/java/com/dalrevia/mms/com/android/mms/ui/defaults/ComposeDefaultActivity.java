/*
 * Sets the compose screen's background when the activity is created. A preference flag chooses
 * between a custom image file in app-private storage and the bundled regular wallpaper.
 */
package com.dalrevia.mms.com.android.mms.ui.defaults;

import android.os.Bundle;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.ui.helpers.ProcessBackground;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;

import java.io.File;

public class ComposeDefaultActivity extends DefaultActivity {

    public File mBackgroundFile;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The file must be set before processMessagerBackground runs, because the custom branch
        // passes it to ProcessBackground.run.
        mBackgroundFile = new File(getFilesDir(), "messager_background.jpg");
        processMessagerBackground();
    }

    public void processMessagerBackground() {
        if (Preferences.sInstance.isMessagerCustomBackground()) {
            ProcessBackground.run(ComposeDefaultActivity.this,
                    mBackgroundFile, new ProcessBackground.FailedToLoadListener() {
                        @Override
                        public void onFailedToLoad() {
                            Preferences.sInstance.setMessagerCustomBackground(false);
                            invalidateOptionsMenu();
                            processMessagerBackground();
                        }
                    });

        } else {
            ProcessBackground.setBackground(ComposeDefaultActivity.this,
                    getResources().getDrawable(R.drawable.regular_wallpaper));
        }
    }

}
