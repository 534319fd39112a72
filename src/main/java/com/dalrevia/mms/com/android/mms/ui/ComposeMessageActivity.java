package com.dalrevia.mms.com.android.mms.ui;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony.Threads;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;

import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.data.Conversation;
import com.dalrevia.mms.com.android.mms.transaction.SmsMessageSender;
import com.dalrevia.mms.com.android.mms.ui.defaults.ComposeDefaultListActivity;
import com.dalrevia.mms.com.google.android.mms.MmsException;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Shows the messages of one thread and sends a text to its recipients. Thread id 0 starts a new
 * message: the recipients are typed in, separated by commas or semicolons.
 */
public class ComposeMessageActivity extends ComposeDefaultListActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    public static final String THREAD_ID = "thread_id";

    private static final String[] PROJECTION = new String[] { "_id", "body" };

    private long mThreadId;
    private EditText mRecipientsEditor;
    private EditText mTextEditor;
    private SimpleCursorAdapter mAdapter;

    public static Intent createIntent(Context context, long threadId) {
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        intent.putExtra(THREAD_ID, threadId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.compose_message_activity);

        mRecipientsEditor = (EditText) findViewById(R.id.recipients_editor);
        mTextEditor = (EditText) findViewById(R.id.embedded_text_editor);
        findViewById(R.id.send_button_sms).setOnClickListener(this);

        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
                new String[] { "body" }, new int[] { android.R.id.text1 }, 0);
        setListAdapter(mAdapter);

        mThreadId = getIntent().getLongExtra(THREAD_ID, 0);
        if (mThreadId > 0) {
            showThread();
        } else {
            setTitle(R.string.new_message);
        }
    }

    private void showThread() {
        mRecipientsEditor.setVisibility(View.GONE);
        Conversation conversation = Conversation.get(this, mThreadId, true);
        if (conversation != null) {
            setTitle(conversation.getRecipients().formatNames());
        }
        getLoaderManager().initLoader(0, null, this);
    }

    public void onClick(View view) {
        String text = mTextEditor.getText().toString();
        String recipients = mRecipientsEditor.getText().toString().trim();
        if (text.length() == 0 || mThreadId <= 0 && recipients.length() == 0) {
            return;
        }
        try {
            if (mThreadId > 0) {
                Conversation conversation = Conversation.get(this, mThreadId, true);
                String[] numbers = conversation == null ? null : conversation.getRecipients().getNumbers();
                new SmsMessageSender(this, numbers, text, mThreadId).sendMessage(mThreadId);
            } else {
                String[] numbers = recipients.split("\\s*[,;]\\s*");
                long threadId = Threads.getOrCreateThreadId(this, new HashSet<String>(Arrays.asList(numbers)));
                new SmsMessageSender(this, numbers, text, threadId).sendMessage(threadId);
                mThreadId = threadId;
                showThread();
            }
            mTextEditor.setText("");
        } catch (MmsException e) {
            e.printStackTrace();
        }
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, ContentUris.withAppendedId(Threads.CONTENT_URI, mThreadId),
                PROJECTION, null, null, "date ASC");
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
