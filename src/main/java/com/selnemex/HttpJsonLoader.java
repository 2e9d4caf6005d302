/*
 * Sends a POST to a URL, reads the whole response body as ISO-8859-1 text and parses it into a
 * JSONObject. The stream, body and result are static fields shared by every call, so each call
 * overwrites the last one's values. Network, read and parse failures end in a null result, not an
 * exception.
 */
package com.selnemex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonLoader {

    static final String TAG = HttpJsonLoader.class.getSimpleName();
    static InputStream stream = null;
    static JSONObject json = null;
    static String body = "";

    public HttpJsonLoader() {

    }

    public static JSONObject fetch(String url) {
        stream = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            stream = httpEntity.getContent();
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // If the request above threw, the stream is null, and the body and the returned object
        // are cleared below rather than kept from the last successful call.
        try {
            // readLine drops line terminators, so each line is joined back with a newline; a body
            // whose last line has none gains a trailing newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            stream.close();
            body = sb.toString();
        } catch (Exception e) {
            // An empty body is not valid JSON, so the parse below returns null.
            body = "";
            try {
                // Closing a null stream throws, and that is ignored here.
                stream.close();
            } catch (Exception ignore) {
            }
        }
        try {
            // On a parse error json is cleared, so null is returned.
            json = new JSONObject(body);
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }

}
