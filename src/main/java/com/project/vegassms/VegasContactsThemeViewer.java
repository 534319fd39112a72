/*
 * Lists installed packages whose meta-data declares a "vegas_contacts_theme" entry, and lets the
 * user choose one, storing its package and optional colors in Preferences. onCreate first
 * relaunches itself in a fresh task. It then shows a loading dialog while the package scan runs on
 * the executor and fills three static lists. When the scan ends, the main thread swaps the loading
 * dialog for ThemeDialog. ThemeDialog reads the same lists by position, and any dismissal of it
 * finishes the activity.
 */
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
import com.project.vegassms.managers.Preferences;

import java.util.ArrayList;
import java.util.List;

public class VegasContactsThemeViewer extends Activity {

	/**
	 * Intent extra marking the relaunched instance, so the relaunch happens only once.
	 */
	public static final String IS_INTERNAL_CALL = "IS_INTERNAL_CALL";
	/**
	 * Bound to the main looper so the background scan can post dialog changes back to the UI
	 * thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Parallel lists: the same index in all three describes the same theme. They are static so the
	 * static ThemeDialog class can read them.
	 */
	static ArrayList<String> mThemePackages = new ArrayList<String>();
	static ArrayList<String> mThemeNames = new ArrayList<String>();
	static ArrayList<Bundle> mMetaData = new ArrayList<Bundle>();

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		// On the first launch the extra is absent, so the activity restarts itself in a new
		// cleared task and returns; only the relaunched copy goes on to scan.
		if (!getIntent().getBooleanExtra(IS_INTERNAL_CALL, false)) {
			Intent intent = new Intent(this, VegasContactsThemeViewer.class);
			intent.putExtra(IS_INTERNAL_CALL, true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
			return;
		}

		// The result stays cancelled unless ThemeDialog sets RESULT_OK on a selection.
		setResult(RESULT_CANCELED);

		final LoadingDialog dialog = LoadingDialog.newInstance();
		dialog.show(getFragmentManager(), LoadingDialog.class.getName());

		ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
				mThemePackages.clear();
				mThemeNames.clear();
				// The lists are cleared before each scan so a later run in the same process does
				// not append duplicates.
				mMetaData.clear();
				for (PackageInfo packageInfo : packages) {
					try {
						// A failure on one package is printed, and the loop moves on to the next
						// one.
						ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageInfo.packageName,
								PackageManager.GET_META_DATA);
						Bundle metaData = applicationInfo.metaData;
						if (metaData != null) {
							// getString returns null both when the key is absent and when its
							// value is not a String, so either case skips the package.
							String themeName = metaData.getString("vegas_contacts_theme");
							if (themeName != null) {
								mThemePackages.add(packageInfo.packageName);
								mThemeNames.add(themeName);
								mMetaData.add(metaData);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// The user may have left meanwhile, so the state may be saved already.
						dialog.dismissAllowingStateLoss();
						ThemeDialog themeDialog = ThemeDialog.newInstance();
						getFragmentManager().beginTransaction().add(themeDialog, ThemeDialog.class.getName())
								.commitAllowingStateLoss();
					}
				});
			}
		});

	}

	public static class LoadingDialog extends DialogFragment {

		public static LoadingDialog newInstance() {
			return new LoadingDialog();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// An indeterminate progress dialog with an empty title.
			return ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
		}
	}

	public static class ThemeDialog extends DialogFragment {

		public static ThemeDialog newInstance() {
			return new ThemeDialog();
		}

		/**
		 * Set in onAttach, which runs before onCreateDialog builds the list.
		 */
		VegasContactsThemeViewer mActivity;

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mActivity = (VegasContactsThemeViewer) activity;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setIcon(R.drawable.vegassms_icon);
			builder.setTitle(R.string.install_theme);
			// The list shows mThemeNames, so the clicked position which indexes the matching
			// entries in mThemePackages and mMetaData.
			builder.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mThemeNames),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, final int which) {

							// The result is set at once on the UI thread, while the preference
							// writes run on the executor.
							mActivity.setResult(RESULT_OK);

							ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

								@Override
								public void run() {
									Preferences.sInstance.setContactsThemePackage(mThemePackages.get(which));
									Bundle metaData = mMetaData.get(which);
									// get is used instead of getString so a value stored as a
									// number is also turned into text; for example, an Integer 255
									// becomes "255".
									Object fontColor = metaData.get("vegas_contacts_font_color");
									if (fontColor != null) {
										Preferences.sInstance.setContactListFontColor(String.valueOf(fontColor).trim());
									}
									Object newMessageColor = metaData.get("vegas_contacts_new_message_color");
									if (newMessageColor != null) {
										Preferences.sInstance.setNewMessageHighlightColor(String.valueOf(newMessageColor)
												.trim());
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
			mActivity.finish();
		}
	}
}
