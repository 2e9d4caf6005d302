/*
 * Holds one application record that Gson fills from JSON and writes back. Each annotated field is
 * bound to a fixed JSON key. Fields that declare an alternate accept either the camelCase or the
 * snake_case key when reading, and Gson writes only the first name. toString is for logging and
 * does not take part in the JSON mapping.
 */
package co.ixrinex.android.libraries.models;

import com.google.gson.annotations.SerializedName;

public class ApplicationModel {

    @SerializedName("id")
    public long appId;

    /**
     * On input either perName or per_name fills this field; if both keys appear, the later one in
     * the JSON wins.
     */
    @SerializedName(value = "perName", alternate = "per_name")
    public String perName;

    @SerializedName(value = "enName", alternate = "en_name")
    public String enName;

    @SerializedName(value = "companyName", alternate = "company_name")
    public String companyName;

    @SerializedName("icon")
    public String iconUrl;

    @SerializedName("url")
    public String url;

    @SerializedName(value = "packageName", alternate = "package_name")
    public String packageName;

    @SerializedName(value = "currentVersion", alternate = "current_version")
    public int currentVersion;

    @SerializedName(value = "minVersionWifi", alternate = "min_version_wifi")
    public int minVersionWifi;

    @SerializedName(value = "minVersion", alternate = "min_version")
    public int minVersion;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    /**
     * Only the snake_case key is bound here, so a camelCase availableOnMarket key in the JSON is
     * ignored.
     */
    @SerializedName("available_on_market")
    public boolean availableOnMarket;

    @SerializedName("platform")
    public int platform;

    /**
     * With no annotation, Gson binds this field under its own name, status.
     */
    public int status;


    @Override
    public String toString() {
        // String fields print inside single quotes, so a missing name shows as 'null'; appId is
        // labelled id to match its JSON key.
        return "ApplicationModel{" +
                "id=" + appId +
                ", perName='" + perName + '\'' +
                ", enName='" + enName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", url='" + url + '\'' +
                ", packageName='" + packageName + '\'' +
                ", currentVersion=" + currentVersion +
                ", minVersionWifi=" + minVersionWifi +
                ", minVersion=" + minVersion +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", status=" + status +
                ", availableOnMarket=" + availableOnMarket +
                '}';
    }
}
