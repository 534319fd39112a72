/*
 * Opens either a thread, whose message bodies a CursorLoader reads from the provider, or an empty
 * editor for a new message. A send goes through SmsMessageSender; the first send from a new
 * message gets or creates the thread id and switches the screen to that thread. The options menu
 * keeps a messager background choice: a gallery pick is cropped into the base's background file,
 * or the black and white helpers are handed that file. Each success arrives at mBackgroundWritten,
 * which sets the preference flag and redraws.
 */
package com.dalrevia.mms.com.android.mms.ui;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony.Threads;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;

import com.android.camera.CropImageIntentBuilder;
import com.android.camera.MediaStoreUtils;
import com.dalrevia.mms.com.android.mms.R;
import com.dalrevia.mms.com.android.mms.data.Conversation;
import com.dalrevia.mms.com.android.mms.transaction.SmsMessageSender;
import com.dalrevia.mms.com.android.mms.ui.defaults.ComposeDefaultListActivity;
import com.dalrevia.mms.com.android.mms.ui.helpers.BackgroundWrittenListener;
import com.dalrevia.mms.com.android.mms.ui.helpers.SetBlackBackgroundHelper;
import com.dalrevia.mms.com.android.mms.ui.helpers.SetWhiteBackgroundHelper;
import com.dalrevia.mms.com.android.mms.ui.managers.Preferences;
import com.dalrevia.mms.com.google.android.mms.MmsException;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Shows the messages of one thread and sends a text to its recipients. Thread id 0 starts a new
 * message: the recipients are typed in, separated by commas or semicolons.
 */
public class ComposeMessageActivity extends ComposeDefaultListActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Intent extra read in onCreate; without it the id is 0 and the screen opens as a new message.
     */
    public static final String THREAD_ID = "thread_id";

    private static final String[] PROJECTION = new String[] { "_id", "body" };

    /**
     * Request codes that onActivityResult tells apart: a gallery pick leads to a crop, and the
     * crop's result is then reported.
     */
    private static final int IMAGE_FROM_SD = 23456;
    private static final int CROP_IMAGE = 35634;

    /**
     * Zero or less means no thread yet; it is set after the first send from a new message.
     */
    private long mThreadId;
    private EditText mRecipientsEditor;
    private EditText mTextEditor;
    private SimpleCursorAdapter mAdapter;

    /** A written background image turns the messager flag on and is shown at once. */
    private final BackgroundWrittenListener mBackgroundWritten = new BackgroundWrittenListener() {
        public void onBackgroundWritten(boolean success) {
            if (success) {
                Preferences.sInstance.setMessagerCustomBackground(true);
                // Rebuilding the menu reruns onPrepareOptionsMenu, so the check moves to the
                // custom entry.
                invalidateOptionsMenu();
                processMessagerBackground();
            }
        }
    };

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

    /**
     * Recipients are fixed once a thread exists, so their editor is hidden; if the provider has no
     * such thread the title is left as it was.
     */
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
        // && binds tighter than ||: nothing is sent when the text is empty, or when a new message
        // has no recipients. An open thread ignores the recipients field.
        if (text.length() == 0 || mThreadId <= 0 && recipients.length() == 0) {
            return;
        }
        try {
            if (mThreadId > 0) {
                Conversation conversation = Conversation.get(this, mThreadId, true);
                // A thread the provider no longer holds gives null numbers, so sendMessage throws
                // MmsException; the catch below logs it and the text stays in the editor.
                String[] numbers = conversation == null ? null : conversation.getRecipients().getNumbers();
                new SmsMessageSender(this, numbers, text, mThreadId).sendMessage(mThreadId);
            } else {
                // Commas or semicolons with any surrounding spaces separate numbers: "111,
                // 222;333" gives three numbers, and a trailing separator leaves no empty entry.
                String[] numbers = recipients.split("\\s*[,;]\\s*");
                // The set drops duplicate numbers only for the thread lookup; the array handed to
                // the sender keeps them.
                long threadId = Threads.getOrCreateThreadId(this, new HashSet<String>(Arrays.asList(numbers)));
                new SmsMessageSender(this, numbers, text, threadId).sendMessage(threadId);
                // From here on the screen acts on this thread: showThread hides the recipients
                // field and starts the loader.
                mThreadId = threadId;
                showThread();
            }
            mTextEditor.setText("");
        } catch (MmsException e) {
            e.printStackTrace();
        }
    }

    /** ConversationList's Background submenu, for the messager background the base shows. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu background = menu.addSubMenu(R.string.Background);
        SubMenu custom = background.addSubMenu(1, R.id.custom_background, 0, R.string.custom_background);
        custom.add(0, R.id.gallery, 0, R.string.gallery);
        custom.add(0, R.id.black, 0, R.string.black);
        custom.add(0, R.id.white, 0, R.string.white);
        background.add(1, R.id.default_background, 0, R.string.default_background);
        // Custom and default share group 1, made exclusive-checkable, so checking one unchecks the
        // other.
        background.setGroupCheckable(1, true, true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The stored flag picks which of the two entries shows as checked each time the menu is
        // prepared.
        menu.findItem(Preferences.sInstance.isMessagerCustomBackground()
                ? R.id.custom_background : R.id.default_background).setChecked(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gallery:
                startActivityForResult(MediaStoreUtils.getPickImageIntent(this), IMAGE_FROM_SD);
                return true;
            case R.id.black:
                // The helper gets the background file and reports through mBackgroundWritten, as
                // the crop path does.
                SetBlackBackgroundHelper.run(this, mBackgroundFile, mBackgroundWritten);
                return true;
            case R.id.white:
                SetWhiteBackgroundHelper.run(this, mBackgroundFile, mBackgroundWritten);
                return true;
            case R.id.default_background:
                // Going back to the default clears the flag and redraws before the file is
                // deleted; the result of the delete is not checked.
                Preferences.sInstance.setMessagerCustomBackground(false);
                invalidateOptionsMenu();
                processMessagerBackground();
                mBackgroundFile.delete();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The picked image is cropped to the screen's size into the background file. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_FROM_SD && resultCode == RESULT_OK) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            // The display size in pixels fills both size pairs, for example 1080 and 1920 on a
            // 1080x1920 screen, and the crop writes to the background file's uri.
            CropImageIntentBuilder crop = new CropImageIntentBuilder(size.x, size.y, size.x, size.y, Uri.fromFile(mBackgroundFile));
            crop.setSourceImage(data.getData());
            startActivityForResult(crop.getIntent(this), CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE) {
            // Any crop result reaches the listener, which acts only on RESULT_OK.
            mBackgroundWritten.onBackgroundWritten(resultCode == RESULT_OK);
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
