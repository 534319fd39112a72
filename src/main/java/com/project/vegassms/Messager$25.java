/*
 * Dialog button listener that passes a confirmed send on to the held confirm listener, whatever
 * button index it receives.
 */
package com.project.vegassms;

import android.content.DialogInterface;

class Messager$25 implements DialogInterface.OnClickListener {
	final Messager messager;
	private final Messager$ConfirmSendListener confirmSendListener;
	
	Messager$25(Messager messager, Messager$ConfirmSendListener confirmSendListener) { 
		this.messager = messager;
		this.confirmSendListener = confirmSendListener;
	}
	
	/**
	 * The confirm listener decides what is sent; this class only connects the dialog button to it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) { confirmSendListener.onSendConfirmed(); }
}
