/*
 * Shows one contact's call log as a list, with the total talk time as the dialog title. The
 * contact travels in the fragment arguments from newInstance. onCreate reads it and builds locale
 * short date and time formats, which the adapter calls back into while binding rows.
 * onCreateDialog hands the adapter to the loader manager as its callbacks. On dismiss, a
 * background executor clears each phone's new-call count and refreshes the contact list data.
 */
package com.project.vegassms.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.project.vegassms.Call;
import com.project.vegassms.Contact;
import com.project.vegassms.Phone;
import com.project.vegassms.R;
import com.project.vegassms.managers.ContactListDataManager;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CallLogDialog extends DialogFragment {
	public static final String CONTACT = "CONTACT";
	
	Contact mContact;
	
	private DateFormat mDateFormat, mTimeFormat;
	
	/**
	 * Splits a second count into whole minutes and the remainder. For example, 125 seconds gives
	 * minutes 2 and remainingSeconds 5, and both are passed as longs to the format string.
	 */
	final String getCallMinutes(long seconds) {
		long minutes = seconds / 60;
		long remainingSeconds = seconds % 60;
		return String.format(getString(R.string.call_minute_second_format), minutes, remainingSeconds);
	}
	
	/**
	 * Needs onCreate to have run, since the two formats are built there. The result is the short
	 * date and short time joined by " - ".
	 */
	final String getCallTime(Call call) {
		Date date = new Date(call.getTime());
		return new StringBuilder(mDateFormat.format(date))
			.append(" - ")
			.append(mTimeFormat.format(date))
			.toString();
	}
	
	/**
	 * An empty list sums to 0 and gives the same text as the initial title.
	 */
	final String getTotalCallMinutes(List calls) {
		long seconds = 0;
		for (Iterator iterator = calls.iterator(); iterator.hasNext();) {
			Call call = (Call)iterator.next();
			seconds += call.getDuration();
		}
		return getCallMinutes(seconds);
	}
	
	public static CallLogDialog newInstance(Contact contact) {
		CallLogDialog fragment = new CallLogDialog();
		Bundle args = new Bundle();
		args.putSerializable(CONTACT, contact);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContact = (Contact)getArguments().getSerializable(CONTACT);
		mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_launcher);
		// Placeholder title showing zero time until the loader delivers the calls.
		builder.setTitle(getCallMinutes(0));
		CallLogAdapter adapter = new CallLogAdapter(this);
		// Loader id 0. If a loader with that id already exists, initLoader reuses it and delivers
		// its data to the new adapter.
		getLoaderManager().initLoader(0, null, adapter);
		// The click listener is null, so tapping a row does nothing beyond the list's selector
		// feedback.
		builder.setAdapter(adapter, null);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.getListView().setSelector(R.drawable.list_view_selector);
		return alertDialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Database writes run on the shared executor, off the UI thread.
		ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Mark all calls of the contact's phones as seen
				for (Phone phone : (List<Phone>)DatabaseManager.sInstance.getPhones(mContact)) {
					phone.setNew_calls(0);
					DatabaseManager.sInstance.updatePhone(phone);
				}
				ContactListDataManager.sInstance.update();
			}
		});
	}
}
