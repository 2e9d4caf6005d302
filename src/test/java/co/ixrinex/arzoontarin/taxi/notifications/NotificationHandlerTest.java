/*
 * Checks which activity intent the OneSignal opened-handler registered by MyApplication starts for
 * each payload type. open() wraps a JSON additional-data string in an open result, calls the
 * handler and pops the activity it started. It also checks the flags, so every case in both tests
 * must start a new-task, reorder-to-front activity.
 */
package co.ixrinex.arzoontarin.taxi.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.app.Application;
import android.content.Intent;

import co.ixrinex.arzoontarin.taxi.ui.MainActivity;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String additionalData) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(additionalData);
        // The handler MyApplication gave the push stand-in at init.
        OneSignal.NotificationOpenedHandler handler = getField(getStaticField(OneSignal.class, "settings"), "notificationOpenedHandler");
        handler.notificationOpened(result);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The flags are compared for equality, so any extra flag also fails.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        return started;
    }

    @Test
    public void typeOneOpensStorePageOrItsUrl() throws Exception {
        // For type 1 with available_on_store, the store details page for this app's own package
        // opens and the url is ignored; without it, the url opens.
        assertEquals("market://details?id=" + app.getPackageName(),
                open("{\"type\":1,\"available_on_store\":true,\"url\":\"https://example.org/a\"}").getDataString());
        assertEquals("https://example.org/a",
                open("{\"type\":1,\"available_on_store\":false,\"url\":\"https://example.org/a\"}").getDataString());
    }

    @Test
    public void typeTwoOpensItsUrlOrTheMapScreen() throws Exception {
        // Type 2 opens its url when there is one; without a url it starts MainActivity explicitly.
        assertEquals("https://example.org/b", open("{\"type\":2,\"url\":\"https://example.org/b\"}").getDataString());
        assertEquals(MainActivity.class.getName(), open("{\"type\":2}").getComponent().getClassName());
    }
}
