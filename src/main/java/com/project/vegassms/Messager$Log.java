/*
 * Debug logging under the Messager class name, emitted only while MainSettingsFragment.DEBUG is
 * set.
 */
package com.project.vegassms;

import android.util.Log;

import com.project.vegassms.fragments.MainSettingsFragment;

    class Messager$Log {

	private Messager$Log() {}

	public static void d(String message) {
		if (MainSettingsFragment.DEBUG) {
			Log.d(Messager.class.getSimpleName(), message);
		}
	}

    }
