/*
 * Gson-mapped store entry: a type code, availability, and the store link.
 */
package co.ixrinex.android.libraries.models;

import com.google.gson.annotations.SerializedName;

public class MarketInfo {

    @SerializedName("type")
    public int type;

    @SerializedName("available_on_store")
    public boolean availableOnStore;

    @SerializedName("url")
    public String storeUrl;
}
