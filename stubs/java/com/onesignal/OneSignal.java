/*
 * Stand-in for the OneSignal 3 push SDK (push service, not served here): init keeps the settings
 * and no notification ever arrives. idsAvailable answers on the main looper with a user id made
 * once per install (a random UUID kept in shared preferences) and no push registration id.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {

        private final Context context;
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        boolean unsubscribeWhenNotificationsAreDisabled;
        NotificationOpenedHandler notificationOpenedHandler;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            synchronized (OneSignal.class) {
                settings = this;
                if (pendingIdsHandler != null) {
                    idsAvailable(pendingIdsHandler);
                    pendingIdsHandler = null;
                }
            }
        }
    }

    private static Builder settings;
    private static IdsAvailableHandler pendingIdsHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Before init the handler waits for it, as in the original.
     */
    public static synchronized void idsAvailable(final IdsAvailableHandler handler) {
        if (settings == null) {
            pendingIdsHandler = handler;
            return;
        }
        SharedPreferences prefs = settings.context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String userId = prefs.getString("player_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", userId).commit();
        }
        final String id = userId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The handler is called once, with a null registration id, while OneSignal 3 calls
                // it again once push registration gives one.
                handler.idsAvailable(id, null);
            }
        });
    }
}
