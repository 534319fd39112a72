/*
 * Forward-ready callback that queues the send of the held message on the shared executor once a
 * target phone has been chosen.
 */
package com.project.vegassms;

import com.project.vegassms.managers.ExecutorManager;

class Messager$19$1 implements Messager$ForwardReadyListener {
	final Messager$19 menuListener;
	private final Message message;
	
    Messager$19$1(Messager$19 menuListener, Message message){ 
        this.menuListener = menuListener;
        this.message = message;
    }
    
    /**
     * The phone and message are handed to a new runnable so the send does not run on the calling
     * thread.
     */
    @Override
	public void onForwardReady(Phone phone) { ExecutorManager.sInstance.mExecutor.execute(
        new Messager$19$1$1(this, phone, message)); }
}
