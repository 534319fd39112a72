// Stand-in for the Tapjoy SDK (offer wall / virtual points), which no registry serves.
package com.tapjoy;

/** Video ad events. The stand-in shows no videos, so it never calls these. */
public interface TapjoyVideoNotifier {
    void videoStart();

    void videoError(int statusCode);

    void videoComplete();
}
