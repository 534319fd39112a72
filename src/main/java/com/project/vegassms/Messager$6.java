package com.project.vegassms;

import com.project.vegassms.managers.DatabaseManager;

/**
 * Stores the contact, with its draft, when the screen is left.
 */
class Messager$6 implements Runnable {
	final Messager messager;

	Messager$6(Messager messager) { this.messager = messager; }

	public void run() { DatabaseManager.sInstance.updateContact(messager.mContact); }
}
