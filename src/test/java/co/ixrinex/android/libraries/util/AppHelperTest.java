/*
 * Checks how AppHelper turns a saved ApplicationModel into a stored update status, and into forced
 * and optional update decisions. status() saves a model, has the helper recompute its stored
 * status and reads it back, so each call replaces the config left by the one before. network()
 * sets the active network that decides whether the Wi-Fi minimum counts, and a declined version
 * saved in AppPreferences carries over between calls within one test.
 */
package co.ixrinex.android.libraries.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.ixrinex.android.libraries.models.ApplicationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Update status rules: installed version 1 against the saved config; forced and optional by network. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private Application app;
    private final AppHelper helper = AppHelper.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The status is read only after updateStoredVersionInfo has recomputed it from the model saved
     * just before.
     */
    private int status(int min, int minWifi, int current) {
        ApplicationModel m = new ApplicationModel();
        m.minVersion = min;
        m.minVersionWifi = minWifi;
        m.currentVersion = current;
        helper.saveUpdateInfo(app, m);
        helper.updateStoredVersionInfo(app);
        return helper.getStoredStatus(app);
    }

    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void strictestStatusWinsAndNothingSavedMeansUpToDate() {
        assertEquals(20, helper.getStoredStatus(app));
        helper.updateStoredVersionInfo(app);
        assertEquals(20, helper.getStoredStatus(app));
        // With version 1 installed: a minimum of 2 gives 32 even though the Wi-Fi minimum and the
        // current version are also higher. (1,2,4) gives 31 because only the Wi-Fi minimum and the
        // current version exceed 1. (1,1,2) gives 30 from the current version alone, and (1,1,1)
        // gives 20.
        assertEquals(32, status(2, 3, 4));
        assertEquals(31, status(1, 2, 4));
        assertEquals(30, status(1, 1, 2));
        assertEquals(20, status(1, 1, 1));
    }

    @Test
    public void forcedAndOptionalDependOnWifi() {
        // On mobile, only a minVersion above the installed one forces the update, and an optional
        // update is never due without Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);
        status(2, 2, 2);
        assertTrue(helper.isForcedUpdate(app));
        status(1, 2, 2);
        assertFalse(helper.isForcedUpdate(app));
        status(1, 1, 2);
        assertFalse(helper.isOptionalUpdateDue(app, 2));

        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(helper.isOptionalUpdateDue(app, 2));
        // Declining version 2 silences the prompt for 2 only; a newer version 3 is offered again.
        AppPreferences.setDeclinedUpdateVersion(app, 2);
        assertFalse(helper.isOptionalUpdateDue(app, 2));
        assertTrue(helper.isOptionalUpdateDue(app, 3));
        // On Wi-Fi the Wi-Fi minimum forces the update, and a forced update leaves no optional
        // prompt.
        status(1, 2, 2);
        assertTrue(helper.isForcedUpdate(app));
        assertFalse(helper.isOptionalUpdateDue(app, 3));
    }
}
