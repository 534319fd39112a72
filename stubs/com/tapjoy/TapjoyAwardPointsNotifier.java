// Stand-in for the Tapjoy SDK (offer wall / virtual points), which no registry serves.
package com.tapjoy;

/** Answers TapjoyConnect.awardTapPoints with the new balance, or the failure. */
public interface TapjoyAwardPointsNotifier {
    void getAwardPointsResponse(String currencyName, int pointTotal);

    void getAwardPointsResponseFailed(String error);
}
