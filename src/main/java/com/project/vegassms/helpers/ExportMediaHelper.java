package com.project.vegassms.helpers;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.common.io.ByteStreams;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportMediaHelper
{

	// Type
	public static final int IMAGE	= 0;
	public static final int VIDEO	= 1;
	public static final int AUDIO	= 2;

	// Main-thread handler
	Handler	mHandler	= new Handler(Looper.getMainLooper());


	final void saveMediaToFile (Context context, File destinationFile, File mediaFile) throws IOException
	{

		// Input file
		FileInputStream inputStream = new FileInputStream(mediaFile);
		try
		{
			// Destination File
			FileOutputStream outputStream = new FileOutputStream(destinationFile);
			try
			{
				ByteStreams.copy(inputStream, outputStream);
			}
			finally
			{
				outputStream.close();
			}
		}
		finally
		{
			inputStream.close();
		}
	}




	/**
	 *  * Callback for callers of run()
	 *  * onExportComplete is called on the main thread once the export is done
	 *  *
	 */
	public interface ExportCompleteListener
	{

		void onExportComplete (boolean success);
	}

	public ExportMediaHelper ()
	{}


	/**
	 * Run runs on a background Thread
	 *
	 * Export Media
	 *
	 */
	public void run (Context context, String path, int type, final ExportCompleteListener listener)
	{

		// RUNS IN A BACKGROUND THREAD
		ExecutorManager.sInstance.mExecutor.execute(new Runnable()
		{
			@Override
			public void run ()
			{

				try
				{

					// Destination File
					File dir = null;
					String fileName;

					// Create File Location
					switch (type)
					{
						case IMAGE:
							dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
							break;
						case VIDEO:
							dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
							break;
						case AUDIO:
							dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
							break;
					}



					// Create the directory if it does not exist
					dir.mkdirs();

					// Build the destination path, defaulting to a .jpeg extension
					fileName = new File(dir, path).getAbsolutePath();

					if (!fileName.contains("."))
					{

						fileName += ".jpeg";
					}

					File destinationFile = new File(fileName);

					// Get File From Path
					File mediaFile = new File(context.getFilesDir(), path);



					// Save Media to Storage
					saveMediaToFile(context, destinationFile, mediaFile);

					// Wait for the Media Scanner to pick up the new file
					ConditionVariable block = new ConditionVariable(false);


					MediaScannerConnection.scanFile(context, new String[] { fileName }, null, new MediaScannerConnection.OnScanCompletedListener()
					{
						@Override
						public void onScanCompleted (String path, Uri uri)
						{
							block.open();
						}
					} );

					int timeout = 5000;
					block.block(timeout);

					mHandler.post(new Runnable()
					{

						@Override
						public void run ()
						{

							if (listener != null)
							{
								listener.onExportComplete(true);
							}
						}
					});

				}
				catch (Exception e)
				{
					mHandler.post(new Runnable()
					{

						@Override
						public void run ()
						{

							if (listener != null)
							{
								listener.onExportComplete(false);
							}
						}
					});
				}
			}
		});
	}
}
