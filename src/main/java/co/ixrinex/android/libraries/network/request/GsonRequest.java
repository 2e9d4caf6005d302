/*
 * A TaggedRequest that always parses with the shared Gson instance from AppConfig, so callers do
 * not supply their own.
 */
package co.ixrinex.android.libraries.network.request;

import com.android.volley.Response;

import org.json.JSONObject;

import co.ixrinex.android.libraries.AppConfig;

public class GsonRequest<T> extends TaggedRequest<T> {

	public GsonRequest(int method, String url, JSONObject params, Class responseClass, Response.Listener listener, Response.ErrorListener errorListener, String requestTag) {
		super(method, url, AppConfig.getInstance().getGson(), params, responseClass, listener, errorListener, requestTag);
	}

}
