/*
 * Stand-in for Google Play services' Status (not served here): a status code and, where the user
 * can fix the cause, the screen that fixes it.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status implements Result {

    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /**
     * Opens the fixing screen for a result; does nothing when there is none.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // The real Status starts a PendingIntent through startIntentSenderForResult; here a plain
        // Intent goes to startActivityForResult.
        if (resolution != null) {
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
