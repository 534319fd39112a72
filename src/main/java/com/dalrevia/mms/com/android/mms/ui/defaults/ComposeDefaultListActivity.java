/*
 * List-activity version of the compose background setup. onCreate points at the same messager
 * background file in app storage and applies it when the custom-background preference is set, and
 * applies the regular wallpaper drawable otherwise.
 */
package com.dalrevia.mms.com.android.mms.ui.defaults;

import android.app.ListActivity;
import android.os.Bundle;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.ui.helpers.ProcessBackground;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;

import java.io.File;

public class ComposeDefaultListActivity extends ListActivity {

    protected File mBackgroundFile;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mBackgroundFile = new File(getFilesDir(), "messager_background.jpg");
        processMessagerBackground();
    }

    protected void processMessagerBackground() {
        if (Preferences.sInstance.isMessagerCustomBackground()) {
            ProcessBackground.run(ComposeDefaultListActivity.this,
                    mBackgroundFile, new ProcessBackground.FailedToLoadListener() {
                        @Override
                        public void onFailedToLoad() {
                            Preferences.sInstance.setMessagerCustomBackground(false);
                            invalidateOptionsMenu();
                            processMessagerBackground();
                        }
                    });

        } else {
            ProcessBackground.setBackground(ComposeDefaultListActivity.this,
                    getResources().getDrawable(R.drawable.regular_wallpaper));
        }
    }

}
