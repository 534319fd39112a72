/*
 * Once the user confirms, sends the text captured at construction through Messager.sendMessage.
 */
package com.project.vegassms;

class Messager$8 implements Messager$ConfirmSendListener {
	final Messager messager;
	private final String message;

	Messager$8(Messager messager, String message) {
		this.messager = messager;
		this.message = message;
	}

	@Override
	public void onSendConfirmed() { messager.sendMessage(message); }
}
