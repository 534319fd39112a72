package com.project.vegassms;

/**
 * Told which number a message is to be forwarded to.
 */
interface Messager$ForwardReadyListener {
	public void onForwardRead(Phone phone);
}
