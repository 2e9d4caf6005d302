/*
 * Request body holding a trip's source and destination as four plain doubles, which Gson writes
 * under the snake_case keys given by the annotations.
 */
package co.ixrinex.arzoontarin.taxi.models.route;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class RouteRequest {
    @SerializedName("source_latitude")
    public double sourceLatitude;
    @SerializedName("source_longitude")
    public double sourceLongitude;
    @SerializedName("destination_latitude")
    public double destinationLatitude;
    @SerializedName("destination_longitude")
    public double destinationLongitude;

    /**
     * Both points must be non-null, because the first field read on a null point throws
     * NullPointerException.
     */
    public RouteRequest(LatLng source, LatLng destination) {
        sourceLatitude = source.latitude;
        sourceLongitude = source.longitude;
        destinationLatitude = destination.latitude;
        destinationLongitude = destination.longitude;
    }
}
