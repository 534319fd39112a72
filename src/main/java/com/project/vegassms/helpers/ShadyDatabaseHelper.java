/*
 * Groups string constants for the app's database, one nested class per table: blocked numbers,
 * extended contact notification settings, contacts, messages and calls. Each class exposes a
 * CONTENT_TYPE string and its column names, and holds no logic.
 */
package com.project.vegassms.helpers;

public class ShadyDatabaseHelper {
	/**
	 * Blacklisted numbers table
	 */
	public static final class Blacklist {
		public static final String CONTENT_TYPE = "Blacklist";
		
		/**
		 * The id column uses "_id", the row-id name that Android cursor-based adapters look for.
		 */
		public static final String NUMBER = "number",
									BLACKLIST_ID = "_id";
	}
	
	/**
	 * Table to define extended properties of a contact (notification title, body and icon, blink rates and vibration pattern)
	 */
	public static final class ContactsExtended {
		public static final String CONTENT_TYPE = "ContactsExtended";

		/**
		 * Here the contact key column is "_id", while ShadyContacts stores its key under
		 * "ContactId", so code matching rows across the two tables must use each table's own
		 * constant. BODY is upper case, unlike its neighbours.
		 */
		public static final String CONTACT_ID = "_id",
									TITLE = "title",
									BODY = "BODY",
									NOTIFICATION_ICON = "notificationIcon",
									BLINK_RATE_ON = "blinkRateOn",
									BLINK_RATE_OFF = "blinkRateOff",
									VIBRATION_PATTERN = "vibrationPattern";
	}
	
	/**
	 * Shady Contacts table, holds the contact's information and settings
	 */
	public static final class ShadyContacts {
		/**
		 * The value is singular ("ShadyContact") though the class name is plural, so refer to the
		 * constant rather than retyping the class name.
		 */
		public static final String CONTENT_TYPE = "ShadyContact";
		
		public static final String CONTACT_ID = "ContactId",
									CONTACT_NAME = "Name",
									CONTACT_CELLPHONE = "Cellphone",
									CONTACT_OTHERPHONE = "OtherPhone",
									CONTACT_ADDRESS = "Address",
									CONTACT_CITY = "City",
									CONTACT_STATE = "State",
									CONTACT_ZIP = "Zip",
									CONTACT_EMAIL = "Email",
									CONTACT_BIRTHDAY = "Birthday",
									CONTACT_STAR_COLOR = "StarColor",
									CONTACT_SOUND_SETTING = "SoundSetting",
									CONTACT_VIBRATION_SETTING = "VibrationSetting",
									CONTACT_POSITION = "Position",
									FONT_SIZE = "FontSize",
									HOUR_FORMAT = "HourFormat",
									NEW_MESSAGE = "NewMessage",
									NEW_CALL = "NewCall",
									KEYBOARD_STYLE = "KeyboardStyle",
									BACKGROUND = "Background",
									DRAFT_MESSAGE = "DraftMessage",
									SENT_REPORTS = "SentReports",
									DELIVERY_REPORTS = "DeliveryReports",
									IPHONE_COLORS = "Iphone_Colors",
									PHOTO_PATH = "PhotoPath",
									BACKGROUND_SD_FILEPATH = "BackgroundSDFilepath",
									SIGNATURE_TEXT = "SignatureText",
									FULL_WIDTH = "FullWidth",
									MESSAGER_TEXT_COLOR = "MessagerTextColor",
									FONT = "Font",
									THEME = "Theme",
									NOTE = "Note";
	}
	
	/**
	 * SMS Messages table
	 */
	public static final class ShadySMS implements android.provider.BaseColumns {
		/**
		 * Implementing BaseColumns also brings in _ID and _COUNT; SMS_ID is simply another name
		 * for _ID.
		 */
		public static final String CONTENT_TYPE = "ShadySMS";
		
		public static final String SMS_ID = android.provider.BaseColumns._ID,
									CONTACT_ID = "ContactId",
									MESSAGE = "Message",
									CELLPHONE = "Cellphone",
									TIME = "Time",
									PATH = "Path",

									TYPE = "Type",

									SENT = "Sent",

									RECEIVED = "Received";
	}

	/**
	 * Follows the ShadySMS pattern: CALL_ID aliases BaseColumns._ID and CONTACT_ID shares the
	 * "ContactId" name.
	 */
	public static final class ShadyCalls implements android.provider.BaseColumns {
		public static final String CONTENT_TYPE = "ShadyCalls";

		public static final String CALL_ID = android.provider.BaseColumns._ID,
									CONTACT_ID = "ContactId",
									CELLPHONE = "Cellphone",
									TIME = "Time",
									TYPE = "Type",
									DURATION = "Duration";
	}
}
