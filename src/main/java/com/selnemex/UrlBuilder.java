/*
 * Appends query parameters from a map of String keys and values to a base URL, encoding each key
 * and each non-blank value as UTF-8. The first parameter is joined with ? when the base has no
 * query and with & when it does.
 */
package com.selnemex;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public final class UrlBuilder {
    private static final String TAG = UrlBuilder.class.getSimpleName();

    static boolean isBlank(final String value) {
        return value == null || value.trim().length() == 0;
    }

    static String buildUrl(final String baseUrl, final Map urlParams) {
        boolean containsParam = false;

        try {
            containsParam = !(isBlank((new URL(baseUrl)).getQuery()));
        } catch (MalformedURLException e) {
            containsParam = baseUrl.indexOf('?') >= 0;
        }

        final StringBuilder urlBuilder = new StringBuilder();
        for (final String key : (Set<String>) urlParams.keySet()) {

            String value = (String) urlParams.get(key);
            // Blank values, such as a lone space, are appended without encoding.
            if (!isBlank(value)) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // nop
                }
            }
            String encodedKey = key;
            try {
                encodedKey = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // nop
            }
            // A null value is sent empty, like a blank one.
            urlBuilder.append("&" + encodedKey + "=" + (value == null ? "" : value));
        }
        if (!containsParam) {
            urlBuilder.replace(0, 1, "?");
        }

        return baseUrl + urlBuilder.toString();
    }
}
