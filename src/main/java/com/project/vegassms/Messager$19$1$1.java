/*
 * Runnable that sends a forwarded message's text as an SMS to the chosen phone, on behalf of the
 * activity's contact.
 */
package com.project.vegassms;

import com.project.vegassms.helpers.SendSMS;

class Messager$19$1$1 implements Runnable {
	final Messager$19$1 forwardListener;
	private final Phone phone;
	private final Message message;
	
    Messager$19$1$1(Messager$19$1 forwardListener, 
    	Phone phone, Message message){
        this.forwardListener = forwardListener;
        this.phone = phone;
        this.message = message;
    }
    
    /**
     * createMessage builds the outgoing message from the activity, the phone, the contact and the
     * original text, with 0 as its last argument, and SendSMS.run sends it; this runs on the
     * executor thread.
     */
    @Override
	public void run() {
		SendSMS.run(this.forwardListener.menuListener.messager, 
            SendSMS.createMessage(this.forwardListener.menuListener.messager,
                phone, 
                this.forwardListener.menuListener.messager.mContact,
                this.message.getMessage(), 0)); }
}
