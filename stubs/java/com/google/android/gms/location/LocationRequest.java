/*
 * Stand-in for Google Play services' LocationRequest (not served here): how often and how exactly
 * fixes are wanted. As in the original, the fastest interval follows a sixth of the interval until
 * it is set.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    long interval = 60 * 60 * 1000;
    long fastestInterval = interval / 6;
    private boolean fastestIntervalSet;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        if (!fastestIntervalSet) {
            fastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestIntervalSet = true;
        fastestInterval = millis;
        return this;
    }

    /**
     * Any int is taken here, while Play services' setPriority throws IllegalArgumentException for
     * a value that is not a known priority.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
