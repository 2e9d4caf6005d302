/*
 * Has no fields, so Gson can map any JSON object body onto it and discard all of the content.
 */
package co.ixrinex.android.libraries.network.response;

public class EmptyResponse {
}
