package com.project.vegassms;

import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.project.vegassms.classes.LayoutOverrideImageView;
import com.project.vegassms.loaders.ThreadLoader;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

    /**
     * List adapter and loader callbacks for one conversation. It uses four row layouts, one for
     * each pair of direction and SMS or MMS.
     */
    public class Messager$ThreadAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks {

		private static final int INCOMING = 0;
		private static final int OUTGOING = 1;
		/**
		 * View types 2 and 3 are the MMS rows. Their values must stay below getViewTypeCount().
		 */
		private static final int MMS_INCOMING = 2;
		private static final int MMS_OUTGOING = 3;
		/**
		 * Message type codes. Any value above 0 is treated as MMS.
		 */
		public static final int SMS = 0;
		public static final int MMS_IMAGE = 1;
		public static final int MMS_VIDEO = 2;
		public static final int MMS_AUDIO = 3;
		public static final int MMS_VCARD = 4;
		/**
		 * Set on every getView() call. The helper methods below use it, so it must be assigned
		 * before they run.
		 */
		private Messager$ThreadAdapter$ViewHolder mHolder;
		public List<Message> mMessages;
		/**
		 * Holds list positions, not message ids.
		 */
		public ArrayList<Integer> mSelectedMessages;
		public boolean mMultiSelectMode;
		private DateFormat mDateFormat;
		private DateFormat mTimeFormat;
		private int mIncomingBackgroundColor;
		private int mOutgoingBackgroundColor;
		final Messager messager;

	public Messager$ThreadAdapter(Messager messager) {
	    super();
		mMessages = new ArrayList<Message>();
		mSelectedMessages = new ArrayList<Integer>();
		mMultiSelectMode = false;

		// Style 3 is DateFormat.SHORT.
		mDateFormat = DateFormat.getDateInstance(3, Locale.getDefault());
		mTimeFormat = DateFormat.getTimeInstance(3, Locale.getDefault());

	    this.messager = messager;
	    // The stored colours are hex digits without a leading #. An empty value keeps the default
	    // colour. A value that is not valid hex makes Color.parseColor throw.
	    if (!messager.mContact.getIncoming_background().equals("")) {
		    mIncomingBackgroundColor = Color.parseColor(("#" + messager.mContact.getIncoming_background()));
	    }
	    if (!messager.mContact.getOutgoing_background().equals("")) {
		    mOutgoingBackgroundColor = Color.parseColor(("#" + messager.mContact.getOutgoing_background()));
	    }
	}

	private void processIncomingMessageBackground(int position) {
	    Drawable background;
	    // In multi-select mode, a selected row is tinted green and ignores the contact's colour.
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_incoming");
		background.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_incoming");
		if (!messager.mContact.getIncoming_background().equals(""))
		{
		    background.setColorFilter(mIncomingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.message.setBackground(background);
	}

	private void processIncomingMmsMessageBackground(int position) {
	    Drawable background;
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_incoming");
		background.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_incoming");
		if (!messager.mContact.getIncoming_background().equals("")) {
		    background.setColorFilter(mIncomingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.image.setBackground(background);
	}

	private void processMMSImage(Message currentMessage) {
	    // A recycled row may still be playing a GIF from an earlier message.
	    mHolder.image.stopPlaying();
	    switch(currentMessage.getType()) {
		case MMS_IMAGE:
		    String extension = MimeTypeMap.getFileExtensionFromUrl(currentMessage.getPath_to_attachment());
		    if (extension.equals("gif")) {
			// While the list is scrolling, a still placeholder is shown so GIFs are not decoded.
			if (!messager.mIsScrolling) {
			    mHolder.image.setGif(new File(messager.getFilesDir(), currentMessage.getPath_to_attachment()));
			} else {
			    mHolder.image.setImageResource(2130838702);
			}
		    } else {
			// The attachment path is relative to the app's files directory. The image is cropped
			// to an mMmsSize square.
			SquareManager.sInstance.sPicasso.load(new File(messager.getFilesDir(), currentMessage.getPath_to_attachment()))
					.resize(messager.mMmsSize, messager.mMmsSize).centerCrop().error(2130838678).into(mHolder.image);
		    }
		    break;
		case MMS_VIDEO:
		    SquareManager.sInstance.sPicasso.load(2130838671).into(mHolder.image);
		    break;
		case MMS_AUDIO:
		    SquareManager.sInstance.sPicasso.load(2130837513).into(mHolder.image);
		    break;
		case MMS_VCARD:
		    SquareManager.sInstance.sPicasso.load(2130838706).into(mHolder.image);
		    break;
		default:
		    break;
	    }
	}

	private void processOutgoingMessageBackground(int position) {
	    Drawable background;
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_outgoing");
		background.setColorFilter(Color.GREEN, android.graphics.PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_outgoing");
		if (!messager.mContact.getOutgoing_background().equals("")) {
		    background.setColorFilter(mOutgoingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.message.setBackground(background);
	}

	private void processOutgoingMmsMessageBackground(int position) {
	    Drawable background;
	    if (mMultiSelectMode && mSelectedMessages.contains(position)) {
		background = messager.getDrawable("vegas_message_outgoing");
		background.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
	    } else {
		background = messager.getDrawable("vegas_message_outgoing");
		if (!messager.mContact.getOutgoing_background().equals("")) {
		    background.setColorFilter(mOutgoingBackgroundColor, PorterDuff.Mode.SRC_ATOP);
		}
	    }
	    mHolder.image.setBackground(background);
	}

	private void processTextSize() {
	    // Unit 2 is TypedValue.COMPLEX_UNIT_SP. Any other font size value keeps whatever size the
	    // recycled view already had.
	    switch (messager.mContact.getFont_size()) {
		case 0:
		    mHolder.message.setTextSize(2, 14F);
		  break;

		case 1:
		    mHolder.message.setTextSize(2, 18F);
		    break;

		case 2:
		    mHolder.message.setTextSize(2, 22F);
		    break;
	    }
	}

	private void setReports(Message currentMessage) {
	    Messager$Log.d((new StringBuilder("Message: ")).append(currentMessage.getId()).append(", Marked as Received: ").append(currentMessage.getReceived() != 1 ? "NO" : "YES").toString());
	    // 8 is View.GONE. Values other than 0 and 1 leave the earlier visibility of the recycled
	    // row unchanged.
	    switch (currentMessage.getSent()) {
		case 0:
		    mHolder.sent.setVisibility(8);
		  break;
		case 1:
		    mHolder.sent.setVisibility(View.VISIBLE);
	      break;
		default:
		  break;
	    }
	    // This can be null on outgoing MMS rows, whose holder never sets it.
	    if (mHolder.delivered != null) {
		switch (currentMessage.getReceived()) {
		case 0:
		    Messager$Log.d((new StringBuilder("Setting delivery report gone for message: ")).append(currentMessage.getId()).toString());
		    mHolder.delivered.setVisibility(8);
		  break;
		case 1:
		    Messager$Log.d((new StringBuilder("Setting delivery report VISIBLE for message: ")).append(currentMessage.getId()).toString());
		    mHolder.delivered.setVisibility(View.VISIBLE);
		    break;
		default:
		  break;
		}
	    }
	}

	// Returns the total number of items in the data set held by this adapter
	@Override
	public int getCount() {
	    return mMessages.size();
	}

	// Gets the data associated with a given position in the data set
	@Override
	public Message getItem(int position) {
	    return (Message) mMessages.get(position);
	}

	// Get the row id associated with the specified position in the list
	@Override
	public long getItemId(int position) {
	    // The position is used as the id, so ids are not stable when the list changes.
	    return position;
	}

	// Returns an integer identifying the type of view that should be used for a given item at a given position in the data set.
	@Override
	public int getItemViewType(int position) {
	    int viewType = 0;
	    Message currentMessage = getItem(position);
	    int mType = currentMessage.getType();
	    int mDirection = currentMessage.getDirection();
	    // For SMS, the direction itself is the view type, so it must be 0 or 1. For MMS, any
	    // direction other than INCOMING counts as outgoing.
	    if (mType > 0) {
		switch (mDirection) {
		case INCOMING:
		    viewType = 2;
		    break;
		default:
		    viewType = 3;
		  break;
		}
	    } else {
		viewType = currentMessage.getDirection();
	    }
	    return viewType;
	}

	// Creates a new view based on the required type.
	@Override
	public View getView(int position, View clickedView, ViewGroup parent) {
	    View view = null;
	    if (clickedView == null) {
		mHolder = new Messager$ThreadAdapter$ViewHolder(this);
		switch (getItemViewType(position)) {
		case 0:
		    view = messager.getLayoutInflater().inflate(2130903086, parent, false);
		    mHolder.message = (TextView) view.findViewById(R.id.message);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    if (!messager.mContact.getIncoming_text_color().equals("")) {
			mHolder.message.setTextColor(Color.parseColor("#" + messager.mContact.getIncoming_text_color()));
		    }
		    break;

		case 1:
		    view = messager.getLayoutInflater().inflate(2130903089, parent, false);
		    mHolder.message = (TextView) view.findViewById(R.id.message);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    if (!messager.mContact.getOutgoing_text_color().equals("")) {
			mHolder.message.setTextColor(Color.parseColor("#" + messager.mContact.getOutgoing_text_color()));
		    }
		    mHolder.sent = (ImageView) view.findViewById(R.id.message_sent);
		    mHolder.delivered = (ImageView) view.findViewById(R.id.message_delivered);
		    break;

		case 2:
		    view = messager.getLayoutInflater().inflate(2130903094, parent, false);
		    mHolder.image = (LayoutOverrideImageView) view.findViewById(R.id.message);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    break;

		case 3:
		    view = messager.getLayoutInflater().inflate(2130903095, parent, false);
		    mHolder.image = (LayoutOverrideImageView) view.findViewById(R.id.message);
		    mHolder.sent = (ImageView) view.findViewById(R.id.message_sent);
		    mHolder.locked = (ImageView) view.findViewById(R.id.locked);
		    break;
		}
		view.setTag(mHolder);
	    } else {
	    	view = clickedView;
		mHolder = (Messager$ThreadAdapter$ViewHolder) view.getTag();
	    }
	    Message currentMessage = getItem(position);
	    // 0 is View.VISIBLE and 8 is View.GONE.
	    switch (currentMessage.getLocked()) {
		case 0:
		    mHolder.locked.setVisibility(8);
		  break;
		case 1:
		    mHolder.locked.setVisibility(0);
		  break;
		default:
		  break;
	    }
	    Date date = new Date(currentMessage.getTime().longValue());
	    switch (getItemViewType(position)) {
		case 0:
		    mHolder.message.setText((new StringBuilder(String.valueOf(mDateFormat.format(date)))).append(" - ").append(mTimeFormat.format(date)).append("\n").append(currentMessage.getMessage()).toString(), android.widget.TextView.BufferType.EDITABLE);
		    messager.formatMessage(mHolder.message.getEditableText());
		    // 15 is Linkify.ALL. The movement method is cleared afterwards, so the text view does
		    // not take the taps that addLinks would send to links.
		    Linkify.addLinks(mHolder.message, 15);
		    mHolder.message.setMovementMethod(null);
		    processTextSize();
		    processIncomingMessageBackground(position);
		  break;
		case 1:
		    mHolder.message.setText((new StringBuilder(String.valueOf(mDateFormat.format(date)))).append(" - ").append(mTimeFormat.format(date)).append("\n").append(currentMessage.getMessage()).toString(), android.widget.TextView.BufferType.EDITABLE);
		    messager.formatMessage(mHolder.message.getEditableText());
		    Linkify.addLinks(mHolder.message, 15);
		    mHolder.message.setMovementMethod(null);
		    processTextSize();
		    processOutgoingMessageBackground(position);
		    setReports(currentMessage);
		  break;
		case 2:
		    processIncomingMmsMessageBackground(position);
		    processMMSImage(currentMessage);
		  break;
		case 3:
		    processOutgoingMmsMessageBackground(position);
		    processMMSImage(currentMessage);
		    setReports(currentMessage);
		  break;
		default:
		  break;
	    }
	    return view;
	}

	// Returns the number of types of Views that will be created by getView(int, View, ViewGroup)
	@Override
	public int getViewTypeCount() {
	    // Must match the number of distinct values that getItemViewType() returns.
	    return 4;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
	    return new ThreadLoader(messager, messager.mPhone, messager.mEmail);
	}

	@Override
	public void onLoadFinished(Loader loader, Object obj) {
	    // Passes the untyped loader callback on to the typed overload below.
	    onLoadFinished(loader, (List) obj);
	}

	public void onLoadFinished(Loader loader, List messages) {
	    int old_size = mMessages.size();
	    mMessages = messages;
	    int new_size = mMessages.size();
	    notifyDataSetChanged();
	    messager.handleCountDisplay();
	    // The list scrolls only when rows were added. If the user was within two rows of the
	    // bottom, for example last visible row 18 with a count of 20, it scrolls smoothly.
	    // Otherwise, or on the first load while stacking from the bottom, it jumps to the end and
	    // clears that flag.
	    if (new_size > old_size) {
		if (!messager.mStackFromBottom && messager.mList.getLastVisiblePosition() >= messager.mList.getCount() - 2) {
		    messager.mList.smoothScrollToPosition(getCount() - 1);
		} else {
		    messager.mStackFromBottom = false;
		    messager.mList.setSelection(getCount() - 1);
		}
	    }
	}

	@Override
	public void onLoaderReset(Loader loader) {
	    // Swaps in an empty list so the adapter stops using the old data.
	    mMessages = new ArrayList<Message>();
	    notifyDataSetChanged();
	}

    }
