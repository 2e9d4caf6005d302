/*
 * Answers connectivity questions and builds the service's request URLs and JSON bodies.
 * Connectivity checks read the active network through the base context from AppConfig, so they
 * take no Context argument; isWifiConnected and isFastConnected both build on
 * getActiveNetworkInfo. URL builders append query parameters to getBaseUrl, starting with "?" and
 * joining later ones with "&". JSON helpers fill a DeviceInfo or DeviceSettings and turn it into a
 * JSONObject through the app's Gson instance.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.models.DeviceSettings;
import co.ixrinex.android.libraries.sync.device.DeviceInfo;

public class NetworkHelper {

    private static NetworkHelper instance;

    public static synchronized NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) AppConfig.getInstance().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and both connection checks treat that as not
        // connected.
        return cm.getActiveNetworkInfo();
    }

    public boolean isWifiConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Acts only on the positive button with request code 100, which opens the wifi settings. Every
     * other code and button does nothing.
     */
    private DialogHelper.ButtonCallback dialogListener = new DialogHelper.NoOpButtonCallback() {
        @Override
        public void onPositive(int requestCode) {
            switch (requestCode) {
                case 100:
                    AppConfig.getInstance().getBaseContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
            }
        }
    };

    public boolean isFastConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // isConnected is checked first, so a network that is present but still connecting counts
        // as not fast.
        return networkInfo != null && networkInfo.isConnected() && isFastNetworkType(networkInfo.getType(), networkInfo.getSubtype());
    }

    /**
     * Whether the connection counts as fast: wifi, or one of the faster mobile network types.
     *
     * NETWORK_TYPE_1xRTT		Current network is 1xRTT 7
     * NETWORK_TYPE_CDMA		Current network is CDMA: Either IS95A or IS95B 4
     * NETWORK_TYPE_EDGE		Current network is EDGE 2
     * NETWORK_TYPE_EHRPD		Current network is eHRPD	14
     * NETWORK_TYPE_EVDO_0		Current network is EVDO revision 0 5
     * NETWORK_TYPE_EVDO_A		Current network is EVDO revision A 6
     * NETWORK_TYPE_EVDO_B		Current network is EVDO revision B 12
     * NETWORK_TYPE_GPRS		Current network is GPRS 1
     * NETWORK_TYPE_HSDPA		Current network is HSDPA 8
     * NETWORK_TYPE_HSPA		Current network is HSPA 10
     * NETWORK_TYPE_HSPAP		Current network is HSPA+ 15
     * NETWORK_TYPE_HSUPA		Current network is HSUPA 9
     * NETWORK_TYPE_IDEN		Current network is iDen 11
     * NETWORK_TYPE_LTE			Current network is LTE 13
     * NETWORK_TYPE_UMTS		Current network is UMTS 3
     * NETWORK_TYPE_UNKNOWN		Unknown 0

     * @param type connection type
     * @param subType mobile network subtype
     * @return true for wifi or a fast mobile network
     */
    public boolean isFastNetworkType(int type, int subType) {
        // Wifi is always fast. Mobile is fast only for the listed subtypes, so EDGE or GPRS gives
        // false, and any other connection type also gives false.
        return (type != ConnectivityManager.TYPE_WIFI ?
                (type == ConnectivityManager.TYPE_MOBILE ? (subType == TelephonyManager.NETWORK_TYPE_UMTS ||
                        subType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        subType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        subType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                        subType == TelephonyManager.NETWORK_TYPE_HSPA ||
                        subType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                        subType == TelephonyManager.NETWORK_TYPE_LTE ||
                        subType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                        subType == TelephonyManager.NETWORK_TYPE_HSPAP) : false) :
                true);
    }


    /**
     * Formats in the device's time zone with Locale.US digits, which the server reads, then
     * URL-encodes the result. Null if encoding fails.
     */
    public static String formatEncodedDate(String format, long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date d = new Date(timeStamp);
        String result = sdf.format(d);
        String s = null;
        try {
            // URLEncoder turns spaces into "+", which is then swapped for "%20". Colons become
            // %3A, so a time of 10:05 is sent as "10%3A05".
            s = URLEncoder.encode(result, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    // ================= url calculation functions ===========================

    public static String getBaseUrl() {
        return "https://service.example";
    }

    public static String getAppsUrl(long localDbid) {

        // With localDbid 42, this builds the path /api/v1/apps?os=1&except=42 after the base URL.
        String exceptDbidParam = String.format("except=%s", localDbid);

        String url = getBaseUrl() + "/api/v1/apps" +
                GET_QUERY_START +
                "os=1" +
                toQueryParam(exceptDbidParam);

        return url;
    }

    public static String getAppsSyncUrl(long localDbid, Date currentSyncDate) {

        String exceptDbidParam = String.format("except=%s", localDbid);
        // The date goes through formatEncodedDate, so its space and colons arrive percent-encoded.
        // A null result from that call would be inserted as the text null.
        String lastSyncDateParam = String.format("lastSync=%s", formatEncodedDate("yyyy-MM-dd HH:mm:ss", currentSyncDate.getTime()));

        String url = getBaseUrl() + "/api/v1/apps" +
                GET_QUERY_START +
                "os=1" +
                toQueryParam(exceptDbidParam) +
                toQueryParam(lastSyncDateParam);

        return url;
    }

    public static String getAppsUrlForApp(Context context) {

        // Uses AppHelper.getAppId, so a failed metadata lookup sends app_id=-1.
        String appIdParam = String.format("app_id=%s", AppHelper.getAppId(context));

        String url = getBaseUrl() + "/api/v1/apps" +
                GET_QUERY_START +
                "os=1" +
                toQueryParam(appIdParam);

        return url;
    }

    public static String getDeviceUrl() {
        return getBaseUrl() + "/api/v1/device";
    }

    public static String getDeviceRegisterUrl() {
        // getDeviceUrl, getDeviceRegisterUrl and getDeviceUpdateUrl all return the same path.
        return getBaseUrl() + "/api/v1/device";
    }

    public static String getDeviceUpdateUrl() {
        return getBaseUrl() + "/api/v1/device";
    }

    public static String getAdSyncUrl(long appId, String udid, boolean isFast) {
        // With appId 7, udid u and isFast true, the query is app_id=7&udid=u&connection_fast=1;
        // isFast false gives 0.
        String url = getBaseUrl() + "/api/v1/ads/sync" +
                GET_QUERY_START +
                String.format("app_id=%s&udid=%s&connection_fast=%s", appId, udid, isFast ? 1 : 0);

        return url;
    }

    public static String getNotificationSettingsUrl(long appId) {
        return getBaseUrl() + "/api/v1/settings/notifications" +
                GET_QUERY_START +
                String.format("app_id=%s", appId);
    }

    protected static String toQueryParam(String queryAppendText) {
        // Prefixes "&", so it belongs only after "?" and a first parameter such as os=1 have
        // already started the query.
        return QUERY_PARAM_SEPARATOR + queryAppendText;
    }

    //======================== query string formatting constants ====================================

    private static final String GET_QUERY_START = "?";
    /**
     * Compile-time constants, so the static methods above that use them do not depend on
     * declaration order.
     */
    private static final String QUERY_PARAM_SEPARATOR = "&";

    //=======================helper functions to convert to json

    public static JSONObject createDeviceJson(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Fills only the app id, the device id and the app version code; the other DeviceInfo
        // fields stay at their defaults.
        deviceInfo.appId = AppHelper.getAppId(context);
        deviceInfo.udid = new DeviceIdProvider(context).getDeviceId().toString();
        deviceInfo.versionCode = AppHelper.getVersionCode(context);
        return toJsonObject(deviceInfo);
    }

    public static JSONObject createDeviceJsonWithId(Context context, String gcmId) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.appId = AppHelper.getAppId(context);
        deviceInfo.udid = new DeviceIdProvider(context).getDeviceId().toString();
        // Like createDeviceJson, but sends the push token in place of the version code.
        deviceInfo.gcmToken = gcmId;
        return toJsonObject(deviceInfo);
    }

    public static JSONObject createDeviceInfoJson(Context context) {
        return toJsonObject(DeviceInfoHelper.getInstance().collectDeviceInfo(context));
    }

    public static JSONObject toJson(DeviceInfo info) {
        return toJsonObject(info);
    }

    protected static JSONObject toJsonObject(Object object) {
        JSONObject result;
        try {
            // Serializes the object to a JSON string with Gson and parses it back. If parsing
            // fails, the caller gets an empty object instead of an exception.
            result = new JSONObject(AppConfig.getInstance().getGson().toJson(object));
        } catch (JSONException e) {
            result = new JSONObject();
        }
        return result;
    }

    public static JSONObject createNotificationSettingsJson(String udid, int appId, boolean newsEnabled, boolean updateAppEnabled) {
        DeviceSettings deviceSettings = new DeviceSettings(udid, appId, newsEnabled, updateAppEnabled);
        return toJsonObject(deviceSettings);
    }
}
