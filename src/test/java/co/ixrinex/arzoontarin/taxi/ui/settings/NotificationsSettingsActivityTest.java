/*
 * Checks that leaving the notification settings screen saves and syncs only after a real change.
 * Toggling news twice restores the original value and starts no service. Toggling it once saves it
 * and starts NotificationSyncService, which is then run by hand. The test waits until the stub
 * server has recorded the settings for app 7 and this device's id, then checks the values sent.
 */
package co.ixrinex.arzoontarin.taxi.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import co.ixrinex.android.libraries.services.NotificationSyncService;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.DeviceIdProvider;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.Waits;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsActivityTest {
    @Test
    public void leavingSavesAndSyncsOnlyWhenChanged() {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<NotificationsSettingsActivity> unchanged = Robolectric.buildActivity(NotificationsSettingsActivity.class).setup();
        unchanged.get().findViewById(R.id.notif_news).performClick();
        unchanged.get().findViewById(R.id.notif_news).performClick();
        // Nothing is compared until the activity is torn down; two toggles that cancel out count
        // as no change.
        unchanged.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedService());

        ActivityController<NotificationsSettingsActivity> changed = Robolectric.buildActivity(NotificationsSettingsActivity.class).setup();
        changed.get().findViewById(R.id.notif_news).performClick();
        changed.pause().stop().destroy();
        assertFalse(AppPreferences.isNewsNotificationsEnabled(app));
        // Only the news flag changed; update notifications keep their value.
        assertTrue(AppPreferences.isUpdateNotificationsEnabled(app));

        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(NotificationSyncService.class.getName(), sync.getComponent().getClassName());
        String udid = new DeviceIdProvider(app).getDeviceId().toString();
        ServiceController<NotificationSyncService> service = Robolectric.buildService(NotificationSyncService.class, sync).create().startCommand(0, 1);
        // The stub server is polled until it holds settings for app 7 and this device id, which
        // shows the service's request arrived.
        assertTrue(Waits.until(() -> server.notificationSettings(7, udid) != null, 10000));
        service.destroy();
        JsonObject sent = server.notificationSettings(7, udid);
        // Flags are sent as 0 or 1: news off, update_app on.
        assertEquals(0, sent.get("news").getAsInt());
        assertEquals(1, sent.get("update_app").getAsInt());
    }
}
