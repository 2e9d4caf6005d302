/*
 * Launches MainActivity and SplashActivity under Robolectric with the stub server running and
 * checks how ads are handled. It checks which banner class sits on the root view for each stored
 * ad type and where it is placed. It also checks how the map reserves room once an ad loads, and
 * that the splash fetches ads only while the show_ad meta-data is present.
 */
package co.ixrinex.android.libraries.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.design.widget.CoordinatorLayout;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import co.ixrinex.android.libraries.util.AdHelper;
import co.ixrinex.android.libraries.util.ViewUtils;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.Waits;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The banner MainActivity shows by ad type, the map's padding once it loads, the ad fetch at the splash. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StubServer.start();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The banners on MainActivity's root for this ad type (none given: the default). */
    private String banners(int... type) {
        // Each given type is stored in turn, so the last one counts. Banners are matched by simple
        // class name, and each must sit at the bottom centre with the helper's margin. The names
        // are joined, so two banners give a longer string and none gives "".
        for (int c : type) AdHelper.setAdType(app, c);
        ViewGroup root = launch().findViewById(R.id.root_view);
        StringBuilder found = new StringBuilder();
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v.getClass().getSimpleName().equals("Banner")) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
                assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
                assertEquals(AdHelper.getBannerMargin(app), lp.bottomMargin);
                found.append(v.getClass().getName());
            }
        }
        return found.toString();
    }

    @Test
    public void bannerByAdType() {
        // No stored type gives the default banner; types 2 and 3 pick the other two classes and 0
        // shows none.
        assertEquals(co.ixrinex.fas.Banner.class.getName(), banners());
        assertEquals(ir.adad.client.Banner.class.getName(), banners(2));
        assertEquals(com.selnemex.Banner.class.getName(), banners(3));
        assertEquals("", banners(0));
    }

    /** The map pads itself for the banner (onMapReady); its view keeps the pin at the camera target. */
    @Test
    public void loadedBannerLeavesTheMapPaddedByItself() {
        MainActivity main = launch();
        assertTrue(Waits.until(() -> main.adLoaded, 5000));
        // The padding is read by reflection from the map object held in mMap, not from the map
        // view.
        Rect padding = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mMap"), "padding");
        assertEquals(0, main.findViewById(R.id.map).getPaddingBottom());
        // The map view stays unpadded. The map's bottom padding exceeds the banner height, and
        // equal top and bottom padding leave the visible centre where it was.
        assertTrue(padding.bottom > ViewUtils.getBannerHeight(main));
        assertEquals(padding.top, padding.bottom);
    }

    private static long fetches() {
        // Each fetch logs one line under the "Fas" tag starting "Ad fetch for ", so counting those
        // lines counts fetches.
        return ShadowLog.getLogsForTag("Fas").stream().filter(log -> log.msg.startsWith("Ad fetch for ")).count();
    }

    @Test
    public void splashFetchesAdsOnlyWhenShowAdIsSet() {
        Robolectric.buildActivity(co.ixrinex.arzoontarin.taxi.ui.SplashActivity.class).setup();
        assertEquals(1, fetches());
        // Removing show_ad from the installed package's meta-data makes the second splash skip the
        // fetch, so the count stays at 1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("show_ad");
        Robolectric.buildActivity(co.ixrinex.arzoontarin.taxi.ui.SplashActivity.class).setup();
        assertEquals(1, fetches());
    }
}
