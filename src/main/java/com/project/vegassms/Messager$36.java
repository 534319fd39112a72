package com.project.vegassms;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Replaces the picked contact card by picking again.
 */
class Messager$36 implements View.OnClickListener {
	final Messager messager;

	Messager$36(Messager messager) { this.messager = messager; }

	@Override
	public void onClick(View view) {
		// 4 is Messager's MMS_VCARD request code.
		messager.startActivityForResult(new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI), 4);
	}
}
