/*
 * Runnable that writes the activity's current contact back to the database through DatabaseManager
 * when run.
 */
package com.project.vegassms;

import com.project.vegassms.managers.DatabaseManager;

class Messager$10 implements Runnable {
	final Messager messager;

	Messager$10(Messager messager) { this.messager = messager; }

	public void run() { DatabaseManager.sInstance.updateContact(messager.mContact); }
}
