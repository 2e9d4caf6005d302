package co.ixrinex.arzoontarin.taxi.services;

import static org.junit.Assert.*;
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
    private static final String ACTION = "co.ixrinex.android.libraries.services.info_services.action.";
    private StubServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferencesHelper.getSharedPreferences(app);
    }

    private JsonObject run(Intent intent, BooleanSupplier done) {
        int posts = server.devicePosts().size();
        ServiceController<AppInfoServices> service = Robolectric.buildService(AppInfoServices.class, intent).create().startCommand(0, 1);
        assertTrue(Waits.until(done, 10000));
        service.destroy();
        assertEquals(posts + 1, server.devicePosts().size());
        return server.devicePosts().get(posts);
    }

    /** Launches the map screen and returns the actions of the services it started. */
    private List<Intent> launchMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Waits.idle(500);
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (!i.getAction().endsWith("chapst")) started.add(i);
        return started;
    }

    @Test
    public void deviceInfoAndPushIdAreSentOnce() {
        List<Intent> started = launchMain();
        assertEquals(2, started.size());
        String udid = new DeviceIdProvider(app).getDeviceId().toString();
        for (Intent intent : started) {
            if (intent.getAction().equals(ACTION + "sedein")) {
                JsonObject info = run(intent, () -> DeviceInfoHelper.getInstance().isFirstFlag(app));
                assertEquals(udid, info.get("udid").getAsString());
                assertEquals(7, info.get("app_id").getAsInt());
            } else {
                assertEquals(ACTION + "syonsiin", intent.getAction());
                JsonObject push = run(intent, () -> DeviceInfoHelper.getInstance().isSecondFlag(app));
                assertEquals(intent.getStringExtra("ar_usid"), push.get("player_id").getAsString());
                assertEquals(udid, push.get("udid").getAsString());
            }
        }
        assertTrue(launchMain().isEmpty());
    }

    @Test
    public void tokenRefreshAndAppStateSyncReachTheServer() {
        JsonObject token = run(new Intent(app, AppInfoServices.class).setAction(ACTION + "reto"),
                () -> prefs.getBoolean("tokenToServer", false));
        assertFalse(token.get("gcmToken").getAsString().isEmpty());

        JsonObject state = run(new Intent(app, AppInfoServices.class).setAction(ACTION + "syapin"),
                () -> prefs.contains("somethingAPVESY"));
        assertEquals(prefs.getInt("somethingAPVESY", -1), state.get("version_code").getAsInt());
        assertEquals(7, state.get("app_id").getAsInt());
    }
}
