package com.project.vegassms;

import com.project.vegassms.managers.ExecutorManager;

/**
 * Sends a stored attachment again, to the number chosen for forwarding.
 */
class Messager$27 implements Messager$ForwardReadyListener {
	final Messager messager;
	private final int type;
	private final Message message;

	Messager$27(Messager messager, int type, Message message) {
		this.messager = messager;
		this.type = type;
		this.message = message;
	}

	@Override
	public void onForwardReady(Phone phone) {
		ExecutorManager.sInstance.mExecutor.execute(new Messager$27$1(this, type, phone, message));
	}
}
