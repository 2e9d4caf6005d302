/*
 * Stand-in for Google Play services' SettingsApi (not served here): answers from Android's
 * LocationManager. A high-accuracy request needs GPS on, any other request GPS or network. When
 * the needed provider exists but is off, the resolution is Android's location settings screen.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    /**
     * This is answered from LocationManager alone, at the time of the call. Play services checks
     * through its own app and, when the setting can be fixed, offers a dialog that turns location
     * on rather than the settings screen.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsPresent = lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
        boolean networkPresent = lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);

        boolean needGps = false;
        for (LocationRequest locationRequest : request.requests) {
            needGps |= locationRequest.priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        boolean satisfied = needGps ? gps : gps || network;
        boolean fixable = needGps ? gpsPresent : gpsPresent || networkPresent;

        Status status;
        if (satisfied) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS, null);
        } else if (fixable) {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, null);
        }
        return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates()));
    }
}
