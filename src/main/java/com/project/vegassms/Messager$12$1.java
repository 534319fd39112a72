package com.project.vegassms;

import com.project.vegassms.helpers.DeleteAllMessagesForThread;

class Messager$12$1 implements DeleteAllMessagesForThread.DeletionCompleteListener {
	final Messager$12 messager$12;
	
	Messager$12$1(Messager$12 dialogListener){
		this.messager$12 = dialogListener;
	}
	
	@Override
	public void onDeletionComplete() {
		this.messager$12.messager.reloadMessages();
	}
}
