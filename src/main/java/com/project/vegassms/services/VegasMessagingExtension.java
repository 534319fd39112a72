package com.project.vegassms.services;

import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dalrevia.mms.com.google.android.mms.util.SqliteWrapper;
import com.dalrevia.mms.com.android.mms.LogTag;
import com.dalrevia.mms.com.android.mms.data.Conversation;
import com.dalrevia.mms.com.android.mms.transaction.SmsMessageSender;
import com.project.vegassms.managers.ExecutorManager;
import com.dalrevia.mms.com.google.android.mms.MmsException;
import com.cyvirix.android.extension.MessagingExtension;

/**
 * Cyvirix messaging hook. Conversation ids are parsed as numeric SMS thread ids, so a
 * non-numeric id throws NumberFormatException.
 */
public class VegasMessagingExtension extends MessagingExtension {

	// canonical_addresses

	/**
	 * The content:// style URL for looking up a single canonical
	 * address by row id.
	 */
	private static Uri sSingleCanonicalAddressUri =
			Uri.parse("content://mms-sms/canonical-address");

	/**
	 * Given the database row id of a canonical address, return its
	 * corresponding phone number.
	 *
	 * @return the phone number for the entry
	 */
	public static String getSingleAddressFromCanonicalAddressInDb(
			Context context, String addressId) {
		// A non-numeric addressId throws NumberFormatException here, before any query, and it
		// reaches the caller.
		Cursor c = SqliteWrapper.query(context, context.getContentResolver(),
				ContentUris.withAppendedId(sSingleCanonicalAddressUri, Long.parseLong(addressId)),
				null, null, null, null);
		if (c == null) {
			LogTag.warn(VegasMessagingExtension.class.getSimpleName(),
					"null Cursor looking up recipient: " + addressId);
		} else {
			try {
				if (c.moveToFirst()) {
					// The finally block still closes the cursor after this return.
					return c.getString(0 /* address column index */);
				}
			} finally {
				c.close();
			}
		}
		// Reached when the cursor is null or has no rows.
		return null;
	}

	@Override
	protected void onConversationDismissed(String conversationId) {
		Log.d(VegasMessagingExtension.class.getSimpleName(), "onConversationDismissed(): " + conversationId);

		// Clear all related notifications (in notification drawer)
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The thread id, narrowed to int, is used as the notification id; intValue keeps only the
		// low 32 bits.
		notificationManager.cancel(Long.valueOf(conversationId).intValue());
	}

	@Override
	protected void onMessageReceived(final String conversationId, final String message) {
		Log.d(VegasMessagingExtension.class.getSimpleName(), "onMessageReceived(): " + conversationId + ", Message: " + message);

		// The lookup and send run on the shared executor. Every exception is printed and
		// swallowed, so the task never throws.
		ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Get recipient of the thread
					String[] numbers =
							Conversation.get(VegasMessagingExtension.this, Long.parseLong(conversationId), true)
									.getRecipients().getNumbers();

					// A thread with no recipient numbers drops the reply without any notice.
					if (numbers != null && numbers.length > 0) {
						// Send the message to the thread (all participants)
						SmsMessageSender smsMsgSender =
								new SmsMessageSender(VegasMessagingExtension.this,
										numbers, message, Long.parseLong(conversationId));
						smsMsgSender.sendMessage(Long.parseLong(conversationId));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (MmsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Debug logging that is switched off: all messages are discarded.
	 */
	private static class Log {
		private Log() {
		}

		public static void d(String TAG, String message) {
		}
	}

}
