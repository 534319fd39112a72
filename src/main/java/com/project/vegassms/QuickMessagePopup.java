/*
 * Shows an incoming SMS in a small popup with the sender's photo, name and time, and the text with
 * emoji and smiley spans added. From there the user can reply, close, or open the full
 * conversation. onCreate reads the "from", "message", "time" and "threadId" intent extras into
 * fields, and the click handlers later reuse them. Once the window is attached, preferences decide
 * whether the screen is woken and the keyguard disabled; onPause turns the keyguard back on unless
 * the conversation is being opened. A reply is written to the SMS outbox on a background executor
 * and handed to SendSMS, and a mark-as-read broadcast is sent for the thread.
 */
package com.project.vegassms;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.dalrevia.mms.android.provider.Telephony;
import com.dalrevia.mms.com.android.mms.ui.emoji.EmojiDialog;
import com.dalrevia.mms.com.android.mms.ui.emoji.EmojiParser;
import com.dalrevia.mms.com.android.mms.ui.emoji.SmileyParserWrapper;
import com.project.vegassms.managers.ExecutorManager;
import com.dalrevia.mms.com.android.mms.ui.helpers.GetContactNameFromNumber;
import com.project.vegassms.helpers.GetContactPhotoFromNumber;
import com.project.vegassms.helpers.SendSMS;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.receivers.MarkAsReadReceiver;

public class QuickMessagePopup extends Activity implements View.OnClickListener {

    /**
     * Reply box: the send click reads its text, EmojiDialog inserts into it, and dismissKeyboard
     * takes its window token.
     */
    private EditText mTextEditor;
    /**
     * Sender number from the "from" extra; it drives the badge, the name lookup, and the reply
     * recipient.
     */
    private String mFrom;
    private String mMessage;
    private Long mTime;
    /**
     * Public fixed id given to every Message built in sendQuickMessage.
     */
    public static final long REGULAR_SENT_CONFIRM = -1525;
    /**
     * Thread id from the "threadId" extra, or 0 when absent; used for the outbox insert, both
     * mark-as-read broadcasts and the conversation URI.
     */
    private long mThreadId;
    /**
     * Created only when the quickReplyLockScreen preference is on at attach time; otherwise it
     * stays null, which onPause checks.
     */
    private KeyguardLock mKeyguardLock;
    /**
     * Set to true only by the view_message click, so that onPause leaves the keyguard disabled
     * while the conversation opens.
     */
    private boolean mViewMessage = false;
    /**
     * The activity itself, kept so the background Runnable in sendQuickMessage can reach the
     * ContentResolver.
     */
    Context mContext;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() to suppress the closing animation, matching the suppressed
        // opening animation in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // A touch outside the popup's bounds closes it.
        setFinishOnTouchOutside(true);
        // Must run before setContentView below, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        mFrom = this.getIntent().getStringExtra("from");
        mMessage = this.getIntent().getStringExtra("message");
        // With no "time" extra this is 0, so formatTimeStampString formats the epoch start, which
        // falls in a different year and therefore shows a full date with year.
        mTime = this.getIntent().getLongExtra("time", 0l);
        mThreadId = getIntent().getLongExtra("threadId", 0l);
        this.setContentView(R.layout.quick_message_popup);

        ((QuickContactBadge) findViewById(R.id.quick_contact_badge)).assignContactFromPhone(mFrom, true);
        Bitmap picture = new GetContactPhotoFromNumber().run(QuickMessagePopup.this, mFrom);
        QuickContactBadge quickContactBadge = (QuickContactBadge) findViewById(R.id.quick_contact_badge);
        quickContactBadge.setImageBitmap(picture);

        // The looked-up name is used twice: for the header and, through String.format, for the
        // reply hint.
        String name = new GetContactNameFromNumber().run(QuickMessagePopup.this, mFrom);
        ((TextView) findViewById(R.id.quick_message_name)).setText(name);

        ((TextView) findViewById(R.id.quick_message_time)).setText(formatTimeStampString(this, mTime, true));

        TextView text = (TextView) findViewById(R.id.quick_message_text);
        // The EDITABLE buffer type is required because getEditableText returns null for a
        // non-editable TextView, and formatMessage needs an Editable to add spans to in place.
        text.setText(mMessage, TextView.BufferType.EDITABLE);
        formatMessage(text.getEditableText());

        mTextEditor = (EditText) this.findViewById(R.id.edit_text);
        mTextEditor.setHint(String.format(getString(R.string.hint_quick_reply), name));

        // When this preference is set, the short-message variation is left out, so the keyboard
        // receives a plain capitalised multi-line text type.
        if (Preferences.sInstance.forceQuickReplySpace()) {
            mTextEditor.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else {
            mTextEditor.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                            | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        }

        // All four buttons share onClick below, which branches on the view id.
        this.findViewById(R.id.button_emoji).setOnClickListener(this);
        this.findViewById(R.id.quick_reply_send).setOnClickListener(this);
        (this.findViewById(R.id.close_and_view_message)).setOnClickListener(this);
        (this.findViewById(R.id.view_message)).setOnClickListener(this);

    }

    @Override
    public void onAttachedToWindow() {

        // Cheek presses are ignored while the popup is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        if (Preferences.sInstance.quickReplyScreenOn()) {
            // ACQUIRE_CAUSES_WAKEUP makes the screen turn on as soon as the lock is acquired, not
            // only when the user next acts.
            WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            // A timed acquire releases itself after 8000 ms, so there is no release call anywhere
            // else.
            wl.acquire(8000);
        }

        // The lock is kept in a field so onPause can re-enable the keyguard that is disabled here.
        if (Preferences.sInstance.quickReplyLockScreen()) {
            mKeyguardLock = ((KeyguardManager) this
                    .getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("keyguard_lock");
            mKeyguardLock.disableKeyguard();
        }

        super.onAttachedToWindow();
    }

    /**
     * Adds emoji spans first and then smiley spans to the given Editable in place; null or empty
     * text is skipped because TextUtils.isEmpty treats both as empty.
     */
    private void formatMessage(Editable text) {
        if (!TextUtils.isEmpty(text)) {
            EmojiParser.sInstance.addEmojiSpans(this, text);
            SmileyParserWrapper.sInstance.addSmileySpans(this, text);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The preference and null checks are repeated because mKeyguardLock exists only if the
        // preference was on when the window attached.
        if (!mViewMessage && Preferences.sInstance.quickReplyLockScreen() && mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
    }

    /**
     * Picks DateUtils flags by comparing the calendar year and day of when with now in local time.
     * Example: a message from last year with fullFormat false gets date and year; one from earlier
     * today gets only the time. With fullFormat true, date and time are always added, and the year
     * still appears only when it differs.
     */
    public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
        Time then = new Time();
        then.set(when);
        Time now = new Time();
        now.setToNow();

        // Basic settings for formatDateTime() we want for all cases.
        int formatFlags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;

        // If the message is from a different year, show the date and year.
        if (then.year != now.year) {
            formatFlags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.yearDay != now.yearDay) {
            // If it is from a different day than today, show only the date.
            formatFlags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            // Otherwise, if the message is from today, show the time.
            formatFlags |= DateUtils.FORMAT_SHOW_TIME;
        }

        // If the caller has asked for full details, make sure to show the date
        // and time no matter what we've determined above (but still make showing
        // the year only happen if it is a different year from today).
        if (fullFormat) {
            formatFlags |= (DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
        }

        return DateUtils.formatDateTime(context, when, formatFlags);
    }

    /**
     * Hides the soft keyboard through the editor's window token; it does nothing if the editor is
     * not set up or the view has no window yet.
     */
    private void dismissKeyboard() {
        if (mTextEditor != null) {
            IBinder token = mTextEditor.getApplicationWindowToken();
            if (token != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(token, 0);
            }
        }
    }

    /**
     * All work runs on the shared executor so the provider insert and the send stay off the UI
     * thread. A null message does nothing. The time argument dates only the outbox row, while the
     * Message gets its own current time.
     */
    private void sendQuickMessage(final String message, final Long threadId, final String to, final Long time) {
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (message != null) {

                    // add the message to the content provider
                    ContentResolver resolver = mContext.getContentResolver();
                    // Inserts the reply into the SMS outbox under the popup's thread, and keeps
                    // the new row's Uri for the Message below.
                    Uri inserted = Telephony.Sms.addMessageToUri(resolver,
                            Uri.parse("content://sms/outbox"), to, message,
                            null, time, true, false, threadId.longValue());

                    // Construct a Message object for the sent message.
                    Message sentMessage = DatabaseManager.sInstance.newEmptyMessage();
                    sentMessage.setCellphone(to);
                    // Direction 1 with sent and received both 0 describes an outgoing message that
                    // has not gone out yet.
                    sentMessage.setDirection(1);
                    sentMessage.setMessage(message);
                    sentMessage.setTime(System.currentTimeMillis());
                    sentMessage.setReceived(0);
                    sentMessage.setSent(0);
                    sentMessage.setPath_to_attachment("");
                    sentMessage.setType(0);
                    sentMessage.setId(REGULAR_SENT_CONFIRM);
                    // Links this Message to the outbox row just inserted.
                    sentMessage.setRegular_sms_uri(inserted.toString());
                    sentMessage.setSent_report_enabled(1);
                    sentMessage.setDelivery_report_enabled(0);

                    // queue it up to be sent over sms
                    SendSMS.run(QuickMessagePopup.this, sentMessage);

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_emoji) {
            EmojiDialog d = new EmojiDialog(this, mTextEditor);
            d.show();
        } else if (id == R.id.quick_reply_send) {
            // An empty reply is ignored and the popup stays open.
            if (mTextEditor.getText().length() == 0)
                return;
            // finish only schedules the close, so the editor still holds its text when it is read
            // two lines down.
            finish();
            dismissKeyboard();
            sendQuickMessage(mTextEditor.getText().toString(), mThreadId, mFrom, System.currentTimeMillis());
            // Marks the thread read, passing its id under MarkAsReadReceiver.THREAD_ID.
            Intent markAsRead = new Intent("com.project.vegassms.MARK_AS_READ");
            markAsRead.putExtra(MarkAsReadReceiver.THREAD_ID, mThreadId);
            sendBroadcast(markAsRead);
        } else if (id == R.id.close_and_view_message) {
            // Closing without replying still marks the thread read.
            Intent markAsRead = new Intent("com.project.vegassms.MARK_AS_READ");
            markAsRead.putExtra(MarkAsReadReceiver.THREAD_ID, mThreadId);
            sendBroadcast(markAsRead);
            finish();
        } else if (id == R.id.view_message) {
            Intent conversation = new Intent(Intent.ACTION_VIEW);
            // Opens the conversation for this thread through ACTION_VIEW on the mms-sms
            // conversations URI.
            conversation.setData(Uri.parse("content://mms-sms/conversations/" + mThreadId));
            startActivity(conversation);
            // Set before finish so that the onPause that follows keeps the keyguard disabled for
            // the conversation screen.
            mViewMessage = true;
            finish();
        }
    }

}
