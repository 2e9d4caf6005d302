/*
 * Stand-in for Google Play services' ConnectionResult (not served here): why a client could not
 * connect.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int API_UNAVAILABLE = 16;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
