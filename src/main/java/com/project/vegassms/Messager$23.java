/*
 * Media player listener that starts playback as soon as preparation finishes, which allows the
 * player to be prepared asynchronously.
 */
package com.project.vegassms;

import android.media.MediaPlayer;

class Messager$23 implements MediaPlayer.OnPreparedListener {
	final Messager messager;

	Messager$23(Messager messager) { this.messager = messager; }

	@Override
	public void onPrepared(MediaPlayer player) { player.start(); }
}
