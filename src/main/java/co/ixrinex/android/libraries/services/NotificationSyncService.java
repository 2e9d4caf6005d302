/*
 * Posts this device's notification preferences: the URL is keyed by the app id, and the payload
 * holds the device id, the app id and the news and update toggles from AppPreferences.
 * startNotificationSync starts it with the action that SyncService handles.
 */
package co.ixrinex.android.libraries.services;

import android.content.Context;

import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.DeviceIdProvider;
import co.ixrinex.android.libraries.util.NetworkHelper;

import org.json.JSONObject;

public class NotificationSyncService extends SyncService {
    public static void startNotificationSync(Context context) {
        launch(context, NotificationSyncService.class);
    }

    @Override
    protected String getSyncUrl() {
        return NetworkHelper.getNotificationSettingsUrl(
                AppHelper.getAppId(this));
    }

    @Override
    protected JSONObject buildPayload() {
        return NetworkHelper.createNotificationSettingsJson(
                new DeviceIdProvider(this).getDeviceId().toString(),
                AppHelper.getAppId(this),
                AppPreferences.isNewsNotificationsEnabled(this),
                AppPreferences.isUpdateNotificationsEnabled(this)
        );
    }
}
