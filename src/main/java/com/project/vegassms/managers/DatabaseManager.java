package com.project.vegassms.managers;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.dalrevia.mms.com.android.mms.ui.managers.SquareManager;
import com.dalrevia.mms.com.google.android.mms.pdu.NotificationInd;
import com.dalrevia.mms.com.google.android.mms.pdu.PduParser;
import com.dalrevia.mms.com.google.android.mms.pdu.PduPersister;
import com.google.common.io.ByteStreams;
import com.project.vegassms.Call;
import com.project.vegassms.CallDao;
import com.project.vegassms.Contact;
import com.project.vegassms.ContactDao;
import com.project.vegassms.DaoMaster;
import com.project.vegassms.DaoSession;
import com.project.vegassms.Email;
import com.project.vegassms.EmailDao;
import com.project.vegassms.Message;
import com.project.vegassms.MessageDao;
import com.project.vegassms.Phone;
import com.project.vegassms.PhoneDao;
import com.project.vegassms.Push;
import com.project.vegassms.PushDao;
import com.project.vegassms.R;
import com.project.vegassms.helpers.MessageBus;

import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.Note;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Database Manager manages the database and the objects representing the tables in the database.
 */

public class DatabaseManager
{
	/**
	 * Created eagerly, but usable only after init(Application) has been called.
	 */
	public static DatabaseManager sInstance = new DatabaseManager();

	public interface DeleteAllMessagesListener
	{
		public void onMessagesDeleted();
	}

	public interface DeleteAllCallsListener
	{
		public void onAllCallDeleted();
	}

	/**
	 * Bound to the main looper, so the delete listeners run on the UI thread.
	 */
	static Handler mHandler = new Handler( Looper.getMainLooper() );
	ContactDao mContactDao;
	private MessageDao mMessageDao;
	private EmailDao mEmailDao;
	private PhoneDao mPhoneDao;
	private CallDao mCallDao;
	private PushDao mPushDao;
	private Context mContext;

	private DatabaseManager()
	{
	}

	private void close( Cursor cursor )
	{
		// Accepts a null or already closed cursor.
		if ( cursor != null && !cursor.isClosed() )
			cursor.close();
	}

	/**
	 * Deletes any related contact icons.
	 *
	 * @param contact
	 */
	private void deleteContactPhoto( Contact contact )
	{
		// The thread_background file and the thumbnail file written by importContactThumb are
		// removed.
		File file = new File( mContext.getFilesDir(), "thread_background" + contact.getId() + ".jpg" );
		if ( file.exists() )
			file.delete();
		File thumbnail = new File( mContext.getFilesDir(), "thumbnail" + contact.getId() );
		if ( thumbnail.exists() )
			thumbnail.delete();
	}

	/**
	 * Query the address of a contact
	 *
	 * @param contact
	 * @param id
	 */
	private void getAddress( Contact contact, long id )
	{
		Cursor cursor = mContext.getContentResolver().query( ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "= ?", new String[]{String.valueOf( id )}, null );
		// Only the first postal row is used. A contact with several addresses keeps the first, and
		// one with none keeps the fields newEmptyContact left unset.
		if ( cursor.moveToFirst() )
		{
			contact.setAddress( cursor.getString( cursor.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.STREET ) ) );
			contact.setCity( cursor.getString( cursor.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.CITY ) ) );
			contact.setState( cursor.getString( cursor.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.REGION ) ) );
			contact.setZip( cursor.getString( cursor.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE ) ) );
		}
		close( cursor );
	}

	/**
	 * Query the display name of a contact
	 *
	 * @param contact
	 * @param id
	 */
	private void getDisplayName( Contact contact, long id )
	{
		Uri uri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, id );
		Cursor cursor = mContext.getContentResolver().query( uri, null, null, null, null );
		if ( cursor.moveToFirst() )
		{
			contact.setDisplay_name( cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME ) ) );
		}
		close( cursor );
	}

	/**
	 * Query all email addresses of a contact, adding them to the database.
	 *
	 * @param contact
	 * @param id
	 */
	private void getEmails( Contact contact, long id )
	{
		Cursor cursorEmails = mContext.getContentResolver().query( ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " =?", new String[]{String.valueOf( id )}, null );
		while( cursorEmails.moveToNext() )
		{
			Email email = DatabaseManager.sInstance.newEmptyEmail();
			email.setContact_id( contact.getId() );
			email.setEmail( cursorEmails.getString( cursorEmails.getColumnIndex( ContactsContract.CommonDataKinds.Email.DATA ) ) );
			DatabaseManager.sInstance.addEmail( email );
		}
		close( cursorEmails );
	}

	/**
	 * Query all phone numbers of a contact, adding them to the database.
	 *
	 * @param contact
	 * @param id
	 */
	private void getPhones( Contact contact, long id )
	{
		Cursor cursorPhones = mContext.getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{String.valueOf( id )}, null );
		while( cursorPhones.moveToNext() )
		{
			Phone phone = DatabaseManager.sInstance.newEmptyPhone();
			phone.setContact_id( contact.getId() );
			phone.setNumber( cursorPhones.getString( cursorPhones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.DATA ) ) );
			phone.setType( cursorPhones.getInt( cursorPhones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.TYPE ) ) );
			DatabaseManager.sInstance.addPhone( phone );
		}
		close( cursorPhones );
	}

	/**
	 * Retrieve the user picture of a contact and save it to the file system.
	 *
	 * @param contact
	 * @param id
	 */
	private void importContactThumb( Contact contact, long id )
	{
		// Every failure is only logged, so the contact is still added when it has no photo or the
		// write fails. openContactPhotoInputStream returns null when there is no photo, and the
		// copy then throws. The file name uses the local id.
		try (
			// Open a file for writing the contact's avatar into
			FileOutputStream output = mContext.openFileOutput( "thumbnail" + contact.getId(), Context.MODE_PRIVATE );

			// Open an input stream for reading the contact's avatar
			InputStream input = openDisplayPhoto( id ) )
		{
			ByteStreams.copy( input, output );
		} catch ( Throwable e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Update the contacts' new message and new call flags from their phones and emails.
	 */
	private void updateNewMessages()
	{
		// Recomputes each contact's flags from its rows: new messages if any phone or email has
		// new_messages == 1, new calls only from phones. Emails are not read once a phone already
		// has new messages.
		for ( Contact contact : (List<Contact>) DatabaseManager.sInstance.getContacts() )
		{
			boolean newMessage = false;
			boolean newCall = false;

			//See if there are any new messages from the phones...
			List<Phone> phones = DatabaseManager.sInstance.getPhones( contact );
			for ( Phone phone : phones )
			{
				if ( phone.getNew_messages() == 1 )
				{
					newMessage = true;
					break;
				}
			}

			//then check to see if any of the emails have new messages...
			if ( !newMessage )
			{
				List<Email> emails = DatabaseManager.sInstance.getEmails( contact );
				for ( Email email : emails )
				{
					if ( email.getNew_messages() == 1 )
					{
						newMessage = true;
						break;
					}
				}
			}

			//check for new calls...
			for ( Phone phone : phones )
			{
				if ( phone.getNew_calls() == 1 )
				{
					newCall = true;
					break;
				}
			}

			boolean oldNewMessages = contact.getNew_messages() == 1;
			boolean oldNewCalls = contact.getNew_calls() == 1;
			// The contact is written only when a flag actually changed, so an unchanged contact
			// costs no update and no ContactListDataManager refresh.
			if ( newMessage != oldNewMessages || newCall != oldNewCalls )
			{
				contact.setNew_messages( newMessage ? 1 : 0 );
				contact.setNew_calls( newCall ? 1 : 0 );
				DatabaseManager.sInstance.updateContact( contact );
			}
		}
	}

	/**
	 * Add a Call to the database.
	 *
	 * @param call
	 * @return
	 */
	public long addCall( Call call )
	{
		if ( mCallDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mCallDao.insert( call );
	}

	/**
	 * Add a Contact to the database.
	 *
	 * @param contact
	 * @return
	 */
	public long addContact( Contact contact )
	{
		if ( mContactDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mContactDao.insert( contact );
	}

	/**
	 * Add a Contact to the database and the emails and phones of the contact, too.
	 *
	 * @param id
	 * @return
	 */
	public Contact addContact( long id )
	{
		// The id parameter is the Android Contacts id and is used only for provider lookups. The
		// local row gets its own id from the insert.
		if ( mContactDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );

		//Get a contact with the empty values.
		Contact contact = newEmptyContact();

		//Fill the values from the Android Contacts
		getAddress( contact, id );
		getDisplayName( contact, id );

		//Add the contact to the database
		contact.setId( mContactDao.insert( contact ) );

		//Fill in the emails and phone of the contact from the Android Contacts.
		getEmails( contact, id );
		// Runs after the insert, so emails and phones carry the local contact id rather than the
		// Android Contacts id.
		getPhones( contact, id );

		//Retrieve the contact's thumbnail and save it.
		importContactThumb( contact, id );
		return contact;
	}

	/**
	 * Add an Email to the database.
	 *
	 * @param email
	 * @return
	 */
	public long addEmail( Email email )
	{
		if ( mEmailDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mEmailDao.insert( email );
	}

	public long addMessage( Message message )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		long ret = mMessageDao.insert( message );
		// The bus is notified only after the insert has succeeded.
		MessageBus.sInstance.sendMessage( new MessageBus.Command( MessageBus.Command.NEW_MESSAGE, message ) );
		return ret;
	}

	/**
	 * Add a phone to the database
	 *
	 * @param phone
	 * @return
	 */
	public long addPhone( Phone phone )
	{
		if ( mPhoneDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mPhoneDao.insert( phone );
	}

	/**
	 * Add a Push to the database.
	 *
	 * @param push
	 */
	public void addPush( Push push )
	{
		if ( mPushDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mPushDao.insert( push );
	}

	/**
	 * Add a contact from a Vcard object, adding the contact, phone, and emails to the database.
	 *
	 * @param vCard
	 */
	public void addnewContactFromVcard( final VCard vCard )
	{
		// Runs on the shared executor, so the caller returns before anything is stored.
		ExecutorManager.sInstance.mExecutor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				Contact c = null;
				List<Contact> contacts = getContacts();
				for ( Contact contact : contacts )
				{
					// Matching is by exact formatted name. When a contact with that display name
					// already exists, nothing from the card is added or merged.
					if ( contact.getDisplay_name().equals( vCard.getFormattedName().getValue() ) )
					{
						c = contact;
					}
				}

				if ( c == null )
				{
					Contact contact = DatabaseManager.sInstance.newEmptyContact();
					contact.setDisplay_name( vCard.getFormattedName().getValue() );
					List<Address> addresses = vCard.getAddresses();
					for ( Address address : addresses )
					{
						// Each address overwrites the previous one, so only the last address's
						// street and zip are kept. Notes below behave the same way.
						contact.setAddress( address.getStreetAddress() );
						contact.setZip( address.getPostalCode() );
					}

					Birthday birthday = vCard.getBirthday();
					if ( birthday != null )
						contact.setBirthday( birthday.getText() );

					List<Note> notes = vCard.getNotes();
					for ( Note note : notes )
					{
						contact.setNote( note.getValue() );
					}

					//Add the contact.
					long contactId = mContactDao.insert( contact );
					List<Telephone> tels = vCard.getTelephoneNumbers();
					for ( Telephone tel : tels )
					{
						Phone phone = DatabaseManager.sInstance.newEmptyPhone();
						phone.setContact_id( contactId );
						phone.setNumber( tel.getText() );
						// Card telephone types are not mapped; every number is stored as
						// TYPE_OTHER.
						phone.setType( ContactsContract.CommonDataKinds.Phone.TYPE_OTHER );
						DatabaseManager.sInstance.addPhone( phone );
					}

					//Add the contacts emails.
					List<ezvcard.property.Email> emails = vCard.getEmails();
					for ( ezvcard.property.Email email : emails )
					{
						// Fully qualified because ezvcard's Email and the project's Email share a
						// simple name.
						com.project.vegassms.Email eml = DatabaseManager.sInstance.newEmptyEmail();
						eml.setContact_id( contactId );
						eml.setEmail( email.getValue() );
						DatabaseManager.sInstance.addEmail( eml );
					}
				}
			}
		} );
	}

	/**
	 * Delete all calls from the phone log.
	 *
	 * @param listener
	 */
	public void deleteAllCalls( final DeleteAllCallsListener listener )
	{
		ExecutorManager.sInstance.mExecutor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				// Only calls attached to a contact in the list are deleted. The listener is posted
				// to the main thread after the loop finishes.
				List<Contact> contacts = getContacts();
				for ( Contact contact : contacts )
				{
					List<Call> calls = getCalls( contact );
					for ( Call call : calls )
					{
						deleteCall( call );
					}
				}

				if ( listener != null )
				{
					mHandler.post( new Runnable()
					{
						@Override
						public void run()
						{
							listener.onAllCallDeleted();
						}
					} );
				}
			}
		} );
	}

	/**
	 * Delete all messages
	 *
	 * @param listener
	 */
	public void deleteAllMessages( final DeleteAllMessagesListener listener )
	{
		ExecutorManager.sInstance.mExecutor.execute( new Runnable()
		{
			@Override
			public void run()
			{
				// Uses getMessages(Contact), so messages matched by phone number or email are
				// removed too. Locked messages are not skipped here, unlike in
				// deleteAllMessagesForPhone.
				List<Contact> contacts = getContacts();
				for ( Contact contact : contacts )
				{
					List<Message> messages = getMessages( contact );
					for ( Message message : messages )
					{
						deleteMessage( message );
					}
				}

				if ( listener != null )
				{
					mHandler.post( new Runnable()
					{
						@Override
						public void run()
						{
							listener.onMessagesDeleted();
						}
					} );
				}
			}
		} );
	}

	public void deleteAllMessagesForEmail( Email email )
	{
		if ( email != null )
		{
			List<Message> messages = DatabaseManager.sInstance.getMessages( email );
			for ( Message message : messages )
			{
				// Only messages with locked == 0 are deleted. A null email is a no-op, and the
				// work runs on the calling thread.
				if ( message.getLocked() == 0 )
				{
					deleteMessage( message );
				}
			}
		}
	}

	public void deleteAllMessagesForPhone( Phone phone )
	{
		if ( phone != null )
		{
			List<Message> messages = DatabaseManager.sInstance.getMessages( phone );
			for ( Message message : messages )
			{
				// Same rule as for emails: only unlocked messages are deleted, and a null phone
				// does nothing.
				if ( message.getLocked() == 0 )
				{
					deleteMessage( message );
				}
			}
		}
	}

	public void deleteCall( Call call )
	{
		if ( mCallDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mCallDao.delete( call );
	}

	/**
	 * Delete a contact, its messages, phones, emails, photo, and calls.
	 *
	 * @param contact
	 */
	public void deleteContact( Contact contact )
	{
		if ( mContactDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );

		//Clear the image cache.
		SquareManager.sInstance.sPicassoCache.clear();

		//Delete the contacts photo.
		deleteContactPhoto( contact );

		//Delete the contact.
		mContactDao.delete( contact );

		//Delete all messages sent to this contact.
		List<Message> messages = getMessages( contact );
		// getMessages finds phone and email messages through the phones and emails looked up by
		// contact id, so it still works after the contact row is gone. Phones and emails must be
		// deleted after this step, or their messages are no longer found.
		for ( Message message : messages )
		{
			deleteMessage( message );
		}

		//Delete the contact's phones.
		List<Phone> phones = getPhones( contact );
		for ( Phone phone : phones )
		{
			deletePhone( phone );
		}

		//Delete the contact's emails.
		List<Email> emails = getEmails( contact );
		for ( Email email : emails )
		{
			deleteEmail( email );
		}

		//Delete all phone calls from the contact.
		List<Call> calls = getCalls( contact );
		for ( Call call : calls )
		{
			deleteCall( call );
		}
	}

	/**
	 * Delete the email from the database.
	 *
	 * @param email
	 */
	public void deleteEmail( Email email )
	{
		if ( mEmailDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mEmailDao.delete( email );
	}

	/**
	 * Delete the message from the database and the filesystem.
	 *
	 * @param message
	 */
	public void deleteMessage( final Message message )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );

		//Delete the attachment from the file system, if any.
		if ( message.getPath_to_attachment() != null )
		{
			// The attachment path is relative to the app's files directory.
			File file = new File( mContext.getFilesDir(), message.getPath_to_attachment() );
			if ( file.exists() )
			{
				file.delete();
			}
		}

		//Delete the message from the database.
		mMessageDao.delete( message );
		// Listeners are told with DELETE_MESSAGE only after the row is gone. addMessage sends
		// NEW_MESSAGE after an insert and updateMessage sends UPDATED_MESSAGE after an update.
		MessageBus.sInstance.sendMessage( new MessageBus.Command( MessageBus.Command.DELETE_MESSAGE, message ) );
	}

	/**
	 * Delete the pending MMS messages that are due by now.
	 */
	public void deletePendingPdus()
	{
		PduPersister pduPersister = PduPersister.getPduPersister( mContext );

		Cursor c;
		// Removes pending MMS entries due by the current time from the system MMS provider, not
		// from the local database.
		c = pduPersister.getPendingMessages( System.currentTimeMillis() );
		int columnIndexOfId = c.getColumnIndexOrThrow( "msg_id" );
		while( c.moveToNext() )
		{
			Uri uri = ContentUris.withAppendedId( Telephony.Mms.CONTENT_URI, c.getLong( columnIndexOfId ) );
			mContext.getContentResolver().delete( uri, null, null );
		}
		c.close();
	}

	/**
	 * Delete a phone from the database.
	 *
	 * @param phone
	 */
	public void deletePhone( Phone phone )
	{
		if ( mPhoneDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mPhoneDao.delete( phone );
	}

	/**
	 * Get all a calls in the database belonging to a contact ID.
	 *
	 * @param contact
	 * @return
	 */
	public List getCalls( Contact contact )
	{
		if ( mCallDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mCallDao.queryBuilder().where( CallDao.Properties.Contact_id.eq( contact.getId() ) ).orderDesc( CallDao.Properties.Time ).list();
	}

	/**
	 * Get a list of all contacts ordered by display name.
	 *
	 * @return
	 */
	public List<Contact> getContacts()
	{
		if ( mContactDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mContactDao.queryBuilder().orderAsc( ContactDao.Properties.Display_name ).list();
	}

	public List getContactsSorted()
	{
		if ( mContactDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );

		// Flags are refreshed first so that the sort on New_messages and New_calls sees current
		// values.
		updateNewMessages();

		//Sort the contacts alphabetically?
		if ( Preferences.sInstance.isSortAlphabetic() )
		{
			return mContactDao.queryBuilder().orderDesc( ContactDao.Properties.New_messages ).orderDesc( ContactDao.Properties.New_calls ).orderAsc( ContactDao.Properties.Display_name ).list();
		} else
		{
			return mContactDao.queryBuilder().orderAsc( ContactDao.Properties.Sort_order ).orderAsc( ContactDao.Properties.Display_name ).list();
		}

	}

	public Email getEmail( Contact contact, Email eml )
	{
		if ( eml != null )
		{
			List<Email> emails = DatabaseManager.sInstance.getEmails( contact );
			for ( Email email : emails )
			{
				// Returns the instance from the contact's own list, or null when eml is null or is
				// not among them.
				if ( email.getId() == ( eml.getId() ) )
				{
					return email;
				}
			}
		}

		return null;
	}

	public Email getEmailForAddress( String emailAddress )
	{
		List<Email> emails = DatabaseManager.sInstance.getEmails();
		for ( Email email : emails )
		{
			// The address must match exactly, and the first match across all contacts wins.
			if ( email.getEmail().equals( emailAddress ) )
			{
				return email;
			}
		}
		return null;
	}

	/**
	 * Get a list of all email addresses in the database.
	 *
	 * @return
	 */
	public List getEmails()
	{
		if ( mEmailDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mEmailDao.queryBuilder().list();
	}

	/**
	 * Get a list of email addresses belonging to a contact.
	 *
	 * @param contact
	 * @return
	 */
	public List<Email> getEmails( Contact contact )
	{
		if ( mPhoneDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mEmailDao.queryBuilder().where( EmailDao.Properties.Contact_id.eq( contact.getId() ) ).list();
	}

	/**
	 * Get the individual LED color to use for the contact, blue by default.
	 *
	 * @param contact
	 * @return
	 */
	public int getLedColor( Contact contact )
	{
		String color = contact.getLed_color();
		if ( color != null && !color.isEmpty() )
		{
			// Colors are stored without the leading '#'. For example, "ff0000" becomes
			// parseColor("#ff0000"), which is 0xFFFF0000. A malformed value makes parseColor throw
			// IllegalArgumentException.
			return Color.parseColor( "#" + contact.getLed_color() );
		} else
		{
			return Color.BLUE;
		}
	}

	public String getLedColorString( Contact contact )
	{
		// The result includes alpha and has no '#'. Color.BLUE gives "ff0000ff", which getLedColor
		// can parse again.
		return Integer.toHexString( getLedColor( contact ) );
	}

	/**
	 * Get the message from it's id
	 *
	 * @param id
	 * @return
	 */
	public Message getMessage( long id )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		List<Message> list = mMessageDao.queryBuilder().where( MessageDao.Properties.Id.eq( id ) ).list();
		// Returns null when no message has this id.
		return list.size() > 0 ? list.get( 0 ) : null;
	}

	/**
	 * Get any message for the contact with the message text.
	 *
	 * @param contact
	 * @param text
	 * @return
	 */
	public Message getMessage( Contact contact, String text )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		List<Message> list = mMessageDao.queryBuilder().where( MessageDao.Properties.Message.eq( text ) ).where( MessageDao.Properties.Contact_id.eq( contact.getId() ) ).list();
		return list.size() > 0 ? list.get( 0 ) : null;
	}

	/**
	 * Get all messages for the contact, including the numbers and emails belonging to the contact.
	 *
	 * @param contact
	 * @return
	 */
	public List getMessages( Contact contact )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		// Rows with this contact_id are combined with rows whose Cellphone matches any of the
		// contact's numbers or email addresses. The list is not deduplicated: a message that
		// matches both ways appears once per match.
		List<Message> list = mMessageDao.queryBuilder().where( MessageDao.Properties.Contact_id.eq( contact.getId() ) ).list();

		List<Phone> phones = getPhones( contact );
		for ( Phone phone : phones )
		{
			List<Message> phoneMessages = getMessages( phone );
			list.addAll( phoneMessages );
		}

		List<Email> emails = getEmails( contact );
		for ( Email email : emails )
		{
			List<Message> emailMessages = getMessages( email );
			list.addAll( emailMessages );
		}

		return list;
	}

	/**
	 * Get all messages for the email.
	 *
	 * @param email
	 * @return
	 */
	public List getMessages( Email email )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		// Email messages are matched against the Cellphone column, the same column used for phone
		// numbers.
		return mMessageDao.queryBuilder().where( MessageDao.Properties.Cellphone.eq( email.getEmail() ) ).orderAsc( MessageDao.Properties.Time ).list();
	}

	/**
	 * Get all messages for the phone.
	 *
	 * @param phone
	 * @return
	 */
	public List getMessages( Phone phone )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mMessageDao.queryBuilder().where( MessageDao.Properties.Cellphone.eq( phone.getNumber() ) ).orderAsc( MessageDao.Properties.Time ).list();
	}

	/**
	 * Get a phone the by it's id, within a contact's phones.
	 *
	 * @param contact
	 * @param phone
	 * @return
	 */
	public Phone getPhone( Contact contact, Phone phone )
	{
		if ( phone != null )
		{
			List<Phone> phones = DatabaseManager.sInstance.getPhones( contact );
			for ( Phone phn : phones )
			{
				if ( phn.getId() == phone.getId() )
				{
					return phn;
				}
			}
		}
		return null;
	}

	/**
	 * Get a phone by it's number.
	 *
	 * @param number
	 * @return
	 */
	public Phone getPhoneForNumber( String number )
	{
		List<Phone> phones = DatabaseManager.sInstance.getPhones();
		for ( Phone phone : phones )
		{
			// The number must match exactly, so the same number formatted differently is not
			// found. The first match across all contacts wins.
			if ( phone.getNumber().equals( number ) )
			{
				return phone;
			}
		}
		return null;
	}

	/**
	 * Get the numbers belonging to a contact.
	 *
	 * @param contact
	 * @return
	 */
	public List getPhoneNumbers( Contact contact )
	{
		List<Phone> phones = DatabaseManager.sInstance.getPhones( contact );
		List numbers = new ArrayList<String>();
		for ( Phone phone : phones )
		{
			numbers.add( phone.getNumber() );
		}
		return numbers;
	}

	/**
	 * Get a list of all the phones in the database
	 *
	 * @return
	 */
	public List getPhones()
	{
		if ( mPhoneDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mPhoneDao.queryBuilder().list();
	}

	/**
	 * Get all phones belonging to a contact.
	 *
	 * @param contact
	 * @return
	 */
	public List<Phone> getPhones( Contact contact )
	{
		if ( mPhoneDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mPhoneDao.queryBuilder().where( PhoneDao.Properties.Contact_id.eq( contact.getId() ) ).list();
	}

	/**
	 * Get all Pushes in the table.
	 *
	 * @return
	 */
	public List getPushes()
	{
		if ( mPushDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		return mPushDao.queryBuilder().list();
	}

	/**
	 * Initialize the database.
	 *
	 * @param context
	 */
	public void init( Application context )
	{
		//Save the context.
		mContext = context;

		//Get the session.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper( context, "vegas-db", null );
		// All DAOs come from one session on the "vegas-db" database. Until this runs, every method
		// that checks a DAO throws IllegalStateException.
		DaoMaster daoMaster = new DaoMaster( helper.getWritableDatabase() );
		DaoSession daoSession = daoMaster.newSession();

		//And from the session get all the tables.
		mContactDao = daoSession.getContactDao();
		mPhoneDao = daoSession.getPhoneDao();
		mEmailDao = daoSession.getEmailDao();
		mMessageDao = daoSession.getMessageDao();
		mCallDao = daoSession.getCallDao();
		mPushDao = daoSession.getPushDao();
	}

	public boolean isContactSpecificFilterDisabled( Contact contact )
	{
		// A null setting counts as not disabled.
		return contact.getContact_specific_filter_disabled() != null && contact.getContact_specific_filter_disabled() == 1;
	}

	public Call newEmptyCall()
	{
		Call call = new Call();
		call.setCellphone( "" );
		call.setContact_id( 0L );
		call.setDirection( 0 );
		call.setDuration( 0L );
		call.setTime( 0L );
		return call;
	}

	/**
	 * Create a new contact.
	 *
	 * @return
	 */
	public Contact newEmptyContact()
	{
		Contact contact = new Contact();
		contact.setVibration_setting( 1 );
		contact.setSound_setting( 1 );
		contact.setSent_reports( 1 );
		contact.setSnippet( "" );
		contact.setBirthday( "" );
		contact.setSignature_text( "" );
		contact.setPrefix_text( "" );
		contact.setNote( "" );
		contact.setDraft_message( "" );
		contact.setVibration_setting( 1 );
		contact.setSound_setting( 1 );
		contact.setNew_calls( 0 );
		contact.setNew_messages( 0 );
		contact.setBackground( 0 );
		contact.setIncoming_background( "ffffff" ); //White
		contact.setOutgoing_background( "ffffff" ); //White
		contact.setIncoming_text_color( "ffffff" );
		contact.setOutgoing_text_color( "ffffff" );
		contact.setFont( 0 );
		contact.setFont_size( 0 );
		contact.setDelivery_reports( 0 );

		// Overrides the earlier sent_reports value: devices whose manufacturer contains "htc"
		// start with sent reports off.
		contact.setSent_reports( Build.MANUFACTURER.toLowerCase().contains( "htc" ) ? 0 : 1 );

		contact.setSend_confirm( 0 );
		contact.setKeyboard_style( 0 );
		contact.setAuto_closing_keyboard( 0 );
		contact.setNotification_icon( 45 );
		contact.setVibration_pattern( "100, 500, 100, 500, 100, 500" );
		// Needs init() to have run, because mContext supplies the default strings.
		contact.setNotification_title( mContext.getString( R.string.dialog_notification_default_title ) );
		contact.setNotification_body( mContext.getString( R.string.dialog_notification_body_default ) );
		contact.setBlink_rate_on( 100 );
		contact.setBlink_rate_off( 500 );
		contact.setNotification_sound( "" );
		contact.setDisplay_name( "" );
		contact.setRoot_send_to_voicemail( 0 );
		contact.setRoot_call_terminator( 0 );
		contact.setCall_terminator( 0 );
		contact.setCall_silence( 0 );

		//Clear the contact photo.
		deleteContactPhoto( contact );

		// Every new empty contact clears the shared image cache.
		SquareManager.sInstance.sPicassoCache.clear();

		return contact;
	}

	/**
	 * Create a new, empty email address object
	 *
	 * @return
	 */
	public Email newEmptyEmail()
	{
		Email email = new Email();
		email.setContact_id( 0L );
		email.setEmail( "" );
		email.setNew_messages( 0 );
		return email;
	}

	/**
	 * Create a new, empty message
	 *
	 * @return
	 */
	public Message newEmptyMessage()
	{
		Message message = new Message();
		message.setCellphone( "" );
		message.setContact_id( 0L );
		message.setDelivery_report_enabled( 0 );
		message.setDirection( 0 );
		message.setFailure_count( 0 );
		message.setMessage( "" );
		message.setPath_to_attachment( "" );
		message.setReceived( 0 );
		message.setRegular_sms_uri( "" );
		message.setSent( 0 );
		message.setSent_report_enabled( 0 );
		message.setTime( 0L );
		message.setType( 0 );
		message.setLocked( 0 );
		return message;
	}

	/**
	 * Create a new, empty phone number.
	 *
	 * @return
	 */
	public Phone newEmptyPhone()
	{
		Phone phone = new Phone();
		phone.setContact_id( 0L );
		phone.setNew_calls( 0 );
		phone.setNew_messages( 0 );
		phone.setNumber( "" );
		phone.setType( 0 );
		return phone;
	}

	/**
	 * Create a new, empty Push object.
	 *
	 * @return
	 */
	public Push newEmptyPush()
	{
		Push push = new Push();
		push.setContact( new byte[0] );
		push.setPhone( new byte[0] );
		push.setEmail( new byte[0] );
		push.setPdu( new byte[0] );
		push.setFilter_message( false );
		return push;
	}

	/**
	 * Retrieve the display photo for the contact.
	 *
	 * @param contactId
	 * @return
	 */
	public InputStream openDisplayPhoto( long contactId )
	{
		Uri contactUri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, contactId );
		// The true argument asks for the high-resolution display photo when one exists.
		return ContactsContract.Contacts.openContactPhotoInputStream( mContext.getContentResolver(), contactUri, true );
	}

	/**
	 * Add the contact to the top of the contacts list.
	 *
	 * @param contact
	 */
	public void processSortOrder( Contact contact )
	{
		//Get the order of the contacts.
		List<Contact> contacts = sInstance.getContactsSorted();

		//Then look for the index of the current contact.
		for ( int i = 0; i < contacts.size(); ++i )
		{
			Contact existingContact = contacts.get( i );
			if ( existingContact.getId() == contact.getId() )
			{
				// The matched contact is moved to index 0 and the others keep their relative
				// order. For example, A, B, C with C as the target becomes C, A, B.
				contacts.remove( existingContact );
				contacts.add( 0, existingContact );
			}
		}

		//Set the sort order on the updated contacts.
		for ( int i = 0; i < contacts.size(); ++i )
		{
			// Positions are rewritten as 0 to n-1 for every contact, and each write goes through
			// updateContact. For three contacts that means three updates and three list refreshes.
			Contact existingContact = contacts.get( i );
			existingContact.setSort_order( i );
			sInstance.updateContact( existingContact );
		}
	}

	/**
	 * Check to see if the push exists.
	 *
	 * @param push
	 */
	public boolean pushExists( Push push )
	{
		if ( mPushDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );

		List<Push> pushes = mPushDao.queryBuilder().list();
		// The given push and every stored push must parse to a NotificationInd, or the cast
		// throws. Every stored PDU is re-parsed on each call.
		NotificationInd notification = (NotificationInd) new PduParser( push.getPdu() ).parse();
		for ( Push p : pushes )
		{
			NotificationInd storedNotification = (NotificationInd) new PduParser( p.getPdu() ).parse();
			// Two pushes count as the same when their content locations are byte-for-byte equal.
			if ( Arrays.equals( notification.getContentLocation(), storedNotification.getContentLocation() ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove all Pushes from the push table.
	 */
	public void removeAllPushes()
	{
		if ( mPushDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );

		mPushDao.deleteAll();
	}

	/**
	 * Delete the Push object from the table.
	 *
	 * @param push
	 */
	public void removePush( Push push )
	{
		if ( mPushDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mPushDao.delete( push );
	}

	/**
	 * Update a call to a phone.
	 *
	 * @param call
	 */
	public void updateCall( Call call )
	{
		if ( mCallDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mCallDao.update( call );
	}

	/**
	 * Update a contact.
	 *
	 * @param contact
	 */
	public void updateContact( Contact contact )
	{
		// A null contact is ignored. Every update also refreshes ContactListDataManager.
		if ( contact != null )
		{
			if ( mContactDao == null )
				throw new IllegalStateException( "Not initialized in the Application" );
			mContactDao.update( contact );
			ContactListDataManager.sInstance.update();
		}
	}

	/**
	 * Update an email address.
	 *
	 * @param email
	 */
	public void updateEmail( Email email )
	{
		if ( mEmailDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mEmailDao.update( email );
		ContactListDataManager.sInstance.update();
	}

	/**
	 * Update a message.
	 *
	 * @param message
	 */
	public void updateMessage( Message message )
	{
		if ( mMessageDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mMessageDao.update( message );
		MessageBus.sInstance.sendMessage( new MessageBus.Command( MessageBus.Command.UPDATED_MESSAGE, message ) );
	}

	/**
	 * Mark the phone as having a new call and move the contact to the top.
	 *
	 * @param contact
	 * @param phone
	 */
	public void updateNewCallAvailable( Contact contact, Phone phone )
	{
		phone.setNew_calls( 1 );
		// processSortOrder runs before the phone is saved, so the call flag recomputed inside it
		// does not yet include this phone.
		processSortOrder( contact );
		updatePhone( phone );
	}

	/**
	 * Update the contact, letting them know of a new message.
	 *
	 * @param phone
	 * @param email
	 * @param contact
	 * @param body
	 */
	public void updateNewMessageAvailable( Phone phone, Email email, Contact contact, String body )
	{
		if ( email != null )
		{
			email.setNew_messages( 1 );
			updateEmail( email );
		}

		if ( phone != null )
		{
			// Phone and email are saved with the flag before processSortOrder, because
			// getContactsSorted recomputes every contact's flags from its phones and emails. A
			// contact flag with no flagged phone or email behind it is cleared on that recompute.
			phone.setNew_messages( 1 );
			updatePhone( phone );
		}

		contact.setNew_messages( 1 );
		if ( body != null )
			contact.setSnippet( body );

		processSortOrder( contact );
		updateContact( contact );
	}

	/**
	 * Update a phone.
	 *
	 * @param phone
	 */
	public void updatePhone( Phone phone )
	{
		if ( mPhoneDao == null )
			throw new IllegalStateException( "Not initialized in the Application" );
		mPhoneDao.update( phone );
		ContactListDataManager.sInstance.update();
	}
}
