package com.project.vegassms;

import android.graphics.drawable.Drawable;

import com.project.vegassms.helpers.ProcessBackground;

/**
 * No custom background: the theme's wallpaper is loaded here and applied on the main thread.
 */
class Messager$28 implements Runnable {
	final Messager messager;

	Messager$28(Messager messager) { this.messager = messager; }

	public void run() {
		final Drawable wallpaper = messager.getDrawable("vegas_messager_wallpaper");
		messager.mHandler.post(new Runnable() {
			public void run() { ProcessBackground.setBackground(messager, wallpaper); }
		});
	}
}
