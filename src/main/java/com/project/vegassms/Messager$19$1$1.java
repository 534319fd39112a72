package com.project.vegassms;

import com.project.vegassms.helpers.SendSMS;

class Messager$19$1$1 implements Runnable {
	final Messager$19$1 messager$19$1;
	private final Phone phone;
	private final Message message;
	
    Messager$19$1$1(Messager$19$1 forwardListener, 
    	Phone phone, Message message){
        this.messager$19$1 = forwardListener;
        this.phone = phone;
        this.message = message;
    }
    
    @Override
	public void run() {
		SendSMS.run(this.messager$19$1.messager.messager, 
            SendSMS.createMessage(this.messager$19$1.messager.messager,
                phone, 
                this.messager$19$1.messager.messager.mContact,
                this.message.getMessage(), 0)); }
}
