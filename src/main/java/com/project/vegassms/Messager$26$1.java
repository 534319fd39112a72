/*
 * Click listener for the phone number dialog that asks the activity to confirm the send before
 * forwarding to the chosen number.
 */
package com.project.vegassms;

import android.content.DialogInterface;

import java.util.List;

class Messager$26$1 implements DialogInterface.OnClickListener {
	final Messager$26 contactListener;
	private final List phones;
	private final Messager$ForwardReadyListener forwardReadyListener;
	
    Messager$26$1(Messager$26 contactListener, final Messager$ForwardReadyListener forwardReadyListener, List phones){ 
        this.contactListener = contactListener;
        this.forwardReadyListener = forwardReadyListener;
        this.phones = phones;
    }
    
    /**
     * The clicked index is kept and turned into a Phone only after confirmation; for example,
     * tapping the second number passes which = 1, and phones.get(1) is the phone that gets
     * forwarded.
     */
    @Override
	public void onClick(DialogInterface dialog, int which) {
      
	    this.contactListener.messager.handleSendConfirm(
	        new Messager$26$1$1(this, forwardReadyListener, phones, which));
	}
	  
}
