package com.project.vegassms;

/**
 * Told which number a message is to be forwarded to.
 */
interface Messager$ForwardReadyListener {
	public void onForwardReady(Phone phone);
}
