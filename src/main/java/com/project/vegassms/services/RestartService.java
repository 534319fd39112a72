/*
 * Waits one second on the IntentService worker thread, refreshes the launcher icon, then opens
 * MainActivity in a new task.
 */
package com.project.vegassms.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;

import com.project.vegassms.MainActivity;
import com.project.vegassms.dialogs.RegularMessagingLauncher;

public class RestartService extends IntentService {

	public RestartService() {
		super("RestartService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SystemClock.sleep(1000);
		RegularMessagingLauncher.updateLauncherIcon(RestartService.this);
		Intent newAct = new Intent(RestartService.this, MainActivity.class);
		// NEW_TASK is needed because the activity is started from a service and not from an
		// activity.
		newAct.setFlags(Intent.FLAG_FROM_BACKGROUND
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(newAct);
	}
}
