package com.dalrevia.mms.com.android.mms.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.data.Contact;
import com.dalrevia.mms.com.android.mms.data.QuickContactBadge;
import com.dalrevia.mms.com.android.mms.ui.loaders.ThreadsLoader;
import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.dalrevia.mms.com.android.mms.ui.managers.ThreadsManager;

import java.text.DateFormat;
import java.util.Locale;

import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static com.dalrevia.mms.com.android.mms.ui.managers.Preferences.sInstance;

/**
 * Rows are read from ThreadsManager by position, and the item id is the position itself.
 */
class ConversationList$ThreadsAdapter extends BaseAdapter
{

    /**
     * Widens the badge's tap area by 5 px on each side of its hit rect, once the row is laid out.
     */
    private void expandTouchDelegate(final QuickContactBadge quickcontactbadge)
    {
        final View parent = (View)quickcontactbadge.getParent();
        parent.post(new Runnable() {
            public void run()
            {
                Rect rect = new Rect();
                quickcontactbadge.getHitRect(rect);
                rect.top = -5 + rect.top;
                rect.left = -5 + rect.left;
                rect.right = 5 + rect.right;
                rect.bottom = 5 + rect.bottom;
                parent.setTouchDelegate(new TouchDelegate(rect, quickcontactbadge));
            }
        });
    }

    /**
     * The name uses the preferred size, and snippet, count and date are 4 sp smaller, e.g. 18
     * gives 14. A non-numeric preference throws NumberFormatException.
     */
    private void processFontSize()
    {
        mHolder.name.setTextSize(COMPLEX_UNIT_SP, Integer.parseInt(sInstance.contactListFontSize()));
        mHolder.snippet.setTextSize(COMPLEX_UNIT_SP, -4 + Integer.parseInt(sInstance.contactListFontSize()));
        mHolder.count.setTextSize(COMPLEX_UNIT_SP, -4 + Integer.parseInt(sInstance.contactListFontSize()));
        mHolder.date.setTextSize(COMPLEX_UNIT_SP, -4 + Integer.parseInt(sInstance.contactListFontSize()));
    }

    private void processMultiSelect(View view, int i)
    {
        if(conversationList.mSelectedThreads.contains(Integer.valueOf(i)))
            view.setBackground(conversationList.getResources().getDrawable(R.drawable.holo_blue_light_trans));
        else
            view.setBackground(conversationList.getResources().getDrawable(R.drawable.transparent));
    }

    /**
     * Outside multi-select, unread threads (read == 0) get the same blue highlight as selected
     * rows. In multi-select the background set by processMultiSelect is kept.
     */
    private void processNewMessages(View view, ThreadsLoader.Thread thread)
    {
        if(!conversationList.mMultiSelectMode)
            if(thread.read == 0)
                view.setBackground(conversationList.getResources().getDrawable(R.drawable.holo_blue_light_trans));
            else
                view.setBackground(conversationList.getResources().getDrawable(R.drawable.transparent));
    }

    public int getCount()
    {
        return ThreadsManager.sInstance.size();
    }

    public ThreadsLoader.Thread getItem(int i)
    {
        return ThreadsManager.sInstance.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Only new rows are inflated and looked up. Recycled rows reuse the holder from their tag.
        if(view == null)
        {
            view = conversationList.getLayoutInflater().inflate(R.layout.thread, viewgroup, false);
            mHolder = new ConversationList$ThreadsAdapter$Holder(this);
            mHolder.image = (QuickContactBadge)view.findViewById(R.id.image);
            expandTouchDelegate(mHolder.image);
            mHolder.name = (TextView)view.findViewById(R.id.name);
            mHolder.snippet = (TextView)view.findViewById(R.id.snippet);
            mHolder.count = (TextView)view.findViewById(R.id.count);
            mHolder.date = (TextView)view.findViewById(R.id.date);
            view.setTag(mHolder);
        } else
        {
            mHolder = (ConversationList$ThreadsAdapter$Holder)view.getTag();
        }
        ThreadsLoader.Thread thread = getItem(i);
        mHolder.name.setText(thread.name);
        // The preference holds hex digits without the '#', e.g. "ffffff" becomes "#ffffff".
        int fontColor = Color.parseColor((new StringBuilder()).append("#").append(sInstance.getContactListFontColor()).toString());
        mHolder.name.setTextColor(fontColor);
        // The text is set as EDITABLE so formatMessage can add spans to it in place.
        mHolder.snippet.setText(thread.snippet, TextView.BufferType.EDITABLE);
        conversationList.formatMessage(mHolder.snippet.getEditableText());
        mHolder.snippet.setTextColor(fontColor);
        mHolder.count.setText(String.valueOf(thread.messageCount));
        mHolder.count.setTextColor(fontColor);
        // Shows the short date and short time of the same timestamp joined by " - ".
        mHolder.date.setText((new StringBuilder()).append(mDateFormat.format(Long.valueOf(thread.date))).append(" - ").append(mTimeFormat.format(Long.valueOf(thread.date))).toString());
        mHolder.date.setTextColor(fontColor);
        if(sInstance.hidePhotosInContactList())
        {
            mHolder.image.setVisibility(View.GONE);
        } else
        {
            mHolder.image.setVisibility(View.VISIBLE);
            if(thread.mIsGroup)
                SquareManager.sInstance.sPicasso.load(R.drawable.group).into(mHolder.image);
            else
            if(thread.mImageUri != null)
                SquareManager.sInstance.sPicasso.load(thread.mImageUri).placeholder(R.drawable.ic_contact_picture).error(R.drawable.ic_contact_picture).into(mHolder.image);
            else
                SquareManager.sInstance.sPicasso.load(R.drawable.ic_contact_picture).into(mHolder.image);
        }
        // The badge is enabled only for single-contact threads. A known contact is opened by URI,
        // and an unknown one is looked up by phone number.
        if(thread.contacts.size() == 1)
        {
            mHolder.image.setEnabled(true);
            if(((Contact)thread.contacts.get(0)).existsInDatabase())
            {
                mHolder.image.assignContactUri(((Contact)thread.contacts.get(0)).getUri());
            } else
            {
                Bundle bundle = new Bundle();
                bundle.putString("phone", ((Contact)thread.contacts.get(0)).getNumber());
                mHolder.image.assignContactFromPhone(thread.name, true, bundle);
            }
        } else
        {
            mHolder.image.setEnabled(false);
        }
        // Order matters: processNewMessages runs last and replaces the selection background
        // whenever multi-select is off.
        processMultiSelect(view, i);
        processNewMessages(view, thread);
        processFontSize();
        return view;
    }

    private DateFormat mDateFormat;
    /**
     * A single holder field reused across binds. It is only valid during one getView call.
     */
    private ConversationList$ThreadsAdapter$Holder mHolder;
    private DateFormat mTimeFormat;
    final ConversationList conversationList;

    public ConversationList$ThreadsAdapter(ConversationList conversationList)
    {
        super();
        this.conversationList = conversationList;
        // Style 3 is DateFormat.SHORT, in the default locale.
        mDateFormat = DateFormat.getDateInstance(3, Locale.getDefault());
        mTimeFormat = DateFormat.getTimeInstance(3, Locale.getDefault());
    }

}
