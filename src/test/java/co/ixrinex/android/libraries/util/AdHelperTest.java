/*
 * Checks that AdHelper's launch counter, kept in the shared preferences, counts up from 1 in a
 * fresh app and starts again from 0 once the stored value has reached Long.MAX_VALUE.
 */
package co.ixrinex.android.libraries.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import co.ixrinex.android.libraries.preferences.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void launchCountGrowsAndWrapsAtTheMaximum() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, AdHelper.incrementLaunchCount(app));
        assertEquals(2, AdHelper.incrementLaunchCount(app));
        // Writing the maximum straight into the key the helper reads sets up the wrap case; the
        // next increment returns 0 instead of overflowing to a negative count.
        PreferencesHelper.getSharedPreferences(app).edit().putLong("somethingFABALOID", Long.MAX_VALUE).commit();
        assertEquals(0, AdHelper.incrementLaunchCount(app));
        assertEquals(1, AdHelper.incrementLaunchCount(app));
    }
}
