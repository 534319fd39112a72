/*
 * Click listener for the contact chooser in the forward flow. It looks up the picked contact by
 * display name, loads that contact's Phone objects and their numbers, and reuses the same dialog
 * builder to show a single-choice list of numbers. The choice then goes to send confirmation and
 * finally to the forward-ready listener.
 */
package com.project.vegassms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;

import java.util.List;

class Messager$26 implements DialogInterface.OnClickListener {
	final Messager messager;
	private final AlertDialog.Builder builder;
	private final ArrayAdapter adapter;
	private final Messager$ForwardReadyListener forwardReadyListener;
	
    Messager$26(Messager messager, ArrayAdapter adapter, 
    	AlertDialog.Builder builder, Messager$ForwardReadyListener forwardReadyListener){ 
		this.messager = messager;
		this.adapter = adapter;
		this.builder = builder;
		this.forwardReadyListener = forwardReadyListener;
	}
    
    @Override
	  public void onClick(DialogInterface dialog, int which) {
      
    // The adapter item is cast to String, so the contact adapter must hold names.
    Contact contact = ContactListDataManager.sInstance.getContactForName((String)adapter.getItem(which));
    // Phones and numbers are fetched separately, and the number dialog's index is later used on
    // phones, so both lists must come back in the same order.
    List phones = DatabaseManager.sInstance.getPhones(contact);
    List numbers = DatabaseManager.sInstance.getPhoneNumbers(contact);
    
    ArrayAdapter numberAdapter = new ArrayAdapter(messager, 
        android.R.layout.simple_list_item_single_choice, numbers);
    
    // The builder that showed the contact list is reused, so its other settings, such as the
    // title, carry over into the number dialog.
    this.builder.setAdapter(numberAdapter, 
      new Messager$26$1(this, forwardReadyListener, phones));
    
    builder.show();
	  }
}
