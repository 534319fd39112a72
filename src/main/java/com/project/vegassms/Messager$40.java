/*
 * Reads the balance from Preferences each time it runs and puts it into the vegas_points format
 * string on the points label.
 */
package com.project.vegassms;

import com.project.vegassms.managers.Preferences;

/**
 * Shows the stored points count.
 */
class Messager$40 implements Runnable {
	final Messager messager;

	Messager$40(Messager messager) { this.messager = messager; }

	public void run() {
		messager.mVegasPoints.setText(String.format(messager.getString(R.string.vegas_points),
				Integer.valueOf(Preferences.sInstance.getPoints())));
	}
}
