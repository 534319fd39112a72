// Stand-in for the Tapjoy SDK (offer wall / virtual points), which no registry serves.
package com.tapjoy;

/** Answers TapjoyConnect.getTapPoints with the current balance. */
public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
