/*
 * Backs the call-log dialog's list and also serves as the loader callbacks that fill it. The
 * loader is built for the dialog's contact and returns a list of calls. When a load finishes, the
 * adapter swaps in the whole list, redraws its rows and sets the dialog title to the total talk
 * time. Each row reuses its views through a holder stored in the view's tag. Rows are filled from
 * the call's direction, time, duration and number, and the text formatting comes from the dialog's
 * helper methods.
 */
package com.project.vegassms.dialogs;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.vegassms.Call;
import com.project.vegassms.R;
import com.project.vegassms.loaders.CallLogLoader;

import java.util.ArrayList;
import java.util.List;

class CallLogAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks {
	
	final CallLogDialog dialog;
	private CallLogViewHolder mHolder;
	/**
	 * Starts as an empty list, so the count is 0 until the first load. It is only ever replaced as
	 * a whole, never changed in place.
	 */
	private List mCalls;
	
	CallLogAdapter(CallLogDialog callLogDialog) {
		mCalls = new ArrayList();
		dialog = callLogDialog;
	}
	
	public int getCount() {
		return mCalls.size();
	}
	
	public Call getItem(int position) {
		return (Call)mCalls.get(position);
	}
	
	public long getItemId(int position) {
		// The id is just the position, so ids do not identify a call across reloads.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built only when a row is inflated fresh. A recycled row carries its holder
		// in the tag.
		if (convertView == null) {
			convertView = dialog.getActivity().getLayoutInflater().inflate(R.layout.list_item_call_log, parent, false);
			mHolder = new CallLogViewHolder(this);
			mHolder.left = (ImageView)convertView.findViewById(R.id.calllog_item_imageview_left);
			mHolder.right = (ImageView)convertView.findViewById(R.id.calllog_item_imageview_right);
			mHolder.time = (TextView)convertView.findViewById(R.id.calllog_item_textview_time_stamp);
			mHolder.duration = (TextView)convertView.findViewById(R.id.calllog_item_textview_seconds);
			mHolder.number = (TextView)convertView.findViewById(R.id.calllog_item_textview_number);
			convertView.setTag(mHolder);
		} else {
			mHolder = (CallLogViewHolder)convertView.getTag();
		}
		Call call = getItem(position);
		// Direction 0 gets the blue icon and 1 gets the red one. Any other value sets no image,
		// leaving whatever the inflated layout or an earlier bind put there.
		switch (call.getDirection()) {
			default:
				break;
			case 0:
				mHolder.left.setImageResource(R.drawable.ic_call_missed_blue_holo);
				mHolder.right.setImageResource(R.drawable.ic_call_missed_blue_holo);
				break;
			case 1:
				mHolder.left.setImageResource(R.drawable.ic_call_missed_red_holo);
				mHolder.right.setImageResource(R.drawable.ic_call_missed_red_holo);
				break;
		}
		mHolder.time.setText(dialog.getCallTime(call));
		mHolder.duration.setText(dialog.getCallMinutes(call.getDuration()));
		mHolder.number.setText(call.getCellphone());
		return convertView;
	}
	
	public Loader onCreateLoader(int id, Bundle args) {
		return new CallLogLoader(dialog.getActivity(), dialog.mContact);
	}
	
	public void onLoadFinished(Loader loader, Object data) {
		// The raw interface method passes data on to the typed overload, casting it to a List.
		onLoadFinished(loader, (List)data);
	}
	
	public void onLoadFinished(Loader loader, List calls) {
		mCalls = calls;
		notifyDataSetChanged();
		// The title is rewritten with the summed duration after every load, replacing the zero
		// placeholder set when the dialog was built.
		dialog.getDialog().setTitle(dialog.getTotalCallMinutes(mCalls));
	}
	
	public void onLoaderReset(Loader loader) {
		// On reset the old list is dropped, so the adapter stops holding data from a loader that
		// is gone.
		mCalls = new ArrayList();
		notifyDataSetChanged();
	}
}
