/*
 * Dialog button listener that deletes the given message from the database and from the adapter's
 * list, then redraws the list.
 */
package com.project.vegassms;

import android.content.DialogInterface;

import com.project.vegassms.managers.DatabaseManager;

class Messager$24 implements DialogInterface.OnClickListener {
	final Messager messager;
	private final Message message;
	
	Messager$24(Messager messager, Message message) { 
		this.messager = messager;
		this.message = message;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { 
		// Neither the message's lock flag nor the button index is checked here.
		DatabaseManager.sInstance.deleteMessage(message);
        messager.mAdapter.mMessages.remove(message);
        messager.mAdapter.notifyDataSetChanged();
	}
}
