/*
 * Runs AppsListActivity against the stub server and checks three outcomes. A failed load recovers
 * through the try-again button. Each row's status button reads install, launch or update depending
 * on what is installed. An empty app list shows the empty message. Taps are read back as the next
 * started intent.
 */
package co.ixrinex.android.libraries.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import co.ixrinex.android.libraries.R;
import co.ixrinex.android.libraries.views.EmptyView;
import co.ixrinex.arzoontarin.taxi.InstalledApps;
import co.ixrinex.arzoontarin.taxi.Waits;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppsListActivityTest {
    /**
     * System property naming the folder whose JSON files the stub server serves.
     */
    private static final String DATA = "stub.server.data";
    private AppsListActivity activity;

    @Before
    public void startServer() {
        StubServer.start();
    }

    /**
     * The server is stopped and started again so that the new folder takes effect; calling this
     * with the old folder puts things back.
     */
    private static void restartServer(String dataDir) {
        StubServer.start().stop();
        System.setProperty(DATA, dataDir);
        StubServer.start();
    }

    private void launch() {
        activity = Robolectric.buildActivity(AppsListActivity.class).setup().get();
    }

    private View tryAgain() {
        return activity.findViewById(R.id.empty_view_try_again);
    }

    /** The status button of row i (0: Notebook, on the store; 1: Weather, only on the web). */
    private Button status(int i) {
        // The row is built from the adapter directly, so its button can be read without a layout
        // pass.
        ListView list = activity.findViewById(R.id.normal_list);
        return list.getAdapter().getView(i, null, list).findViewById(R.id.button_status);
    }

    /**
     * Polled by Waits.until, so it holds only once the list has exactly two rows showing the
     * expected texts.
     */
    private boolean labels(int first, int second) {
        ListView list = activity.findViewById(R.id.normal_list);
        return list.getCount() == 2 && status(0).getText().toString().equals(activity.getString(first))
                && status(1).getText().toString().equals(activity.getString(second));
    }

    private Intent tap(int i) {
        status(i).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void failedLoadRetriesAndOffersInstall() {
        // With the server down the first load fails and the try-again button appears; the finally
        // block brings the server back even if that wait times out.
        StubServer.start().stop();
        try {
            launch();
            assertTrue(Waits.until(() -> tryAgain().getVisibility() == View.VISIBLE, 10000));
        } finally {
            StubServer.start();
        }
        tryAgain().performClick();
        EmptyView emptyView = activity.findViewById(R.id.empty_view);
        // Tapping try again hides it and shows the loading message until the list arrives.
        assertEquals(View.GONE, tryAgain().getVisibility());
        assertEquals(activity.getString(R.string.message_loading), emptyView.getEmptyMessageView().getText().toString());
        // Neither app is installed, so both rows offer install: the store app opens its store page
        // by package name, and the web-only app opens its page on the service.
        assertTrue(Waits.until(() -> labels(R.string.button_install, R.string.button_install), 10000));
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals("market://details?id=example.apps.notebook", tap(0).getDataString());
        assertEquals("https://service.example/apps/5", tap(1).getDataString());
    }

    @Test
    public void installedVersionPicksLaunchOrUpdate() {
        // Notebook installed at version 12 reads launch, and its tap starts the component install
        // returned; Weather at version 3 reads update.
        ComponentName notebook = InstalledApps.install("example.apps.notebook", 12, true);
        InstalledApps.install("example.apps.weather", 3, false);

        launch();
        assertTrue(Waits.until(() -> labels(R.string.button_launch, R.string.button_update), 10000));
        assertEquals(notebook, tap(0).getComponent());
    }

    @Test
    public void noOtherAppsShowsTheEmptyMessage() throws Exception {
        String data = System.getProperty(DATA);
        Path empty = Files.createTempDirectory("apps");
        // Only apps.json changes; the settings and services files are copied over unchanged.
        Files.copy(new File(data, "settings.json").toPath(), empty.resolve("settings.json"));
        Files.copy(new File(data, "services.json").toPath(), empty.resolve("services.json"));
        Files.write(empty.resolve("apps.json"), "[]".getBytes());
        restartServer(empty.toString());
        try {
            launch();
            EmptyView emptyView = activity.findViewById(R.id.empty_view);
            assertTrue(Waits.until(() -> emptyView.getEmptyMessageView().getText().toString()
                    .equals(activity.getString(R.string.message_empty)), 10000));
            assertEquals(View.VISIBLE, emptyView.getVisibility());
            // An empty list is a success, so the try-again button stays hidden.
            assertEquals(View.GONE, tryAgain().getVisibility());
        } finally {
            // The original folder is restored for the tests that follow.
            restartServer(data);
        }
    }
}
