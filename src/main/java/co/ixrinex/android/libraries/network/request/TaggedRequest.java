package co.ixrinex.android.libraries.network.request;

import android.util.Log;

import com.a.a.a.e;
import com.a.a.a.h;
import com.a.a.i;
import com.a.a.k;
import com.a.a.l;
import com.a.a.n;
import com.a.a.s;
import com.google.a.t;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import co.ixrinex.android.libraries.AppConfig;

/**
 * Parses the body into responseClass and writes its tag into error response headers, where
 * ErrorResponseFactory reads it.
 */
public class TaggedRequest<T> extends h<T> {

    protected Class<T> responseClass;
    protected com.google.a.f gson;
    private l.a_2 cachePolicy = l.a_2.NORMAL;
    private String requestTag;
    private n.b_2 listener;

    public TaggedRequest(int method, String url, com.google.a.f gson, JSONObject params, Class<T> responseClass, n.b_2<T> listener,
                         n.a_2 errorListener, String requestTag) {
        // A null params passes null rather than calling toString on it.
        super(method, url, params == null ? null : params.toString(), listener, errorListener);
        this.responseClass = responseClass;
        this.gson = gson;
        this.requestTag = requestTag;
        this.listener = listener;
    }

    @Override
    protected n<T> a(i response) {
        n<T> result;
        // Parse failures become an error result instead of an exception escaping.
        try {
            String json = new String(response.b, e.a(response.c));
            if (AppConfig.getInstance().isLogEnabled())
                Log.i("Sample Dev", "Response : " + json);
            result = n.a(gson.a(json, responseClass), e.a(response));
        } catch (UnsupportedEncodingException ex) {
            result = n.a(new k(ex));
        } catch (t ex) {
            result = n.a(new k(ex));
        }

        return result;
    }

    @Override
    public void a(s error) {
        // make sure there is a response so the request tag can be attached to its headers
        if (error.a == null) {
            if (AppConfig.getInstance().isLogEnabled())
                Log.e("Sample Dev", "No Response From Server");
            // 601 is the same code ErrorResponseFactory uses for unknown errors.
            error = new s(new i(601, null, new HashMap<String, String>(), false, error.a()));
        }
        Map<String, String> headers = error.a.c;
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // The key must match the "requestTag" lookup in ErrorResponseFactory.buildResponse.
        headers.put("requestTag", requestTag);
        super.a(error);
    }

    @Override
    protected void a(T response) {
        // With no listener, the parsed result is dropped.
        if (listener != null)
            super.a(response);
    }

    public String getRequestTag() {
        return requestTag;
    }

    @Override
    public l.a_2 c() {
        return cachePolicy;
    }
}
