/*
 * Stand-in for the fas ad SDK's click reporting (ad service, not served here): instead of telling
 * the ad server, it broadcasts the click within the app (action CLICK_URL, extras "id" and "url").
 */
package co.ixrinex.fas;

import android.content.Context;
import android.content.Intent;

public final class AdBroadcaster {

    public static final String CLICK_URL = "co.ixrinex.fas.CLICK_URL";

    private AdBroadcaster() {
    }

    public static AdBroadcaster createAppIntent() {
        return new AdBroadcaster();
    }

    public void sendClickUrl(Context context, long id, String url) {
        FasLog.logInfo("Click of ad " + id + ": " + url);
        context.sendBroadcast(new Intent(CLICK_URL).setPackage(context.getPackageName())
                .putExtra("id", id).putExtra("url", url));
    }
}
