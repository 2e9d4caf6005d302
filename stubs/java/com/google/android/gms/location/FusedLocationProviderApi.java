/*
 * Stand-in for Google Play services' FusedLocationProviderApi (not served here; the fused provider
 * runs in the Play services app): hands on to Android's LocationManager. Updates come on the main
 * looper from GPS (high accuracy only) and network; a new request for a listener replaces its
 * old one, and fixes stop once the client is disconnected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<>();

    /**
     * The newest last-known fix of the enabled providers, or null.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = locationManager(client);
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        final LocationManager lm = locationManager(client);
        android.location.LocationListener old = registrations.remove(listener);
        if (old != null) {
            lm.removeUpdates(old);
        }
        android.location.LocationListener adapter = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The real API drops a client's requests when it disconnects; here the
                // registration lingers until the next fix finds the client disconnected.
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    lm.removeUpdates(this);
                    registrations.values().remove(this);
                }
            }
        };
        registrations.put(listener, adapter);
        String[] providers = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (lm.getAllProviders().contains(provider)) {
                // fastestInterval becomes LocationManager's minimum time; the real provider aims
                // at the request's interval and uses fastestInterval only as a cap.
                lm.requestLocationUpdates(provider, request.fastestInterval, 0f, adapter, Looper.getMainLooper());
            }
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
