/*
 * Drives AppInfoServices through its actions against StubServer and checks what the server
 * received. launchMain() shows which service intents the map screen starts. run() starts one,
 * waits until a preference the service sets afterwards is true, and finds the post carrying this
 * device's id. The second launch in the first test relies on the flags the earlier runs left
 * behind.
 */
package co.ixrinex.arzoontarin.taxi.services;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import co.ixrinex.android.libraries.preferences.PreferencesHelper;
import co.ixrinex.android.libraries.util.DeviceIdProvider;
import co.ixrinex.android.libraries.util.DeviceInfoHelper;
import co.ixrinex.arzoontarin.taxi.Waits;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppInfoServicesTest {
    /**
     * Every action is this prefix followed by a short suffix.
     */
    private static final String ACTION = "co.ixrinex.android.libraries.services.info_services.action.";
    private StubServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // start returns the running server, whose received posts are checked later.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesHelper.getSharedPreferences(app);
    }

    /** Runs the intent; returns the last post with this test's device id (each run waits for its own). */
    private JsonObject run(Intent intent, BooleanSupplier done) {
        // The intent is delivered as start id 1. The service is destroyed only after the wait, so
        // its teardown cannot cut the work short.
        ServiceController<AppInfoServices> service = Robolectric.buildService(AppInfoServices.class, intent).create().startCommand(0, 1);
        assertTrue(Waits.until(done, 10000));
        service.destroy();
        // Wrapping the id as a JsonPrimitive lets it be compared with each post's udid field
        // through equals; the last match wins.
        JsonPrimitive udid = new JsonPrimitive(new DeviceIdProvider(app).getDeviceId().toString());
        JsonObject post = null;
        for (JsonObject p : server.devicePosts())
            if (udid.equals(p.get("udid"))) post = p;
        assertNotNull(post);
        return post;
    }

    /** Launches the map screen and returns the actions of the services it started. */
    private List<Intent> launchMain() {
        // setup() takes MainActivity through resume, which is where it starts the services.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle(); // the push id answer is posted to the main looper
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (!(ACTION + "chapst").equals(i.getAction())) started.add(i);
        return started;
    }

    @Test
    public void deviceInfoAndPushIdAreSentOnce() {
        List<Intent> started = launchMain();
        // A first launch starts exactly two: sedein and syonsiin.
        assertEquals(2, started.size());
        for (Intent intent : started) {
            if (intent.getAction().equals(ACTION + "sedein")) {
                JsonObject info = run(intent, () -> DeviceInfoHelper.getInstance().isDeviceInfoSent(app));
                // The app id sent with the device info must be 7.
                assertEquals(7, info.get("app_id").getAsInt());
            } else {
                assertEquals(ACTION + "syonsiin", intent.getAction());
                JsonObject push = run(intent, () -> DeviceInfoHelper.getInstance().isPlayerIdSynced(app));
                // The player id posted must equal the ar_usid extra that the activity put in the
                // intent.
                assertEquals(intent.getStringExtra("ar_usid"), push.get("player_id").getAsString());
            }
        }
        // Once the sent and synced flags are true, a second launch starts neither service.
        assertTrue(launchMain().isEmpty());
    }

    @Test
    public void tokenRefreshAndAppStateSyncReachTheServer() {
        // reto is done when tokenToServer becomes true, and the posted gcmToken must not be empty.
        JsonObject token = run(new Intent(app, AppInfoServices.class).setAction(ACTION + "reto"),
                () -> prefs.getBoolean("tokenToServer", false));
        assertFalse(token.get("gcmToken").getAsString().isEmpty());

        // syapin is done once the somethingAPVESY key exists, and the version_code posted must
        // equal the value stored under it.
        JsonObject state = run(new Intent(app, AppInfoServices.class).setAction(ACTION + "syapin"),
                () -> prefs.contains("somethingAPVESY"));
        assertEquals(prefs.getInt("somethingAPVESY", -1), state.get("version_code").getAsInt());
        assertEquals(7, state.get("app_id").getAsInt());
    }
}
