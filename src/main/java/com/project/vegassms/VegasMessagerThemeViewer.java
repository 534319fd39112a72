package com.project.vegassms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.project.vegassms.managers.ExecutorManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed packages whose meta-data declares "vegas_messager_theme" and applies the picked
 * theme to every contact. The activity ends when the theme dialog is dismissed.
 */
public class VegasMessagerThemeViewer extends Activity {

    public static final String IS_INTERNAL_CALL = "IS_INTERNAL_CALL";

    /**
     * These three lists are parallel: index i in each refers to the same package. They are always
     * cleared and filled together, so the dialog's position indexes all three.
     */
    static ArrayList mThemePackages = new ArrayList();
    static ArrayList mThemeNames = new ArrayList();
    static ArrayList mMetaData = new ArrayList();

    Handler mHandler = new Handler(Looper.getMainLooper());

    public static class LoadingDialog extends DialogFragment {
        public static LoadingDialog newInstance() {
            return new LoadingDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // This is an indeterminate spinner with no title, shown while packages are scanned.
            return ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
        }
    }

    public static class ThemeDialog extends DialogFragment {

        public static ThemeDialog newInstance() {
            return new ThemeDialog();
        }

        private Activity mActivity;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mActivity = activity;
        }

        // Using the AlertDialog Builder class we build our dialog.
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(R.string.Select_Theme);
            builder.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mThemeNames), new Dialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // which is the row picked from mThemeNames, so the same index gives
                            // that theme's meta-data and package name.
                            Bundle metaData = (Bundle) mMetaData.get(which);
                            Preferences.sInstance.setThemePackage((String) mThemePackages.get(which));

                            // Every contact loses its custom backgrounds. Text colors are replaced
                            // only when the theme declares them; otherwise the contact keeps its
                            // current color. This runs on the executor so database writes stay off
                            // the main thread.
                            for (Contact contact : (List<Contact>) DatabaseManager.sInstance.getContacts()) {
                                contact.setIncoming_background("");
                                contact.setOutgoing_background("");
                                final Object incomingFontColor = metaData.get("vegas_messager_incoming_font_color");
                                if (incomingFontColor != null) {
                                    contact.setIncoming_text_color(String.valueOf(incomingFontColor).trim());
                                }
                                final Object outgoingFontColor = metaData.get("vegas_messager_outgoing_font_color");
                                if (outgoingFontColor != null) {
                                    contact.setOutgoing_text_color(String.valueOf(outgoingFontColor).trim());
                                }
                                DatabaseManager.sInstance.updateContact(contact);
                            }
                        }
                    });
                }
            });

            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Picking a theme or cancelling both dismiss the dialog, and either way the activity
            // closes.
            mActivity.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No transition animation, so the self-relaunch in onCreate and the close do not flash.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);

        // A launch without the extra restarts this activity in a fresh task (NEW_TASK |
        // CLEAR_TASK) with the extra set, then finishes. Only that internal instance loads themes.
        // The extra check is what stops it relaunching forever.
        final boolean isInternalCall = getIntent().getBooleanExtra(IS_INTERNAL_CALL, false);
        if (!isInternalCall) {
            Intent intent = new Intent(VegasMessagerThemeViewer.this, VegasMessagerThemeViewer.class);
            intent.putExtra(IS_INTERNAL_CALL, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(0,0);
        } else {
            final DialogFragment dialog = LoadingDialog.newInstance();
            dialog.show(getFragmentManager(), LoadingDialog.class.getName());
            ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Package scanning runs off the main thread. Clearing first keeps repeated
                    // opens from duplicating entries.
                    List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
                    mThemePackages.clear();
                    mThemeNames.clear();
                    mMetaData.clear();
                    for (PackageInfo packageInfo : packageInfos) {
                        try {
                            // A package removed since the list was read throws here; it is logged
                            // and skipped.
                            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                            final Bundle metaData = applicationInfo.metaData;
                            if (metaData != null) {
                                final String themeName = metaData.getString("vegas_messager_theme");
                                if (themeName != null) {
                                    mThemePackages.add(packageInfo.packageName);
                                    mThemeNames.add(themeName);
                                    mMetaData.add(metaData);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Fragments must be shown on the main thread, so the result is posted back
                    // through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The user may have left meanwhile, so the state may be saved already.
                            dialog.dismissAllowingStateLoss();
                            DialogFragment newFragment = ThemeDialog.newInstance();
                            getFragmentManager().beginTransaction().add(newFragment, ThemeDialog.class.getName())
                                    .commitAllowingStateLoss();
                        }
                    });
                }
            });
        }
    }

}
