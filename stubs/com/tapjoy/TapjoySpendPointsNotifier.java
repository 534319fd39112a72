// Stand-in for the Tapjoy SDK (offer wall / virtual points), which no registry serves.
package com.tapjoy;

/** Answers TapjoyConnect.spendTapPoints with the balance left, or the failure. */
public interface TapjoySpendPointsNotifier {
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
