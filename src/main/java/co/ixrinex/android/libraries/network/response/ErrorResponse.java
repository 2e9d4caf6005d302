/*
 * The error payload, either parsed by Gson from a server body or built by ErrorResponseFactory.
 * When "code" is absent from the JSON it stays 0, which the factory replaces with the HTTP status.
 */
package co.ixrinex.android.libraries.network.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("requestTag")
    public String requestTag;

    public ErrorResponse() {
    }

    public ErrorResponse(int code, String message, String requestTag) {
        this.code = code;
        this.message = message;
        this.requestTag = requestTag;
    }
}
