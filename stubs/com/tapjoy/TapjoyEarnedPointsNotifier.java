// Stand-in for the Tapjoy SDK (offer wall / virtual points), which no registry serves.
package com.tapjoy;

/** Told when points were earned. The stand-in has no offers, so nothing earns points by itself. */
public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int amount);
}
