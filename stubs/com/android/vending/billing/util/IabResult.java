// Stand-in for the in-app billing helper (com.android.vending.billing.util), which no registry serves.
package com.android.vending.billing.util;

/** The outcome of a billing call: a response code (0 is success) and a message. */
public class IabResult {
    public static final int OK = 0;
    public static final int FAILED = 1;

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
