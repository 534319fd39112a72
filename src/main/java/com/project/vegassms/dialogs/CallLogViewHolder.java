/*
 * Caches the views of one call-log row, so the adapter looks them up once per inflated row instead
 * of on every bind.
 */
package com.project.vegassms.dialogs;

import android.widget.ImageView;
import android.widget.TextView;

class CallLogViewHolder {
	
	final CallLogAdapter adapter;
	TextView duration, number, time;
	ImageView left, right;
	
	CallLogViewHolder(CallLogAdapter callLogAdapter) {
		adapter = callLogAdapter;
	}
}
