/*
 * Gson target for a list of ApplicationModel entries under "apps" and a server timestamp under
 * "current_time".
 */
package co.ixrinex.android.libraries.sync.response;

import com.google.gson.annotations.SerializedName;

import co.ixrinex.android.libraries.models.ApplicationModel;

import java.util.ArrayList;
import java.util.Date;

public class AppsResponse {

    @SerializedName("apps")
    public ArrayList<ApplicationModel> apps;

    @SerializedName("current_time")
    public Date currentTime;

}
