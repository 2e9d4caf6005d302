/*
 * Stand-in for the fas ad SDK's ad fetching (ad service, not served here): there is no ad server
 * to fetch from, so it only logs the request; banners show a placeholder.
 */
package co.ixrinex.fas;

import android.content.Context;

public final class FetchAdsService {

    private FetchAdsService() {
    }

    public static void startFetch(Context context) {
        FasLog.logInfo("Ad fetch for " + context.getPackageName() + " skipped: no ad server here");
    }
}
