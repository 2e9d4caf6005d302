package co.ixrinex.android.libraries.util;

import co.ixrinex.android.libraries.AppConfig;

public class AnalyticsHelper {

    private static AnalyticsHelper instance;

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /**
     * Every screen view makes two calls on the analytics object from AppConfig: one with the name,
     * then one with a newly built value.
     */
    public void sendScreenView(String name) {
        AppConfig.getInstance().getTracker().setScreenName(name);
        AppConfig.getInstance().getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
