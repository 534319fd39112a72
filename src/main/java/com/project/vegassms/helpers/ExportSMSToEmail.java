/*
 * Exports one conversation as five temporary files on external storage and offers them through a
 * chooser for sending with multiple attachments. run() works on the shared executor. It writes a
 * UTF-8 text transcript first, then four CSV copies in different charsets. Each pass reloads the
 * messages from the database and reuses the shared writer and file fields. Every file's URI is
 * collected in mFiles, which becomes the attachment list. After the chooser starts, a broadcast
 * with the DELETE_TEMP_FILE_RECEIVER action is sent; any exception instead shows an error toast on
 * the main thread.
 */
package com.project.vegassms.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.project.vegassms.Contact;
import com.project.vegassms.Email;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.R;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.ExecutorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExportSMSToEmail
{
	private Phone mPhone;
	private Contact mContact;
	private Email mEmail;
	/**
	 * True when no email was given, which makes the phone the message source for every pass.
	 */
	private boolean isPhone;
	/**
	 * Formatted timestamp of the message being written; it is overwritten for each message.
	 */
	private String mTime;

	private DateFormat mDateFormat;
	private DateFormat mTimeFormat;

	/**
	 * appendToTempFile always writes to this writer, so each pass must assign it before appending.
	 */
	private OutputStreamWriter mWriter;
	private File mFile;

	Context mContext;

    // Main-thread handler
    Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds one file URI per write pass, in write order, and is handed to the send intent as its
	 * attachments.
	 */
	ArrayList mFiles = new ArrayList();
	
	public ExportSMSToEmail (Context context, Contact contact, Phone phone, Email email) {

	    mContext = context;
	    mContact = contact;
		mPhone = phone;
		mEmail = email;

		if (mEmail == null)
		{
			isPhone = true;
		}
		else
		{
			isPhone = false;
		}

		mDateFormat	= DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mTimeFormat	= DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
	}
	
	final void writeCSVFile (String enc, String filename) throws IOException
	{
	
		List<Message>	messages;
		
		// Get File Location
		mFile	= new File(Environment.getExternalStorageDirectory(), filename);

		// The URI is recorded before the file is written, so a file that fails partway still
		// appears in the list.
		mFiles.add(Uri.fromFile(mFile));

		// Create new OutputStreamWriter
		mWriter	= new OutputStreamWriter(new FileOutputStream(mFile), enc);

		String time		= mContext.getString(R.string.time);
		String name		= mContext.getString(R.string.name);
		String message	= mContext.getString(R.string.message);
		String direction = mContext.getString(R.string.direction);

		// Write Top Row CSV
		appendToTempFile(time + "," + name + "," + message + "," + direction);
		
		if (isPhone)
		{
			messages	= DatabaseManager.sInstance.getMessages(mPhone);
		}
		else
		{
			messages	= DatabaseManager.sInstance.getMessages(mEmail);
		}


		for (Message messageForLoop : messages)
		{
	
			// Short date and short time in the default locale, joined with " - ".
			mTime	= mDateFormat.format(messageForLoop.getTime()) + " - " + mTimeFormat.format(messageForLoop.getTime());



			// Direction 0 is written as incoming from the contact's display name and 1 as outgoing
			// from "Me"; any other value writes no row.
			switch (messageForLoop.getDirection())
			{
				case 0:
				{
					// The name and body are quoted, with inner double quotes doubled, so commas
					// and quotes stay in one field: say "hi" becomes "say ""hi""". The time field
					// is left unquoted.
					appendToTempFile(mTime + ",\"" + String.valueOf(mContact.getDisplay_name()).replace("\"", "\"\"") + "\",\"" + messageForLoop.getMessage().replace("\"", "\"\"") + "\",Incoming");
					break;
				}

				case 1:
				{
					appendToTempFile(mTime + "," + "Me" + ",\"" + messageForLoop.getMessage().replace("\"", "\"\"") + "\",Outgoing");
					break;
				}
			}
		}
		
	}
	
	final void writeUTF8TextFile () throws IOException
	{
	
		List<Message>	messages;
		
		// Get File Location
		mFile	= new File(Environment.getExternalStorageDirectory(), "temp_utf8.txt");

		mFiles.add(Uri.fromFile(mFile));

		// Create new OutputStreamWriter
		mWriter	= new OutputStreamWriter(new FileOutputStream(mFile), "utf-8");
		
		if (isPhone)
		{
			messages	= DatabaseManager.sInstance.getMessages(mPhone);
		}
		else
		{
			messages	= DatabaseManager.sInstance.getMessages(mEmail);
		}

		for (Message messageForLoop : messages)
		{
	
			mTime	= mDateFormat.format(messageForLoop.getTime()) + " - " + mTimeFormat.format(messageForLoop.getTime());

			switch (messageForLoop.getDirection())
			{

				case 0:
				{
					// Transcript lines are not escaped, so a newline in a body spans several
					// lines.
					appendToTempFile(mTime + " - " + mContact.getDisplay_name() + ": " + messageForLoop.getMessage());
					break;
				}

				case 1:
				{
					appendToTempFile(mTime + " - " + "Me" + ": " + messageForLoop.getMessage());
					break;
				}
			}
		}
		
	}
	
	
	/**
	 * Adds a newline and flushes after each line, so every line reaches the file as soon as it is
	 * written.
	 */
	private void appendToTempFile (String message) throws IOException
	{
	
		// Append to file
		mWriter.append(message);
        mWriter.append("\n");
		mWriter.flush();
	}
	
	public void run ()
	{
		// RUNS IN A BACKGROUND THREAD
        ExecutorManager.sInstance.mExecutor.execute(new Runnable() {
    
            @Override
            public void run ()
            {
				try
				{
					writeUTF8TextFile();
					// The CSVs share one header and body and differ only in charset;
					// OutputStreamWriter replaces characters a charset cannot encode.
					writeCSVFile("windows-1252", "temp_ansi.csv");
					writeCSVFile("UTF-8", "temp_utf8.csv");
					writeCSVFile("US-ASCII", "temp_ascii.csv");
					writeCSVFile("ISO-8859-1", "temp_iso8859-1.csv");

					// Send attachments
					Intent emailIntent	= new Intent(Intent.ACTION_SEND_MULTIPLE);
					emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					emailIntent.setType("text/html");

					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SMS Thread Export");
					emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mFiles);
					// The chooser is started from the background thread with the collected URIs as
					// EXTRA_STREAM.
					mContext.startActivity(Intent.createChooser(emailIntent, "Email:"));

					// Broadcast to the temp file deletion receiver
					mContext.sendBroadcast(new Intent("DELETE_TEMP_FILE_RECEIVER"));
				}
				catch (Exception e)
				{

					// Launches the Runnable on the UI Thread
					mHandler.post(new Runnable()
					{

						@Override
						public void run ()
						{

							// Posted through the main-thread handler because the failure is caught
							// on the executor thread.
							Toast.makeText(mContext, R.string.theres_an_error_exporting_conversation, Toast.LENGTH_SHORT).show();

						}
					});
				}
            }
        });
	}
	
}
