/*
 * Turns a Volley error into an ErrorResponse that carries a code and a user-facing message. A
 * timeout gets code 602 and a network error gets 600. Server and auth failures have their response
 * body parsed as JSON, and anything else becomes 601 with a generic message. Each result carries
 * the request tag that TaggedRequest.deliverError stores in the response headers. One lazily
 * created instance is shared.
 */
package co.ixrinex.android.libraries.network.request;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.network.response.ErrorResponse;

public class ErrorResponseFactory {

    private static ErrorResponseFactory instance;

    /**
     * The check is not synchronized, but the factory holds no state, so any instance behaves the
     * same.
     */
    public static ErrorResponseFactory getInstance() {
        if (instance == null)
            instance = new ErrorResponseFactory();
        return instance;
    }


    public ErrorResponse buildResponse(VolleyError error, Context context) {
        // The tag is empty when there is no response or no headers, and it is null when the
        // headers lack a "requestTag" entry.
        String tag = error.networkResponse != null && error.networkResponse.headers != null ? error.networkResponse.headers.get("requestTag") : "";
        ErrorResponse errorResponse;
        if (error instanceof TimeoutError) {
            // request timeout
            // inform user that the server is  busy or not responding at the moment
            errorResponse = new ErrorResponse(602
                    , context.getString(AppResources.StringRes.message_error_server_timeout_error)
                    , tag);
        } else if (isNoConnectionError(error)) {
            // notify user that you are not connected to internet
            errorResponse = new ErrorResponse(600
                    , context.getString(AppResources.StringRes.message_error_no_internet_error)
                    , tag);
        } else if (isServerOrAuthError(error)) {
            // Only server and auth failures reach body parsing. Every other branch builds its
            // response from a fixed code and string resource.
            errorResponse = parseServerResponse(error, context, tag);
        } else {
            // notify user that something unexpected has happened
            errorResponse = createUnknownError(context, tag);
        }
        return errorResponse;
    }


    private boolean isNoConnectionError(VolleyError error) {
        return error instanceof NetworkError;
    }


    private boolean isServerOrAuthError(VolleyError error) {
        return (error instanceof ServerError) || (error instanceof com.android.volley.AuthFailureError);
    }


    /**
     * Decodes the body as UTF-8 and maps it onto ErrorResponse. Any exception during decoding or
     * mapping falls back to the generic 601 error.
     */
    private ErrorResponse parseServerResponse(VolleyError error, Context context, String tag) {
        ErrorResponse errResponse;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            try {
                String json = new String(response.data, "UTF-8");
                errResponse = AppConfig.getInstance().getGson().fromJson(json, ErrorResponse.class);
                // A missing "code" key leaves the int at 0, so the HTTP status takes its place.
                // For example, a 401 whose body holds only a message gets code 401.
                if (errResponse.code <= 0) {
                    // if there was no code or message parsed from server response
                    // just set the default as network status code
                    errResponse.code = response.statusCode;
                }

            } catch (Exception e) {
                // this was not json
                errResponse = createUnknownError(context, tag);
            }

            // A null parse result also falls back to the generic 601 error instead of being
            // returned.
            if (errResponse == null) {
                errResponse = createUnknownError(context, tag);
            }
        } else {
            // no network response
            errResponse = createUnknownError(context, tag);
        }

        // The header tag overwrites any requestTag value the server body contained.
        errResponse.requestTag = tag;
        return errResponse;
    }

    /**
     * Code 601 is also the status TaggedRequest gives its synthetic response when none arrived.
     */
    private ErrorResponse createUnknownError(Context context, String tag) {
        ErrorResponse errResponse = new ErrorResponse();
        errResponse.code = 601;
        errResponse.message = context.getString(AppResources.StringRes.message_error_something_went_wrong);
        errResponse.requestTag = tag;
        return errResponse;
    }
}
