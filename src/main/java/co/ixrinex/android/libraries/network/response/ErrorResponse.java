package co.ixrinex.android.libraries.network.response;

import com.google.a.a.c_2;

/**
 * code stays 0 when the body has none, and ErrorResponseFactory then substitutes the status code.
 */
public class ErrorResponse {

    @c_2(a = "code")
    public int code;

    @c_2(a = "message")
    public String message;

    @c_2(a = "requestTag")
    public String requestTag;

    public ErrorResponse() {
    }

    public ErrorResponse(int code, String message, String requestTag) {
        this.code = code;
        this.message = message;
        this.requestTag = requestTag;
    }
}
