package co.ixrinex.android.libraries.sync.response;

/**
 * No fields on purpose. Callers only use whether the request succeeded within the timeout, so any
 * response body is ignored.
 */
public class AckResponse {
    //Response object not needed
}
