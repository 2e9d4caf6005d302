/*
 * Stand-in for OneSignal 3's OSNotificationPayload (push service, not served here): what a push
 * notification carried.
 */
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;

    /**
     * Only additionalData goes in, while OneSignal's toJSONObject also writes the payload's other
     * fields.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("additionalData", additionalData);
        } catch (JSONException ignored) {
            // put only fails on non-finite numbers, which these are not.
        }
        return json;
    }
}
