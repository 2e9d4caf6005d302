/*
 * Checks the app's shared Gson: dates are read and written as "yyyy-MM-dd HH:mm:ss" and booleans
 * as 1 and 0. It also checks date parsing on several threads at once, and that unreadable dates
 * turn into null, both for the app Gson and for a MultiFormatDateDeserializer given two patterns.
 */
package co.ixrinex.android.libraries.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.sync.device.DeviceInfo;
import co.ixrinex.android.libraries.sync.response.AppsResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonAdaptersTest {
    /**
     * Calendar months are 0-based, so 7 is August: 2017-08-06 14:05:09 in the default time zone.
     */
    private static final Date TIME = new GregorianCalendar(2017, 7, 6, 14, 5, 9).getTime();

    /**
     * The date is read through AppsResponse with an empty apps list, so only the date adapter's
     * output is tested.
     */
    private static Date currentTime(Gson gson, String value) {
        return gson.fromJson("{\"apps\":[],\"current_time\":" + value + "}", AppsResponse.class).currentTime;
    }

    @Test
    public void appGsonReadsAndWritesDatesAndIntBooleans() {
        Gson gson = AppConfig.getInstance().getGson();
        assertEquals(TIME, currentTime(gson, "\"2017-08-06 14:05:09\""));
        assertEquals("\"2017-08-06 14:05:09\"", gson.toJson(TIME));

        DeviceInfo info = new DeviceInfo();
        info.notifNews = true;
        info.notifUpdate = false;
        String json = gson.toJson(info);
        assertTrue(json, json.contains("\"notif_news\":1") && json.contains("\"notif_update\":0"));
        // Only 1 reads as true; 2 reads as false rather than failing.
        info = gson.fromJson("{\"notif_news\":1,\"notif_update\":2}", DeviceInfo.class);
        assertTrue(info.notifNews);
        assertFalse(info.notifUpdate);
    }

    /** Responses parsed at once on several network threads each get their own date. */
    @Test
    public void appGsonReadsDatesOnManyThreadsAtOnce() throws Exception {
        Gson gson = AppConfig.getInstance().getGson();
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            // The four threads use hours 0, 5, 10 and 15, so their dates never coincide.
            final int hour = t * 5;
            results.add(threads.submit(() -> {
                for (int day = 1; day <= 28 * 20; day++) {
                    // Each thread parses 560 dates, building the expected value the same way as
                    // the string; for day 30 that is 2017-02-03 00:30:09 on the first thread.
                    Date expected = new GregorianCalendar(2017, 1, day % 28 + 1, hour, day % 60, 9).getTime();
                    String value = String.format("\"2017-02-%02d %02d:%02d:09\"", day % 28 + 1, hour, day % 60);
                    // A mismatch returns false instead of asserting, so the failure reaches the
                    // test thread through Future.get.
                    if (!expected.equals(currentTime(gson, value))) return false;
                }
                return true;
            }));
        }
        try {
            for (Future<Boolean> result : results) assertTrue(result.get());
        } finally {
            // Shutting down in finally frees the pool even when an assertion fails.
            threads.shutdown();
        }
    }

    @Test
    public void unreadableDatesReadAsNull() {
        Gson gson = AppConfig.getInstance().getGson();
        // Empty strings and other formats give null rather than throwing.
        assertNull(currentTime(gson, "\"\""));
        assertNull(currentTime(gson, "\"06/08/2017\""));

        Gson multi = new GsonBuilder().registerTypeAdapter(Date.class,
                new MultiFormatDateDeserializer("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")).create();
        assertEquals(TIME, currentTime(multi, "\"2017-08-06 14:05:09\""));
        // A date-only value matches the second pattern and reads as midnight.
        assertEquals(new GregorianCalendar(2017, 7, 6).getTime(), currentTime(multi, "\"2017-08-06\""));
        assertNull(currentTime(multi, "\"yesterday\""));
    }
}
