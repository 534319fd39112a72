// Stand-in for Google Play services (sign-in/cloud), which no registry serves.
package com.google.android.gms.common.api;

/** Names a service a client asks for (Drive.API). */
public final class Api {
    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
