/*
 * Send-confirm callback that hands the phone picked from the number list to the forward-ready
 * listener.
 */
package com.project.vegassms;

import java.util.List;

class Messager$26$1$1 implements Messager$ConfirmSendListener {
	private final List phones;
	private final int which;
	private final Messager$ForwardReadyListener forwardReadyListener;
	
    /**
     * The first argument is not stored, so this callback depends only on the listener, the list
     * and the index.
     */
    Messager$26$1$1(Messager$26$1 numberListener, Messager$ForwardReadyListener forwardReadyListener, List phones, int which){
        this.forwardReadyListener = forwardReadyListener;
        this.phones = phones;
        this.which = which;
    }
    
    @Override
	public void onSendConfirmed() {
	    // which is the row clicked in the number dialog and is used as an index into phones, so
	    // phones must be in the same order as the numbers shown.
	    this.forwardReadyListener.onForwardReady((Phone)this.phones.get(this.which));
    }
}
