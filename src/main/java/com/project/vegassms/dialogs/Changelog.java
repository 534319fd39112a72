/*
 * Shows the app's changelog in an alert dialog. A list view from the changelibs library is placed
 * in the dialog, and an OK button closes it.
 */
package com.project.vegassms.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.project.vegassms.R;

import it.gmariotti.changelibs.library.view.ChangeLogListView;

public class Changelog extends DialogFragment {
	
	public static Changelog newInstance() {
		return new Changelog();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Inflated with no parent because the alert dialog supplies the container. The cast
		// requires the root of the changelog layout to be a ChangeLogListView.
		ChangeLogListView view = (ChangeLogListView)((LayoutInflater)getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.changelog, null);
		return builder.setIcon(R.drawable.ic_launcher)
						.setTitle(R.string.action_changelog)
						.setView(view)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
	}
}
