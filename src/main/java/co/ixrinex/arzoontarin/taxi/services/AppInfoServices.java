/*
 * Device-info background service for this app. The static starters pass this class to the
 * DeviceInfoService launchers for the config fetch, the device info upload and the push id sync.
 * The override below builds the payload that is uploaded.
 */
package co.ixrinex.arzoontarin.taxi.services;

import android.content.Context;

import co.ixrinex.android.libraries.services.DeviceInfoService;
import co.ixrinex.android.libraries.sync.device.DeviceInfo;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.DeviceInfoHelper;
import co.ixrinex.arzoontarin.taxi.utils.ApiConfig;
import co.ixrinex.arzoontarin.taxi.utils.AppInfo;

import org.json.JSONObject;

public class AppInfoServices extends DeviceInfoService {

    public static void startFetchConfig(Context context) {
        startFetchConfig(context, AppInfoServices.class);
    }

    public static void startSync(Context context) {
        startSendDeviceInfo(context, AppInfoServices.class);
    }

    /**
     * MainActivity passes the push user id.
     */
    public static void startSyncOneSignal(Context context, String playerId) {
        startSyncOneSignal(context, AppInfoServices.class, playerId);
    }

    /**
     * Same as startSync: it issues a fresh device info send and does not stop anything first.
     */
    public static void restartSync(Context context) {
        startSync(context);
    }

    /**
     * Starts from the common collected device info and overwrites the app id, both notification
     * preferences and both version fields with this app's values. It then serializes the result
     * with ApiConfig.toJson.
     */
    @Override
    protected JSONObject getDeviceInfoJson() {
        DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().collectDeviceInfo(this);
        deviceInfo.appId = AppInfo.getAppId(this);
        deviceInfo.notifNews = AppPreferences.isNewsNotificationsEnabled(this);
        deviceInfo.notifUpdate = AppPreferences.isUpdateNotificationsEnabled(this);
        deviceInfo.appVersionCode = AppHelper.getVersionCode(this);
        deviceInfo.appVersionName = AppHelper.getInstance().getVersionName(this);
        return ApiConfig.toJson(deviceInfo);
    }
}
