package com.dalrevia.mms.android.provider;

import android.util.Patterns;

/**
 * The parts of the messaging provider's contract the app calls that the platform's public
 * android.provider.Telephony does not offer.
 */
public final class Telephony {

    private Telephony() {
    }

    public static final class Mms {

        private Mms() {
        }

        /**
         * True when the whole address is an e-mail address rather than a phone number.
         */
        public static boolean isEmailAddress(String address) {
            if (address == null) {
                return false;
            }
            return Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches();
        }
    }
}
