package com.project.vegassms;

import com.project.vegassms.helpers.SendSMS;

/**
 * Stores the text as an outgoing SMS of this conversation and sends it.
 */
class Messager$9 implements Runnable {
	final Messager messager;
	private final String message;

	Messager$9(Messager messager, String message) {
		this.messager = messager;
		this.message = message;
	}

	@Override
	public void run() {
		SendSMS.run(messager,
			SendSMS.createMessage(messager, messager.mPhone, messager.mContact, message, 0));
	}
}
