/*
 * On a successful background-image write, marks the contact as having a background, saves it, and
 * refreshes both the options menu and the activity background.
 */
package com.project.vegassms;

import com.project.vegassms.helpers.BackgroundWrittenListener;
import com.project.vegassms.managers.DatabaseManager;

class Messager$13 implements BackgroundWrittenListener {
	final Messager messager;

	Messager$13(Messager messager) { this.messager = messager; }

	@Override
	public void onBackgroundWritten(boolean written)
	{
		if (written)
		{
			// When written is false nothing runs, so the contact keeps its earlier background
			// value.
			messager.mContact.setBackground(Integer.valueOf(1));
			DatabaseManager.sInstance.updateContact(messager.mContact);
			messager.invalidateOptionsMenu();
			messager.processMessagerBackground();
		}
	}
}
