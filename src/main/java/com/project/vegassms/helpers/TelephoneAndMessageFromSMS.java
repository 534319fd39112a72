package com.project.vegassms.helpers;

import android.content.Intent;
import android.telephony.SmsMessage;

public class TelephoneAndMessageFromSMS {
	/**
	 * Returns {address String, body String, timestamp Long}. Callers must cast each element.
	 */
	public static Object[] run(Intent intent) {
		Object[] pdu = null;
		
		try {
			pdu = (Object[]) intent.getExtras().get("pdus");	
		} catch (Exception e) {
			// Retry reading the PDUs once if it fails
			pdu = (Object[]) intent.getExtras().get("pdus");
		}
		
		String mEmail = "",
				mBody = "";
		long timestamp = 0;

		SmsMessage[] mMessage = new SmsMessage[pdu.length];

		try {
			for (int i = 0; i < pdu.length; i++) {
				mMessage[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
			}
		} catch (Exception e) {
			// Retry creating the messages once if it fails
			for (int i = 0; i < pdu.length; i++) {
				mMessage[i] = SmsMessage.createFromPdu((byte[]) pdu[i]);
			}
		}

		try {
			for (SmsMessage mCurrent : mMessage) {
				// The body joins the parts in PDU order. The address and timestamp come from the
				// last part.
				mEmail = mCurrent.getDisplayOriginatingAddress().intern();
				mBody += mCurrent.getDisplayMessageBody();
				timestamp = mCurrent.getTimestampMillis();
			}
		} catch (Exception e) {

			for (SmsMessage mCurrent : mMessage) {
				mEmail = mCurrent.getDisplayOriginatingAddress().intern();
				mBody += mCurrent.getDisplayMessageBody();
				timestamp = mCurrent.getTimestampMillis();
			}
		}
		
		return new Object[] {
			mEmail,
			mBody,
			timestamp
		};
	}
}
