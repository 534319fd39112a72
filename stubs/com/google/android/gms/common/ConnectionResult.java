// Stand-in for Google Play services (sign-in/cloud), which no registry serves.
package com.google.android.gms.common;

/** Why a connection failed. The stand-in's connection never fails, so none is ever made. */
public class ConnectionResult {
    private ConnectionResult() {
    }
}
