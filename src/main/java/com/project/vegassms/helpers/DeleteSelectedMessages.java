package com.project.vegassms.helpers;

import android.os.Handler;
import android.os.Looper;

import com.project.vegassms.Message;
import com.project.vegassms.Messager;
import com.project.vegassms.Messager.ThreadAdapter;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  *
 *  * Deletes Selected Messages from the Messager view
 *  *
 */
public class DeleteSelectedMessages {

	// Main-thread handler
	static Handler mHandler = new Handler(Looper.getMainLooper());


	/**
	 *  * Run runs on a background Thread
	 *  *
	 *  * Takes in the Messager and its ThreadAdapter
	 *  * Deletes the selected messages from the database in a Thread, then removes them<br>
	 *  * from the adapter and hides the multi-select options on the UI Thread<br>
	 *  *
	 */
	public static void run (Messager messager, ThreadAdapter adapter)
	{

		// RUNS IN A BACKGROUND THREAD
		ExecutorManager.sInstance.mExecutor.execute(new Runnable()
		{


			@Override
			public void run ()
			{

				List<Message> selectedMessages = new ArrayList<>();

				for (Integer position : adapter.mSelectedMessages)
				{

					// Gets Selected Messages
					Message message = adapter.getItem(position);

					selectedMessages.add(message);

					DatabaseManager.sInstance.deleteMessage(message);
				}


				// Launches the Runnable on the UI Thread
				mHandler.post(new Runnable()
				{

					@Override
					public void run ()
					{

						for (Message message : selectedMessages)
						{

							adapter.mMessages.remove(message);
						}

						messager.hideMultiSelectOptions();
					}
				});

			}
		});
	}

}
