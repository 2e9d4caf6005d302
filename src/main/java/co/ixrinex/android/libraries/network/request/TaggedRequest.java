/*
 * A Volley JsonRequest that sends params as a JSON body string and parses the reply with the
 * supplied Gson into responseClass. On failure it writes its requestTag into the error response's
 * headers, where ErrorResponseFactory reads it back. A listener-less request still runs but never
 * delivers a success.
 */
package co.ixrinex.android.libraries.network.request;

import android.util.Log;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import co.ixrinex.android.libraries.AppConfig;

public class TaggedRequest<T> extends JsonRequest<T> {

    protected Class<T> responseClass;
    protected com.google.gson.Gson gson;
    /**
     * Never changed in this class, so every request reports NORMAL priority.
     */
    private Request.Priority priority = Request.Priority.NORMAL;
    private String requestTag;
    private Response.Listener listener;

    public TaggedRequest(int method, String url, com.google.gson.Gson gson, JSONObject params, Class<T> responseClass, Response.Listener<T> listener,
                         Response.ErrorListener errorListener, String requestTag) {
        // Null params send a request with no body.
        super(method, url, params == null ? null : params.toString(), listener, errorListener);
        this.responseClass = responseClass;
        this.gson = gson;
        this.requestTag = requestTag;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the response's Content-Type header through HttpHeaderParser.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (AppConfig.getInstance().isLogEnabled())
                Log.i("Sample Dev", "Response : " + json);
            // The result carries cache metadata parsed from the response headers. Only encoding
            // and JSON syntax failures become a ParseError, and other runtime exceptions are not
            // caught here.
            result = Response.success(gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException ex) {
            result = Response.error(new ParseError(ex));
        } catch (JsonSyntaxException ex) {
            result = Response.error(new ParseError(ex));
        }

        return result;
    }

    @Override
    public void deliverError(VolleyError error) {
        // make sure there is a response so the request tag can be attached to its headers
        if (error.networkResponse == null) {
            if (AppConfig.getInstance().isLogEnabled())
                Log.e("Sample Dev", "No Response From Server");
            // The synthetic response has status 601, an empty header map and no body, and it keeps
            // the original network time.
            error = new VolleyError(new NetworkResponse(601, null, new HashMap<String, String>(), false, error.getNetworkTimeMs()));
        }
        Map<String, String> headers = error.networkResponse.headers;
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // This header is the one ErrorResponseFactory.buildResponse looks up to fill
        // ErrorResponse.requestTag.
        headers.put("requestTag", requestTag);
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener means a parsed success is silently dropped instead of delivered.
        if (listener != null)
            super.deliverResponse(response);
    }

    public String getRequestTag() {
        return requestTag;
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }
}
