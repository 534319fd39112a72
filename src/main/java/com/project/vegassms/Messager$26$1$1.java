package com.project.vegassms;

import java.util.List;

class Messager$26$1$1 implements Messager$ConfirmSendListener {
	private final List phones;
	private final int which;
	private final Messager$ForwardReadyListener forwardReadListener;
	
    Messager$26$1$1(Messager$26$1 numberListener, Messager$ForwardReadyListener forwardReadListener, List phones, int which){
        this.forwardReadListener = forwardReadListener;
        this.phones = phones;
        this.which = which;
    }
    
    @Override
	public void onSendConfirmed() {
	    this.forwardReadListener.onForwardRead((Phone)this.phones.get(this.which));
    }
}
