/*
 * Finds the device's location once and signals completion through a caller-supplied Callable,
 * leaving the result in latitude, longitude and location, and cell data from a GSM cell in cellId
 * and cellLac. determineLocation picks GPS when it is enabled and the network provider otherwise,
 * then checks permissions; with both granted it uses the last known fix or, if there is none,
 * registers a listener that waits for one fix. The Callable takes no arguments, so callers read
 * the fields after it runs. Every path except the permission request calls back, either at once or
 * later from the listener, sometimes before any coordinate is set.
 */
package com.selnemex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.selnemex.permission.base.PermissionBase;
import com.selnemex.permission.compat.PermissionCompat;

import java.util.concurrent.Callable;

public class LocationFinder {
    static final String TAG = LocationFinder.class.getSimpleName();
    /**
     * Used for system services and permission checks; it must be an Activity whenever a permission
     * is missing.
     */
    private final Context context;
    protected LocationManager locationManager;
    /**
     * Kept so the listener can call it later.
     */
    Callable<Void> callback;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Stays 0 until a fix is stored.
     */
    double latitude;
    double longitude;
    /**
     * Stays 0 when no GSM cell location is found.
     */
    double cellId;
    double cellLac;
    Location location;
    private String provider;

    public LocationFinder(Context context) {
        this.context = context;
    }

    /**
     * From KitKat on, reads the LOCATION_MODE setting and treats a missing setting as off; on
     * earlier versions location counts as on when the allowed-providers string is non-empty.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            final String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Each call replaces the stored callback, so a listener still waiting from an earlier call
     * reports to the newest one.
     */
    protected final void determineLocation(final Callable<Void> callback) {
        this.callback = callback;
        // Any exception in this block is swallowed, and the callback then runs without a location.
        try {
            // Kept in a field so the listener can remove itself through it.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            this.gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            this.networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Network is the default and GPS replaces it whenever GPS is enabled; if neither is
            // enabled the network provider is still used.
            this.provider = LocationManager.NETWORK_PROVIDER;
            if (gpsEnabled) this.provider = LocationManager.GPS_PROVIDER;
            // Both fine and coarse permissions must be granted, though only the fine one is
            // requested below.
            if (PermissionBase.checkPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    &&
                    PermissionBase.checkPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                // Check if there is a cell tower around us; a CDMA cell gives no GSM cell location
                CellLocation cellLocation = telephonyManager.getCellLocation();
                GsmCellLocation gsmCellLocation = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
                // Cell id and LAC are read as ints and stored as doubles.
                if (gsmCellLocation != null) {
                    this.cellId = gsmCellLocation.getCid();
                    this.cellLac = gsmCellLocation.getLac();
                }
                // With location services off, the callback runs with only cell data, if any, and
                // no coordinates.
                if (!isLocationEnabled()) {
                    callback.call();
                } else {
                    //noinspection MissingPermission
                    this.location = locationManager.getLastKnownLocation(provider);
                    // A cached fix is used at once without waiting for a new one.
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        callback.call();
                    } else {
                        // Asks for updates every 100 ms or 1 m. The listener removes itself on the
                        // first fix or a disabled provider, so the callback runs once.
                        locationManager.requestLocationUpdates(
                                provider, 100, 1f, new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {
                                        // The fields are set before calling back so the callback
                                        // can read them.
                                        longitude = location.getLongitude();
                                        latitude = location.getLatitude();
                                        LocationFinder.this.location = location;
                                        locationManager.removeUpdates(this);
                                        try {
                                            LocationFinder.this.callback.call();
                                        } catch (Exception e) {
                                            // ignore
                                        }
                                    }

                                    @Override
                                    public void onStatusChanged(String s, int i, Bundle bundle) {
                                    }

                                    @Override
                                    public void onProviderEnabled(String s) {
                                    }

                                    @Override
                                    public void onProviderDisabled(String s) {
                                        // A disabled provider ends the wait with no new
                                        // coordinates, and earlier field values stay.
                                        locationManager.removeUpdates(this);
                                        try {
                                            LocationFinder.this.callback.call();
                                        } catch (Exception e) {
                                            // ignore
                                        }
                                    }
                                });

                    }
                }
            } else {
                // If a rationale is due, the callback runs without a location. Otherwise permission
                // is requested from the Activity, and this call ends without calling back; a context
                // that is not an Activity ends in the catch below, which calls back.
                if (PermissionCompat.shouldShowRationale(
                        (Activity) this.context, Manifest.permission.ACCESS_FINE_LOCATION))
                    callback.call();
                else
                    PermissionCompat.requestPermissions((Activity) this.context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            }

        } catch (Exception e) {
            // An exception from the callback itself is dropped here.
            try {
                callback.call();
            } catch (Exception ignore) {
                // ignore
            }
        }
    }

}
