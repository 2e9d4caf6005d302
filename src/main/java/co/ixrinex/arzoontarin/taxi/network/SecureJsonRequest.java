/*
 * Volley request whose response body is a JSON envelope with an encrypted data field.
 * parseNetworkResponse reads the envelope, decrypts that field with CipherHelper and parses the
 * plain text into the requested response class. getHeaders adds a device-type header to every
 * call. A failed request is logged after the error is passed on.
 */
package co.ixrinex.arzoontarin.taxi.network;

import co.ixrinex.android.libraries.network.request.GsonRequest;
import co.ixrinex.arzoontarin.taxi.MyApplication;
import co.ixrinex.arzoontarin.taxi.models.PayloadModel;
import co.ixrinex.arzoontarin.taxi.utils.CipherHelper;
import co.ixrinex.arzoontarin.taxi.utils.EventLogger;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SecureJsonRequest<T> extends GsonRequest<T> {
    /**
     * Kept here so deliverResponse can check whether a listener was given.
     */
    private Response.Listener<T> successListener;

    public SecureJsonRequest(int method, String url, JSONObject jsonRequest, Class responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener, String requestTag) {
        super(method, url, jsonRequest, responseClass, listener, errorListener, requestTag);
        this.successListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Volley's default headers are an immutable empty map, so a null or empty result is
        // replaced with a new HashMap before put. A non-empty map from the base is written to
        // directly.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        headers.put("device-type", "10");
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // If the headers name no charset, Volley's parseCharset falls back to ISO-8859-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            PayloadModel payloadModel = gson.fromJson(json, PayloadModel.class);
            // The decrypted text is the real JSON payload; gson and responseClass come from the
            // GsonRequest base.
            String plain = CipherHelper.decryptString(MyApplication.getInstance(), payloadModel.data);
            Object obj = gson.fromJson(plain, responseClass);
            result = Response.success((T) obj, HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // Only these two exceptions become a ParseError; any other unchecked exception thrown
            // while decrypting or parsing leaves this method.
            result = Response.error(new ParseError(e));

        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener, the parsed result is dropped without any notice.
        if (successListener != null) {
            super.deliverResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        // The log runs after the error listener has been called, and a null message is logged as
        // the word null.
        EventLogger.logEvent("Connection", "Error in " + getUrl() + " : " + error.getMessage());
    }
}
