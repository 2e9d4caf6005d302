/*
 * Returns a UUID that is created once and stored as text in the shared preferences, so later calls
 * and later runs return the same value until the app's data is cleared.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import co.ixrinex.android.libraries.preferences.PreferencesHelper;

/**
 * A random id made on first use and kept in the preferences, so it stays the same for the
 * install.
 */
public class DeviceIdProvider {

    private static final String KEY_DEVICE_ID = "device_id";
    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public UUID getDeviceId() {
        // The lock is on the class, not the instance, so two providers cannot both find no id and
        // store two different ones.
        synchronized (DeviceIdProvider.class) {
            SharedPreferences preferences = PreferencesHelper.getSharedPreferences(context);
            String id = preferences.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit writes synchronously before returning, so the id is on disk before it is
                // handed out.
                preferences.edit().putString(KEY_DEVICE_ID, id).commit();
            }
            // The stored text is parsed again on every call; a stored value that is not UUID text
            // makes fromString throw IllegalArgumentException.
            return UUID.fromString(id);
        }
    }
}
