/*
 * Application class that starts crash reporting and OneSignal push handling at launch. It also
 * supplies app-wide settings to the AppConfig base: one analytics tracker built on first use, test
 * mode off, and a Gson set up for this app's JSON.
 */
package co.ixrinex.arzoontarin.taxi;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.json.adapters.BooleanIntAdapter;
import co.ixrinex.arzoontarin.taxi.notifications.NotificationHandler;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends AppConfig {

    /* Singleton */
    private Tracker tracker;

    @Override
    public void onCreate() {
        // The base setup runs first, before Crashlytics and OneSignal start.
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        initOneSignal();
    }

    private void initOneSignal() {
        // Notifications that arrive while the app is in front still show as system notifications.
        // The device unsubscribes when the user turns notifications off, and taps are handled by
        // NotificationHandler.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .init();
    }

    @Override
    protected void onConfigure() {
    }

    @Override
    public synchronized Tracker getTracker() {
        // Synchronized so two threads asking at the same time still share one tracker, built from
        // the global_tracker XML on the first call.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public Gson createGson() {
        // Dates are read and written with a 24-hour pattern that includes seconds.
        return buildGson(new BooleanIntAdapter(), "yyyy-MM-dd HH:mm:ss");
    }
}
