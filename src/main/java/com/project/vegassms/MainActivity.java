package com.project.vegassms;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.project.vegassms.dialogs.HoloColorPickerDialog;
import com.project.vegassms.fragments.ContactListFragment;
import com.project.vegassms.fragments.MainSettingsFragment;
import com.project.vegassms.helpers.ShakeListener;
import com.project.vegassms.managers.Preferences;

/**
 * The main screen that Launcher, DeactivatedLauncher and RestartService open. It hosts the
 * private contact list, the settings, reached through the menu, and a progress bar that the contact import drives.
 */
public class MainActivity extends Activity implements HoloColorPickerDialog.ColorSelectionListener {

    public ProgressBar mProgress;

    /** Sends the private part to the background on a shake while shake_to_close is on. */
    private final ShakeListener mShakeListener = new ShakeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mProgress = (ProgressBar) findViewById(R.id.main_progress);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.main_container, ContactListFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mShakeListener.resume();
    }

    @Override
    protected void onPause() {
        mShakeListener.pause();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_settings, Menu.NONE, R.string.settings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            getFragmentManager().beginTransaction().replace(R.id.main_container, new MainSettingsFragment())
                    .addToBackStack(null).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * LED_COLOR comes from the settings, PRIVATE_CONTACT_LIST from the contact list's font color.
     */
    @Override
    public void onColorSelection(String color, HoloColorPickerDialog.Type type) {
        switch (type) {
            case LED_COLOR:
                Preferences.sInstance.setRegularLEDColor(color);
                break;
            case PRIVATE_CONTACT_LIST:
                Preferences.sInstance.setContactListFontColor(color);
                break;
            default:
                break;
        }
    }

    // The three setters may be called from a worker thread: ProgressBar takes max and progress
    // from any thread, the visibility is set on the main thread.
    public void setProgressMax(int max) {
        mProgress.setMax(max);
    }

    public void setProgressValue(int value) {
        mProgress.setProgress(value);
    }

    public void setProgressVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(visibility);
            }
        });
    }
}
