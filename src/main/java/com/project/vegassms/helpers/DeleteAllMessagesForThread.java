package com.project.vegassms.helpers;

import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.Email;
import com.project.vegassms.Phone;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

public class DeleteAllMessagesForThread {

	// Main-thread handler
	static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 *  * Callback for callers of run()
	 *  * onDeletionComplete is called on the main thread once the deletion is done
	 *  *
	 */
	public interface DeletionCompleteListener {
		void onDeletionComplete ();
	}

	/**
	 * Run runs on a background Thread
	 *
	 * Takes in a Phone and Email
	 * Deletes all messages for both in a background thread and notifies the listener<br>
	 * on the main thread after it finishes<br>
	 *
	 */
	public static void run (Phone phone, Email email, DeletionCompleteListener listener) {

		// RUNS IN A BACKGROUND THREAD
		ExecutorManager.sInstance.mExecutor.execute(new Runnable() {

			@Override
			public void run () {

				// Delete all messages for Phone and Email
				DatabaseManager.sInstance.deleteAllMessagesForEmail(email);
				DatabaseManager.sInstance.deleteAllMessagesForPhone(phone);

				// Launches the Runnable on the UI Thread
				mHandler.post(new Runnable() {

					@Override
					public void run () {
						listener.onDeletionComplete();
					}
				});
			}
		});
	}

}
