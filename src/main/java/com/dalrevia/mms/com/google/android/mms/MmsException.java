package com.dalrevia.mms.com.google.android.mms;

/**
 * Thrown when a message cannot be stored or sent.
 */
public class MmsException extends Exception {

    public MmsException() {
        super();
    }

    public MmsException(String message) {
        super(message);
    }
}
