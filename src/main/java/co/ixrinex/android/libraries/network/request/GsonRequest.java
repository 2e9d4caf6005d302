package co.ixrinex.android.libraries.network.request;

import com.a.a.n;

import org.json.JSONObject;

import co.ixrinex.android.libraries.AppConfig;

public class GsonRequest<T> extends TaggedRequest<T> {

	public GsonRequest(int method, String url, JSONObject params, Class responseClass, n.b_2 listener, n.a_2 errorListener, String requestTag) {
		// Every request parses with the shared Gson instance from AppConfig, so its configuration
		// applies here.
		super(method, url, AppConfig.getInstance().getGson(), params, responseClass, listener, errorListener, requestTag);
	}

}
