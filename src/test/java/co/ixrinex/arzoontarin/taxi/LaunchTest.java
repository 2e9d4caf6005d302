/*
 * Starts StubServer before each test, then launches SplashActivity and gives it up to ten seconds
 * to start MainActivity. It then checks that the content width was stored in AppConfig and that
 * the splash is finishing.
 */
package co.ixrinex.arzoontarin.taxi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;
import co.ixrinex.arzoontarin.taxi.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void splashReadsScreenSizeAndOpensMap() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda hand out the intent it popped. Waits.until runs the
        // main looper between polls, so work the splash has posted can get done.
        assertTrue(Waits.until(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null, 10000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // A content width above 0 shows that the splash measured the screen before moving on.
        assertTrue(AppConfig.getInstance().getContentWidth() > 0);
        assertTrue(splash.get().isFinishing());
    }
}
