/*
 * Builds the server's request URLs and the encrypted trip request body, and keeps the last apps
 * sync time in shared preferences. buildTripRequest serializes a route, encrypts it through
 * CipherHelper, whose key comes from getNeededInfo, and wraps the result in a PayloadModel.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import co.ixrinex.android.libraries.util.NetworkHelper;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.adapters.ServicesAdapter;
import co.ixrinex.arzoontarin.taxi.models.PayloadModel;
import co.ixrinex.arzoontarin.taxi.models.route.RouteRequest;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

import org.json.JSONObject;

public class ApiConfig extends NetworkHelper {
	public static final String BASE_URL = "https://api.ridecompare.example/api/v1/";

	public static final String METHOD_TRIPS = "trips";

	public static String getTripsUrl() {
		return BASE_URL + METHOD_TRIPS;
	}

	/**
	 * %s formats the long as a decimal number, so tripId 42 yields the base URL followed by
	 * trips/42.
	 */
	public static String getTripUrl(long tripId) {
		return String.format(BASE_URL + "trips/%s", tripId);
	}


	public static JSONObject buildTripRequest(Context context, LatLng source, LatLng destination) {
		RouteRequest routeRequest = new RouteRequest(source, destination);

		// The route is serialized, encrypted and sent wrapped in a payload
		String originalJson = toJsonObject(routeRequest).toString();
		// encryptPayload returns null if encrypt throws.
		String encryptedJson = CipherHelper.encryptPayload(context, originalJson);

		// The resulting JSON carries the ciphertext under the data key.
		return toJsonObject(new PayloadModel(encryptedJson));
	}

	/**
	 * Delegates unchanged to the inherited toJsonObject.
	 */
	public static JSONObject toJsonObject2(Object object) {
		return toJsonObject(object);
	}


	public static Date getLastAppsSyncDate(Context context) {
		// The literal is only the millisecond fallback returned until setLastAppsSyncDate stores a
		// value.
		long timestamp = AppPreferences.getSharedPreferences(context).getLong("something_laapch", 1502010606101L);
		return new Date(timestamp);
	}

	/**
	 * A null date leaves the stored value untouched; apply writes asynchronously under the same
	 * key that the getter reads.
	 */
	public static void setLastAppsSyncDate(Context context, Date syncDate) {
		if (syncDate == null)
			return;
		SharedPreferences pref = AppPreferences.getSharedPreferences(context);

		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("something_laapch", syncDate.getTime());
		editor.apply();
	}

	/**
	 * Fills the five placeholders of the needed_info string resource in argument order;
	 * CipherHelper Base64-decodes the result into its key, so reordering these arguments or
	 * editing the resource changes the key.
	 */
	public static String getNeededInfo(Context context) {
		return context.getString(R.string.needed_info,
				new String(MainActivity.encodedPayloadBytes()),
				ServiceImageLoader.decodeToken(),
				"/SZetM/0=", DialogHelper.decodeKey(),
				ServicesAdapter.getDecodedConstant());
	}

}
