/*
 * Deletion callback that reloads the activity's messages through the dialog listener that created
 * it, once the thread's messages are gone.
 */
package com.project.vegassms;

import com.project.vegassms.helpers.DeleteAllMessagesForThread;

class Messager$12$1 implements DeleteAllMessagesForThread.DeletionCompleteListener {
	final Messager$12 dialogListener;
	
	Messager$12$1(Messager$12 dialogListener){
		this.dialogListener = dialogListener;
	}
	
	@Override
	public void onDeletionComplete() {
		this.dialogListener.messager.reloadMessages();
	}
}
