// Stand-in for Google Play services (sign-in/cloud), which no registry serves.
package com.google.android.gms.common.api;

/** Names an access scope a client asks for (Drive.SCOPE_FILE, Drive.SCOPE_APPFOLDER). */
public final class Scope {
    private final String mName;

    public Scope(String name) {
        mName = name;
    }
}
