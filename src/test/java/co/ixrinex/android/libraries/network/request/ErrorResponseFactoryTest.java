/*
 * Feeds Volley error types to the shared ErrorResponseFactory and checks the code, message and
 * request tag of each ErrorResponse. Errors without a network response get fixed codes,
 * string-resource messages and an empty tag. Server and auth errors read code and message from a
 * JSON body. When the body doesn't parse they fall back to 601 with the generic message. Their tag
 * comes from the response headers, not from the body.
 */
package co.ixrinex.android.libraries.network.request;

import static org.junit.Assert.*;

import android.content.Context;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.network.response.ErrorResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorResponseFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ErrorResponse build(VolleyError error) {
        return ErrorResponseFactory.getInstance().buildResponse(error, context);
    }

    /**
     * Every response carries the request tag "trip" in its headers, so a tag of "trip" in a result
     * proves it was read from there.
     */
    private static NetworkResponse response(int status, String body) {
        Map<String, String> headers = new HashMap<>();
        headers.put("requestTag", "trip");
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), headers, false);
    }

    private void assertError(int code, int messageId, String tag, ErrorResponse error) {
        assertEquals(code, error.code);
        assertEquals(context.getString(messageId), error.message);
        assertEquals(tag, error.requestTag);
    }

    @Test
    public void timeoutNetworkAndUnknownErrorsGetTheirOwnCodes() {
        assertError(602, AppResources.StringRes.message_error_server_timeout_error, "", build(new TimeoutError()));
        assertError(600, AppResources.StringRes.message_error_no_internet_error, "", build(new NoConnectionError()));
        // A parse error has a response, so it keeps the header tag even though its code is the
        // generic 601.
        assertError(601, AppResources.StringRes.message_error_something_went_wrong, "trip",
                build(new ParseError(response(200, "{}"))));
    }

    @Test
    public void serverAndAuthErrorsReadTheBodyAndKeepTheRequestTag() {
        ErrorResponse server = build(new ServerError(response(500, "{\"code\":42,\"message\":\"busy\",\"requestTag\":\"x\"}")));
        assertEquals(42, server.code);
        assertEquals("busy", server.message);
        assertEquals("trip", server.requestTag);

        ErrorResponse auth = build(new AuthFailureError(response(401, "{\"message\":\"Unauthorized\"}")));
        // With no code in the body, the HTTP status 401 becomes the code.
        assertEquals(401, auth.code);
        assertEquals("Unauthorized", auth.message);

        assertError(601, AppResources.StringRes.message_error_something_went_wrong, "trip",
                build(new ServerError(response(502, "<html>Bad gateway</html>"))));
        assertError(601, AppResources.StringRes.message_error_something_went_wrong, "trip",
                build(new ServerError(response(500, ""))));
        // A server error with no response has no headers, so the tag is empty.
        assertError(601, AppResources.StringRes.message_error_something_went_wrong, "", build(new ServerError()));
    }
}
