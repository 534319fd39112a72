package com.project.vegassms;

import com.project.vegassms.helpers.ProcessBackground;
import com.project.vegassms.managers.DatabaseManager;

/**
 * The background image could not be loaded: back to no background, which shows the wallpaper.
 */
class Messager$29 implements ProcessBackground.FailedToLoadListener {
	final Messager messager;

	Messager$29(Messager messager) { this.messager = messager; }

	@Override
	public void onFailedToLoad() {
		messager.mContact.setBackground(0);
		DatabaseManager.sInstance.updateContact(messager.mContact);
		messager.invalidateOptionsMenu();
		messager.processMessagerBackground();
	}
}
