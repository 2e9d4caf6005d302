/*
 * Stand-in for Google Play services' LocationSettingsStates (not served here): part of a
 * LocationSettingsResult; the app reads nothing from it.
 */
package com.google.android.gms.location;

public final class LocationSettingsStates {
}
