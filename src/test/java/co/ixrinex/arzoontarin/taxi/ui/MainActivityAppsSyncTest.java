/*
 * Checks, against the stub server, the toolbar apps action across two launches. The first launch
 * must show the new-apps icon. A second launch must sync and then show the plain icon, so the
 * marker appears only once.
 */
package co.ixrinex.arzoontarin.taxi.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAppsSyncTest {
    @Before
    public void startServer() {
        StubServer.start();
    }

    /**
     * Reads which drawable resource the action's icon was made from, using Robolectric's shadow of
     * the drawable, so the icon can be compared by resource id.
     */
    private static int appsIcon(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return shadowOf(toolbar.getMenu().findItem(R.id.action_apps).getIcon()).getCreatedFromResId();
    }

    @Test
    public void appsAddedSinceLastSyncMarkTheAppsActionOnce() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Waits.until(() -> appsIcon(first) == R.drawable.ic_action_apps_new, 10000));

        boolean[] synced = {false};
        // The listener ORs each finished request's tag check into a one-slot array, which a lambda
        // may change. Once the sync request with tag "somethingAPLI" finishes, the flag stays true
        // even as other requests finish.
        AppConfig.getInstance().getRequestQueue().addRequestFinishedListener(r -> synced[0] |= "somethingAPLI".equals(r.getTag()));
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Waits.until(() -> synced[0], 10000));
        shadowOf(getMainLooper()).runToEndOfTasks(); // a menu refresh the answer queued
        // Waiting for the tag alone is not enough: the icon only changes after the queued menu
        // refresh runs on the main looper.
        assertEquals(R.drawable.ic_action_apps, appsIcon(second));
    }
}
