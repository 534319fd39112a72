package com.project.vegassms.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.project.vegassms.Contact;
import com.project.vegassms.dialogs.NotificationIconChooser;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;

import java.util.Arrays;
import java.util.List;

/**
 * Posts the disguised notification for a contact and can also write a decoy text to the system SMS
 * store.
 */
public class SendShadyNotification {
	/**
	 * Inserts an unread text whose address is the configured title. On Android 4.4 and later the
	 * provider only accepts this from the default SMS app.
	 */
	private static void processDummyText(Context c) {
		ContentValues values = new ContentValues();
		
		values.put("address", Preferences.sInstance.getDummyTextTitle());
		values.put("date", System.currentTimeMillis());
		values.put("body", Preferences.sInstance.getDummyTextBody());
		values.put("read", 0);
		
		c.getContentResolver().insert(Uri.parse("content://sms/"), values);
	}
	
	/**
	 * Post the notification
	 */
	public static void run(Context c, Contact contact) {
		if (Preferences.sInstance.isVegasNotificationsEnabled()) {
			NotificationManager mManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			
			final Notification.Builder mBuilder = new Notification.Builder(c);
			
			// The contact's icon setting indexes NOTIFICATION_ICONS, so a value out of range
			// throws. It also picks the notification id below.
			int notificationSetting = contact.getNotification_icon(),
					notificationIcon = NotificationIconChooser.NOTIFICATION_ICONS[notificationSetting];
			
			// Default sound/vibration flags for the notification
			int notificationDefaults = 0;
			
			// Sets the small icon for the notification 
			mBuilder.setSmallIcon(notificationIcon);
			
			if (Preferences.sInstance.vegasContactSoundAlerts() &&
					contact.getSound_setting() == 1) {
				boolean enableDefaultSounds = false;
				
				// Sets the sound
				if (!contact.getNotification_sound().equals("")) {
					String notificationSound = contact.getNotification_sound();
					
					Uri uri = Uri.parse(notificationSound);
					
					// Set the sound for the notification
					// If it fails, use the default sounds for a notification
					if (RingtoneManager.getRingtone(c, uri) != null) {
						mBuilder.setSound(uri);
					} else {
						enableDefaultSounds = true;
					}
				} else {
					enableDefaultSounds = true;
				}
				
				if (enableDefaultSounds) {
					notificationDefaults = notificationDefaults | Notification.DEFAULT_SOUND;
				}
			}
			
			// Set the vibration alerts
			if (Preferences.sInstance.vegasContactVibrationAlerts() &&
					contact.getVibration_setting() == 1) {
				boolean enableDefaultVibration = false;
				
				// True when the phone is not in a call
				boolean notInCall = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).
						getCallState() != TelephonyManager.CALL_STATE_OFFHOOK;
				
				// Don't vibrate while the phone is in a call
				if (notInCall) {
					// Vibration is skipped entirely during an off-hook call, including the default
					// fallback.
					long[] vibrationPattern = toLongArray(Arrays.asList(contact.getVibration_pattern().split(",")));
					
					// Check if the vibration pattern is valid, if it isn't enable with the default vibration
					if (vibrationPattern == null) {
						enableDefaultVibration = true;
					} else {
						mBuilder.setVibrate(vibrationPattern);
					}
				}
				
				if (enableDefaultVibration) {
					notificationDefaults = notificationDefaults | Notification.DEFAULT_VIBRATE;
				}
			}
			
			// Defaults are set only when a fallback is needed, so a custom sound or vibration is
			// not overridden.
			if (notificationDefaults != 0) {
				mBuilder.setDefaults(notificationDefaults);
			}
			
			// Set the fields for the notification itself
			mBuilder.setContentTitle(contact.getNotification_title());
			mBuilder.setTicker(contact.getNotification_title());
			mBuilder.setContentText(contact.getNotification_body());
			
			// Set the LED Color for the notification
			mBuilder.setLights(DatabaseManager.sInstance.getLedColor(contact), contact.getBlink_rate_on(), contact.getBlink_rate_off());
			
			// Set the time of the notification
			mBuilder.setWhen(System.currentTimeMillis());
			
			// Allow the notification to be canceled
			mBuilder.setAutoCancel(true);
			
			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier content intent for each
			// new post.
			mBuilder.setContentIntent(PendingIntent.getActivity(c, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT));
			
			// Post the notification
			mManager.notify(500000 + notificationSetting, mBuilder.build());
		}
		
		// Runs even when notifications are off.
		if (Preferences.sInstance.isDummyTextsEnabled()) {
			processDummyText(c);
		}
	}
	
	/**
	 * Parses a comma list such as "0,200,100" into {0, 200, 100}. Any part that is not a number
	 * gives null. An empty pattern splits to [""], so it also gives null.
	 */
	static long[] toLongArray(List<String> list)  {
		try {
			if (list.size() == 0) {
				return null;
			}
			
			long[] ret = new long[list.size()];
			
			for (int i = 0; i < ret.length; i++) {
				ret[i] = Long.parseLong(list.get(i).trim());
			}
			
			return ret;
		} catch (Exception e) {
			return null;
		}
	}  
}
