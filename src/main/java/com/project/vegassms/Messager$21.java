/*
 * Dialog button listener that shows the popup menu it holds, so the menu appears only after the
 * dialog is answered, whatever button index arrives.
 */
package com.project.vegassms;

import android.content.DialogInterface;
import android.widget.PopupMenu;

class Messager$21 implements DialogInterface.OnClickListener {
	final Messager messager;
	private final PopupMenu menu;
	
	Messager$21(Messager messager, PopupMenu menu) { 
		this.messager = messager;
		this.menu = menu;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { menu.show(); }
}
