/*
 * Carries one device's per-app preferences for Gson, keyed by udid and app_id, with news and
 * app-update switches.
 */
package co.ixrinex.android.libraries.models;

import com.google.gson.annotations.SerializedName;

public class DeviceSettings {

    @SerializedName("udid")
    public String udid;

    @SerializedName("app_id")
    public int appId;

    @SerializedName("news")
    public boolean newsEnabled;

    @SerializedName("update_app")
    public boolean updateAppEnabled;


    /**
     * Sets all four fields.
     */
    public DeviceSettings(String udid, int appId, boolean newsEnabled, boolean updateAppEnabled) {
        this.udid = udid;
        this.appId = appId;
        this.newsEnabled = newsEnabled;
        this.updateAppEnabled = updateAppEnabled;
    }
}
