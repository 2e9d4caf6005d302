/*
 * Holds device hardware, display, build and app fields that Gson maps to JSON keys through
 * SerializedName, mostly in snake_case. It has only public mutable fields and no logic. Every
 * field except appVersionCode is a boxed or reference type, so an unset value stays null. In the
 * code shown, buildPlayerPayload fills just playerId, udid and appId before the object is
 * converted with NetworkHelper.toJson.
 */
package co.ixrinex.android.libraries.sync.device;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("notif_news")
    public Boolean notifNews;

    @SerializedName("notif_update")
    public Boolean notifUpdate;

    /**
     * This key is camelCase, unlike the other keys here.
     */
    @SerializedName("gcmToken")
    public String gcmToken;

    @SerializedName("screen_width")
    public Integer screenWidth;

    @SerializedName("screen_height")
    public Integer screenHeight;

    @SerializedName("density_dpi")
    public Integer densityDpi;

    @SerializedName("dpi")
    public Float dpi;

    @SerializedName("xdpi")
    public Float xdpi;

    @SerializedName("ydpi")
    public Float ydpi;

    @SerializedName("app_id")
    public Integer appId;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("model")
    public String model;

    @SerializedName("product")
    public String product;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("url")
    public String url;

    @SerializedName("serial")
    public String serial;

    @SerializedName("brand")
    public String brand;

    @SerializedName("board")
    public String board;

    @SerializedName("boot_loader")
    public String bootLoader;

    @SerializedName("device")
    public String device;

    @SerializedName("display")
    public String display;

    @SerializedName("finger_print")
    public String fingerPrint;

    @SerializedName("hardware")
    public String hardware;

    @SerializedName("host")
    public String host;

    @SerializedName("supported_abi")
    public String supportedAbi;

    @SerializedName("supported_32abi")
    public String supported32Abi;

    @SerializedName("supported_64abi")
    public String supported64Abi;

    @SerializedName("version_code")
    public Integer versionCode;

    @SerializedName("version_name")
    public String versionName;

    @SerializedName("udid")
    public String udid;

    @SerializedName("player_id")
    public String playerId;

    /**
     * This primitive int can never be null, so when unset it reads 0 rather than being absent.
     */
    @SerializedName("app_version_code")
    public int appVersionCode;

    @SerializedName("app_version_name")
    public String appVersionName;

}
