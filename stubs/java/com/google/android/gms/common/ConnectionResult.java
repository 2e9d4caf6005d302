/*
 * Stand-in for Google Play services' ConnectionResult (not served here): handed to
 * OnConnectionFailedListener when a client cannot connect; the app reads nothing from it.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
