/*
 * Dialog button listener that deletes every message of the current thread, found by the activity's
 * phone and email, then reloads the list when deletion completes.
 */
package com.project.vegassms;

import android.content.DialogInterface;

import com.project.vegassms.helpers.DeleteAllMessagesForThread;

class Messager$12 implements DialogInterface.OnClickListener {
	final Messager messager;
	
    Messager$12(Messager messager) { this.messager = messager; }
    
    /**
     * The button index is ignored, so any button wired to this listener starts the deletion.
     */
    public void onClick(DialogInterface dialog, int which) {
    	
    DeleteAllMessagesForThread.run(messager.mPhone, messager.mEmail, 
    	new Messager$12$1(this));
    }
}
