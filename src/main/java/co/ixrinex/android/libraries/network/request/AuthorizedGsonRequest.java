/*
 * A GsonRequest that adds an Authorization header, holding the token from AppConfig, to the
 * headers the superclass returns. Its constructor passes every argument through unchanged.
 */
package co.ixrinex.android.libraries.network.request;

import com.android.volley.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import co.ixrinex.android.libraries.AppConfig;

public class AuthorizedGsonRequest<T> extends GsonRequest<T> {

	public AuthorizedGsonRequest(int method, String url, JSONObject params, Class responseClass, Response.Listener listener, Response.ErrorListener errorListener, String requestTag) {
		super(method, url, params, responseClass, listener, errorListener, requestTag);
	}

	@Override
	public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
		Map<String, String> headers = super.getHeaders();

		// An empty map may be immutable, for example Collections.emptyMap(), so it is replaced
		// with a new HashMap before the put. A non-empty map from the superclass is modified in
		// place.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		headers.put("Authorization", AppConfig.getInstance().getAuthToken());
		return headers;
	}

}
