/*
 * Lets the user pick which of three launcher entries of the app is shown, by enabling one
 * component and disabling the other two through PackageManager. The dialog lists the three choices
 * in a grid and highlights the one stored in Preferences. On a tap it saves the position and calls
 * updateLauncherIcon, which maps 0, 1 and 2 to the enable and disable helpers. Each helper does
 * its PackageManager work on a new background thread, so the three calls in one update run
 * independently and in no set order.
 */
package com.project.vegassms.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;
import com.project.vegassms.R;

public class RegularMessagingLauncher extends DialogFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Disables the component for selection 1, checking the current state first so an already
	 * disabled component is not written again.
	 */
	public static void disableMessagingLauncher(final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				ComponentName componentName = new ComponentName(context.getPackageName(), "com.dalrevia.mms.com.android.mms.ui.ConversationListAlternate");
				PackageManager pm = context.getPackageManager();

				if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
					// DONT_KILL_APP keeps the app's process running while the component state
					// changes.
					pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}

			}
		}).start();
	}

	/**
	 * Disables the component for selection 2, with the same check-then-set on a background thread.
	 */
	public static void disableTouchwizLauncher(final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				ComponentName componentName = new ComponentName(context.getPackageName(), "com.dalrevia.mms.com.android.mms.ui.ConversationListAlternateTouchwiz");
				PackageManager pm = context.getPackageManager();

				if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
					pm.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}

			}
		}).start();
	}

	/**
	 * Disables the component for selection 0.
	 */
	public static void disableVegasLauncher(final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				ComponentName componentName = new ComponentName(context.getPackageName(), "com.dalrevia.mms.com.android.mms.ui.ConversationList");
				PackageManager pm = context.getPackageManager();

				if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
					pm.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}

			}
		}).start();
	}

	/**
	 * Enables the component for selection 1 and skips the write when it is already enabled. A
	 * component still in its default state does not compare equal to enabled here, so it is
	 * written.
	 */
	public static void enableMessagingLauncher(final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				ComponentName componentName = new ComponentName(context.getPackageName(), "com.dalrevia.mms.com.android.mms.ui.ConversationListAlternate");
				PackageManager pm = context.getPackageManager();

				if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
					pm.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				}

			}
		}).start();
	}

	/**
	 * Enables the component for selection 2.
	 */
	public static void enableTouchwizLauncher(final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				ComponentName componentName = new ComponentName(context.getPackageName(), "com.dalrevia.mms.com.android.mms.ui.ConversationListAlternateTouchwiz");
				PackageManager pm = context.getPackageManager();

				if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
					pm.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				}

			}
		}).start();
	}

	/**
	 * Enables the component for selection 0.
	 */
	public static void enableVegasLauncher(final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				ComponentName componentName = new ComponentName(context.getPackageName(), "com.dalrevia.mms.com.android.mms.ui.ConversationList");
				PackageManager pm = context.getPackageManager();

				if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
					pm.setComponentEnabledSetting(componentName,
							PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
				}

			}
		}).start();
	}

	public static RegularMessagingLauncher getInstance() {
		return new RegularMessagingLauncher();
	}

	/**
	 * Applies the stored launcher selection; for example, 1 enables the selection-1 component and
	 * disables those for 0 and 2, while a value outside 0 to 2 changes nothing.
	 */
	public static void updateLauncherIcon(Context context) {
		switch (Preferences.sInstance
				.launcherSelection()) {
			case 0:
				RegularMessagingLauncher.enableVegasLauncher(context);
				RegularMessagingLauncher.disableMessagingLauncher(context);
				RegularMessagingLauncher.disableTouchwizLauncher(context);
			break;
			case 1:
				RegularMessagingLauncher.enableMessagingLauncher(context);
				RegularMessagingLauncher.disableVegasLauncher(context);
				RegularMessagingLauncher.disableTouchwizLauncher(context);
			break;
			case 2:
				RegularMessagingLauncher.enableTouchwizLauncher(context);
				RegularMessagingLauncher.disableVegasLauncher(context);
				RegularMessagingLauncher.disableMessagingLauncher(context);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.regular_messaging_launcher);
		b.setIcon(R.drawable.ic_launcher);
		// Built in code rather than inflated; AUTO_FIT with STRETCH_COLUMN_WIDTH lets the grid
		// pick how many columns fit and widen them to fill the row.
		GridView gridview = new GridView(this.getActivity());
		gridview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		gridview.setNumColumns(GridView.AUTO_FIT);
		gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridview.setAdapter(new LauncherAdapter());
		// Uses a transparent selector because the chosen entry is shown by the background set in
		// getView instead.
		gridview.setSelector(R.drawable.transparent);
		gridview.setOnItemClickListener(this);
		b.setView(gridview);
		return b.create();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Takes the activity before dismiss, so the toast and the component update use a reference
		// obtained while the fragment is still attached.
		Activity activity = getActivity();
		dismiss();
		Toast.makeText(activity, R.string.process_launcher_swap, Toast.LENGTH_SHORT).show();
		// The grid position is stored directly as the selection, so the order in getItem must
		// match the cases in updateLauncherIcon.
		Preferences.sInstance.setLauncher(i);
		RegularMessagingLauncher.updateLauncherIcon(activity);
	}

	/**
	 * Supplies the three launcher choices to the grid and colours the stored one.
	 */
	class LauncherAdapter extends BaseAdapter {

		/**
		 * Holds the holder of the row being bound; it is reassigned on every getView call and is
		 * meaningful only within that call.
		 */
		private LauncherAdapter.Holder mHolder;

		LauncherAdapter() {
		}

		@Override
		public int getCount() {
			// Must stay equal to the number of cases in getItem; a position with no case yields a
			// null Launcher, which getView dereferences.
			return 3;
		}

		@Override
		public Launcher getItem(int i) {
			Launcher launcher = null;
			switch (i) {
				case 0:
					launcher = new Launcher(this, R.drawable.ic_launcher, R.string.app_name);
				break;
				case 1:
					launcher = new Launcher(this, R.drawable.ic_launcher_smsmms, R.string.messaging);
				break;
				case 2:
					launcher = new Launcher(this, R.drawable.ic_launcher_smsmms_touchwiz, R.string.messaging);
				break;
			}

			return launcher;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			// A recycled row brings its holder in the tag, so findViewById runs only when a row is
			// first inflated.
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.launcher_item, null);
				mHolder = new Holder(this);
				mHolder.image = (ImageView) view.findViewById(R.id.launcher_image);
				mHolder.name = (TextView) view.findViewById(R.id.launcher_name);
				view.setTag(mHolder);
			} else {
				mHolder = (Holder) view.getTag();
			}
			Launcher launcher = getItem(i);
			mHolder.image.setImageResource(launcher.drawableResId);
			mHolder.name.setText(launcher.stringResId);
			// The stored selection gets the highlighted background and black text; the others get
			// the selector background and white text.
			view.setBackgroundResource(Preferences.sInstance.launcherSelection() == i ? R.drawable.holo_blue_light : R.drawable.holo_color_selector);
			mHolder.name.setTextColor(Preferences.sInstance.launcherSelection() == i ? Color.BLACK : Color.WHITE);
			return view;
		}

		class Holder {

			public ImageView image;
			public TextView name;
			final LauncherAdapter adapter;

			Holder(LauncherAdapter launcheradapter) {
				adapter = launcheradapter;
			}
		}

		class Launcher {

			final LauncherAdapter adapter;
			public int drawableResId;
			public int stringResId;

			public Launcher(LauncherAdapter launcheradapter, int drawableResId, int stringResId) {
				adapter = launcheradapter;
				this.drawableResId = drawableResId;
				this.stringResId = stringResId;
			}
		}
	}
}
