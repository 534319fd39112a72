/*
 * Turns the PDUs in an SMS broadcast intent into a three-element array: sender address (String),
 * the concatenated body (String) and timestamp (Long). Reading, decoding and merging are each
 * retried once after an exception.
 */
package com.project.vegassms.helpers;

import android.content.Intent;
import android.telephony.SmsMessage;

public class TelephoneAndMessageFromSMS {
	public static Object[] run(Intent intent) {
		Object[] pdu = null;
		
		try {
			pdu = (Object[]) intent.getExtras().get("pdus");	
		} catch (Exception e) {
			// Retry reading the PDUs once if it fails
			pdu = (Object[]) intent.getExtras().get("pdus");
		}
		
		String address = "",
				body = "";
		long timestamp = 0;

		// With no "pdus" extra, pdu stays null and this line throws outside any catch.
		SmsMessage[] messages = new SmsMessage[pdu.length];

		try {
			for (int i = 0; i < pdu.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
			}
		} catch (Exception e) {
			// Retry creating the messages once if it fails
			for (int i = 0; i < pdu.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
			}
		}

		try {
			// Bodies are appended in PDU order, while address and timestamp are overwritten by
			// each part, so the last part's values are returned.
			for (SmsMessage part : messages) {
				address = part.getDisplayOriginatingAddress().intern();
				body += part.getDisplayMessageBody();
				timestamp = part.getTimestampMillis();
			}
		} catch (Exception e) {

			for (SmsMessage part : messages) {
				address = part.getDisplayOriginatingAddress().intern();
				body += part.getDisplayMessageBody();
				timestamp = part.getTimestampMillis();
			}
		}
		
		return new Object[] {
			address,
			body,
			timestamp
		};
	}
}
