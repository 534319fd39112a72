package com.cyvirix.android.extension;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.cyvirix.android.api.IExtension;

/**
 * Service an outside messaging host binds to hand a push to the app. The host binds with an intent
 * carrying the push (EXTRA_CONVERSATION_ID, plus EXTRA_MESSAGE for a reply typed on the host), then
 * calls IExtension.onPushReceived(): a push with a message is a reply into the conversation, one
 * without dismisses the conversation.
 */
public abstract class MessagingExtension extends Service {

	public static final String EXTRA_CONVERSATION_ID = "conversation_id", EXTRA_MESSAGE = "message";

	/** Broadcast that shows an incoming message on the host; the host answers through onBind. */
	public static final String ACTION_MIRROR_MESSAGE = "com.cyvirix.android.extension.MIRROR_MESSAGE";

	public static void mirrorMessage(Context context, String conversationId, String sender, String message,
			Bitmap photo, String replyId, int notificationId) {
		context.sendBroadcast(new Intent(ACTION_MIRROR_MESSAGE)
				.putExtra(EXTRA_CONVERSATION_ID, conversationId)
				.putExtra("sender", sender)
				.putExtra(EXTRA_MESSAGE, message)
				.putExtra("photo", photo)
				.putExtra("reply_id", replyId)
				.putExtra("notification_id", notificationId)
				.putExtra("package", context.getPackageName()));
	}

	Intent mPush;

	private final IExtension.Stub mBinder = new IExtension.Stub() {
		@Override
		public void onPushReceived() {
			String conversationId = mPush.getStringExtra(EXTRA_CONVERSATION_ID);
			String message = mPush.getStringExtra(EXTRA_MESSAGE);
			if (message != null)
				onMessageReceived(conversationId, message);
			else
				onConversationDismissed(conversationId);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		mPush = intent;
		return mBinder;
	}

	protected abstract void onMessageReceived(String conversationId, String message);

	protected abstract void onConversationDismissed(String conversationId);
}
