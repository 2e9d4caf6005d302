/*
 * Checks the URLs ApiConfig builds and how ColorParser handles good, bad and null colour strings.
 * The URL test runs with a Persian locale. Each URL is compared whole, so query order and encoding
 * matter.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ApiConfigTest {

    // On a Persian-language device too, the numbers in the URLs stay ASCII for the server.
    @Test
    @Config(qualifiers = "fa")
    public void buildsServiceAndTripUrls() {
        String apps = "https://service.example/api/v1/apps?os=1";
        assertEquals(apps + "&except=7", ApiConfig.getAppsUrl(7));
        assertEquals(apps + "&except=7&lastSync=2017-08-06%2014%3A05%3A09",
                ApiConfig.getAppsSyncUrl(7, new GregorianCalendar(2017, 7, 6, 14, 5, 9).getTime()));
        // The app id comes from the application itself, 7 here, and appears as app_id rather than
        // except.
        assertEquals(apps + "&app_id=7", ApiConfig.getAppsUrlForApp(RuntimeEnvironment.getApplication()));
        assertEquals("https://service.example/api/v1/ads/sync?app_id=7&udid=abc&connection_fast=0",
                ApiConfig.getAdSyncUrl(7, "abc", false));
        assertEquals("https://service.example/api/v1/settings/notifications?app_id=7",
                ApiConfig.getNotificationSettingsUrl(7));
        assertEquals("https://api.ridecompare.example/api/v1/trips", ApiConfig.getTripsUrl());
        assertEquals("https://api.ridecompare.example/api/v1/trips/42", ApiConfig.getTripUrl(42));
    }

    @Test
    public void parsesColoursOrFallsBackToBlack() {
        assertEquals(Color.rgb(0x12, 0x34, 0x56), ColorParser.parseColor("#123456"));
        // parseColorSafe keeps an alpha channel given as eight hex digits.
        assertEquals(0x80FF0000, ColorParser.parseColorSafe("#80FF0000"));
        // Text that cannot be parsed, and null, both yield black instead of an exception.
        assertEquals(Color.BLACK, ColorParser.parseColor("blue-ish"));
        assertEquals(Color.BLACK, ColorParser.parseColorSafe(null));
    }
}
