/*
 * Stand-in for the Adad ad SDK's AdListener (ad service, not served here).
 */
package ir.adad.client;

import org.json.JSONObject;

public interface AdListener {

    void onAdLoaded();

    void onMessageReceive(JSONObject message);

    void onAdFailedToLoad();

    void onRemoveAdsRequested();
}
