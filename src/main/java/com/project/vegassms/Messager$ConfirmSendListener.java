package com.project.vegassms;

/**
 * Told when the user confirms a send.
 */
interface Messager$ConfirmSendListener {
	public void onSendConfirmed();
}
