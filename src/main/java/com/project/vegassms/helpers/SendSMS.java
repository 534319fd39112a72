package com.project.vegassms.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.dalrevia.mms.android.telephony.PhoneNumberUtils;
import com.project.vegassms.Contact;
import com.project.vegassms.Message;
import com.project.vegassms.Phone;
import com.project.vegassms.managers.DatabaseManager;
import com.project.vegassms.managers.Preferences;
import com.project.vegassms.receivers.BaseReceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SendSMS {
	/**
	 * Create the message to be sent and return it
	 */
	public static Message createMessage(Context c, Phone number, Contact contact, String message, int type) {
		Message m = DatabaseManager.sInstance.newEmptyMessage();
		
		// Set the cellphone to sort by contact
		m.setCellphone(number.getNumber());
		m.setContact_id(contact.getId());
		m.setDirection(1);
		
		// Appends the signature and prepends the prefix to the message if they are not blank
		if (!contact.getSignature_text().equals(""))
			message += "\n\n" + contact.getSignature_text();
		
		// The signature is appended before the prefix is added, so the result is "prefix
		// message\n\nsignature". For example, prefix "A", message "hi" and signature "S" give "A
		// hi\n\nS".
		if (!contact.getPrefix_text().equals(""))
			message = contact.getPrefix_text() + " " + message;
		
		m.setMessage(message);
		
		// Get the current time to send the message
		m.setTime(System.currentTimeMillis());
		
		// We have not received the SMS and we have not send it yet
		m.setReceived(0);
		m.setSent(0);
		
		// Set the default values for attachments
		m.setPath_to_attachment("");
		
		// Sets how this message will be sent
		m.setType(type);
		
		// Set the delivery and sent reports
		m.setSent_report_enabled(contact.getSent_reports());
		m.setDelivery_report_enabled(contact.getDelivery_reports());
		
		// Add the message to the database so we can keep track of it's status
		m.setId(DatabaseManager.sInstance.addMessage(m));
		
		return m;
	}
	
	/**
	 * Convert the message object to a byte[] that can be transferred through an intent
	 */
	private static byte[] getBytes(Object o) throws IOException {
		// Uses Java serialization, so the Message must be Serializable. If it is not, writeObject
		// throws and run() sends nothing.
		ByteArrayOutputStream	buffer = new ByteArrayOutputStream();		

		ObjectOutputStream	oos = new ObjectOutputStream(buffer);
		oos.writeObject(o);

		return buffer.toByteArray();
	}
	
	/**
	 * Send the SMS
	 */
	public static void run(Context c, Message m) {
		try {
			// The bytes are taken before sending, so report receivers get the message as it stood
			// at this point, with sent still 0.
			byte[] messageBytes = getBytes(m);

			BaseReceiver.Log.d(Message.class.getSimpleName(), "Sending SMS: " + m.getId());
			
			String message = m.getMessage();
			
			// Splits the message into parts if we are past the threshold for one text
			ArrayList<String> messages = SmsManager.getDefault().divideMessage(message);
			
			// Arrays for PendingIntents for sending/delivery reports
			ArrayList<PendingIntent> sent = new ArrayList<PendingIntent>(),
										delivery = new ArrayList<PendingIntent>();
			
			// Specifies whether the user wants sent/delivery reports
			boolean deliveryEnabled = m.getDelivery_report_enabled() == 1 ? true : false,
					sentEnabled = m.getSent_report_enabled() == 1 ? true : false;
			
			// Every PendingIntent of one kind has the same action, request code and extras. With
			// FLAG_UPDATE_CURRENT the system resolves them to one shared intent. The request code
			// is the id cut to an int, so ids above Integer.MAX_VALUE wrap.
			if (deliveryEnabled && sentEnabled) {
				// We want both delivery and sent
				for (int x = 0; x < messages.size(); x++) {
					sent.add(PendingIntent.getBroadcast(c,
							m.getId().intValue(),
							new Intent("vegas_sms_sent_sms_receiver").putExtra("smsObject", messageBytes),
							PendingIntent.FLAG_UPDATE_CURRENT));

					delivery.add(PendingIntent.getBroadcast(c,
							m.getId().intValue(),
							new Intent("vegas_sms_delivery_sms_receiver").putExtra("smsObject", messageBytes),
							PendingIntent.FLAG_UPDATE_CURRENT));
				}
			} else if (deliveryEnabled) {
				// We want just delivery reports
				for (int x = 0; x < messages.size(); x++) {
					delivery.add(PendingIntent.getBroadcast(c,
							m.getId().intValue(),
							new Intent("vegas_sms_delivery_sms_receiver").putExtra("smsObject", messageBytes),
							PendingIntent.FLAG_UPDATE_CURRENT));
				}
			} else if (sentEnabled) {
				// We want just sent reports
				for (int x = 0; x < messages.size(); x++) {
					sent.add(PendingIntent.getBroadcast(c,
							m.getId().intValue(),
							new Intent("vegas_sms_sent_sms_receiver").putExtra("smsObject", messageBytes),
							PendingIntent.FLAG_UPDATE_CURRENT));
				}
			}
			
			// Strips formatting characters from the stored number before it is used as the
			// destination.
			String phone = PhoneNumberUtils.normalizeNumber(m.getCellphone());

			// Empty report lists are passed as null, so no reports are requested. In split mode
			// each part goes as its own SMS, and every part reuses the first intent, giving one
			// report per part with the same payload.
			if (!Preferences.sInstance.isSMSSplitEnabled()) {
				// User wants multipart messages as one
				SmsManager.getDefault().sendMultipartTextMessage(
						phone,	// Destination Address
						null, 		// Service Center Address
						messages,	// The message
						(sent.size() > 0 ? sent : null), 		// Status
						(delivery.size() > 0 ? delivery : null));	// Delivery Status
			} else {
				// User wants each message split up from the long one
				for (String part : messages) {
					SmsManager.getDefault().sendTextMessage(
							phone, 		// Destination Address
							null, 			// Service Center Address
							part, 			// The message
							(sent.size() > 0 ? sent.get(0) : null),			// Status
							(delivery.size() > 0 ? delivery.get(0) : null));	// Delivery Status
				}
			}
		} catch (Exception e) {
			// Any failure, including serialization, is only printed. The row stays in the database
			// with sent 0.
			e.printStackTrace();
		}
	}
}
