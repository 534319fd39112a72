// Stand-in for the Tapjoy SDK (offer wall / virtual points), which no registry serves.
// No server: the balance is kept locally, starts at 0 and never grows by itself. Only
// awardTapPoints, which nothing in the app calls (a test's own call), adds points.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

    static final String CURRENCY_NAME = "points";

    private static TapjoyConnect sInstance;
    private static boolean sLogging;

    private int mBalance = 0;
    private TapjoyEarnedPointsNotifier mEarnedPointsNotifier;
    private TapjoyVideoNotifier mVideoNotifier;

    public static void enableLogging(boolean enable) {
        sLogging = enable;
    }

    /** Every request makes a fresh connection, whose balance starts at 0. */
    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        sInstance = new TapjoyConnect();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return sInstance;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints(CURRENCY_NAME, mBalance);
    }

    /** Fails, leaving the balance as it is, when the balance would drop below 0. */
    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount < 0 || mBalance - amount < 0) {
            notifier.getSpendPointsResponseFailed("Balance too low to spend " + amount);
            return;
        }
        mBalance -= amount;
        notifier.getSpendPointsResponse(CURRENCY_NAME, mBalance);
    }

    /** Adds points; only a test calls this. */
    public void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
        if (amount < 0) {
            notifier.getAwardPointsResponseFailed("Cannot award " + amount);
            return;
        }
        mBalance += amount;
        notifier.getAwardPointsResponse(CURRENCY_NAME, mBalance);
    }

    /** There is no offer wall here: nothing is shown and no points are earned. */
    public void showOffers() {
    }

    /** No server to report to. */
    public void actionComplete(String actionId) {
    }

    public void appPause() {
    }

    public void appResume() {
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        mEarnedPointsNotifier = notifier;
    }

    public void setVideoNotifier(TapjoyVideoNotifier notifier) {
        mVideoNotifier = notifier;
    }
}
