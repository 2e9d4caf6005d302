/*
 * Drives MainActivity's start-up dialogs against the stub server's config. fetchConfig runs
 * AppInfoServices by hand, because Robolectric only records started services and does not run
 * them. Update dialogs are found by their title and checked for which buttons are visible and
 * where they lead. Launches in one test share the application's stored preferences, so each later
 * launch sees what earlier dialogs recorded.
 */
package co.ixrinex.arzoontarin.taxi.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.BroadcastHelper;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.Waits;
import co.ixrinex.arzoontarin.taxi.services.AppInfoServices;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** The update check from the server's config and the rate dialog, as MainActivity shows them at start. */
@RunWith(RobolectricTestRunner.class)
public class StartupDialogsTest {
    /**
     * The store link every Update or Rate action is expected to open.
     */
    private static final String MARKET = "market://details?id=co.ixrinex.arzoontarin.taxi";
    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Location permission is granted up front so every launch starts with it held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(MaterialDialog d, DialogAction which) {
        // A hidden button yields null instead of its label, so asserts can tell a missing choice
        // from a present one.
        return d.getActionButton(which).getVisibility() == View.VISIBLE ? d.getActionButton(which).getText().toString() : null;
    }

    /** Runs the config fetch MainActivity starts (or starts it as MainActivity does) to its end. */
    private void fetchConfig() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null && !String.valueOf(intent.getAction()).endsWith(".chapst")) ;
        if (intent == null) {
            AppInfoServices.startFetchConfig(app);
            intent = shadowOf(app).getNextStartedService();
        }
        // Runs onStartCommand directly. The fetch is done once the service stops itself, and the
        // short idle lets its broadcast reach the open screen before the service is destroyed.
        ServiceController<AppInfoServices> service = Robolectric.buildService(AppInfoServices.class, intent).create().startCommand(0, 1);
        assertTrue(Waits.until(() -> shadowOf(service.get()).isStoppedBySelf(), 20000));
        Waits.idle(300);
        service.destroy();
    }

    private MaterialDialog updateDialog() {
        // Polls the latest dialog until a showing one is titled "New version".
        assertTrue(Waits.until(() -> latest().isShowing() && "New version".equals(latest().getTitleView().getText().toString()), 5000));
        return latest();
    }

    private void wifi() {
        // Marks the active network as a connected Wi-Fi link; the start-up update offer depends on
        // it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A forced dialog offers only Update, which opens the store and leaves the dialog up. */
    private void assertForced(MainActivity main, MaterialDialog d) {
        assertEquals("Update", text(d, DialogAction.POSITIVE));
        assertNull(text(d, DialogAction.NEGATIVE));
        assertNull(text(d, DialogAction.NEUTRAL));
        // Besides offering only Update, a forced dialog cannot be cancelled.
        assertFalse(shadowOf(d).isCancelable());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(d.isShowing());
    }

    @Test
    public void forcedUpdateFromServerShowsAtOnceAndBlocksTheNextStart() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 0; // below the server's min_version 1
        MainActivity main = launch();
        fetchConfig(); // sent as a broadcast to the open screen
        MaterialDialog first = updateDialog();
        assertForced(main, first);
        while (shadowOf(app).getNextStartedService() != null) ;
        main = launch();
        // A new dialog instance shows on the second launch, before any fetch: the forced state was
        // stored, not just shown.
        assertNotSame(first, updateDialog());
        assertForced(main, latest());
        assertNull(shadowOf(app).getNextStartedService()); // no config fetch, device sync or map set-up
    }

    @Test
    public void optionalUpdateFromServerOffersUpdateNotNowAndNever() {
        MainActivity main = launch();
        fetchConfig(); // installed 1, current 2: optional, sent as a broadcast to the open screen
        MaterialDialog d = updateDialog();
        assertEquals("Version 2 compares more taxi services.", d.getContentView().getText().toString());
        assertEquals("Not now", text(d, DialogAction.NEGATIVE));
        assertEquals("Never", text(d, DialogAction.NEUTRAL));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
        // Unlike the forced dialog, Update here closes the dialog.
        assertFalse(d.isShowing());

        // The same broadcast the fetch sends shows the dialog again for each choice.
        BroadcastHelper.getInstance().sendOptionalUpdateBroadcast(main);
        d = updateDialog();
        d.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(d.isShowing());
        // Never closes the dialog without starting anything.
        assertNull(shadowOf(main).getNextStartedActivity());

        BroadcastHelper.getInstance().sendOptionalUpdateBroadcast(main);
        d = updateDialog();
        d.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(2, AppPreferences.getDeclinedUpdateVersion(app)); // the start-up check then offers it no more
    }

    @Test
    public void optionalUpdateAtStartOnWifiOnly() {
        fetchConfig();
        launch();
        // Without Wi-Fi, start-up shows the rate dialog instead of the stored optional update.
        assertEquals(app.getString(R.string.title_dialog_rate), latest().getTitleView().getText().toString());
        wifi();
        launch();
        MaterialDialog d = updateDialog();
        d.getActionButton(DialogAction.NEGATIVE).performClick();
        Dialog before = latest();
        launch();
        // After Not now, the next launch shows a new dialog, which is the rate dialog and not the
        // declined update.
        assertNotSame(before, latest());
        assertEquals(app.getString(R.string.title_dialog_rate), latest().getTitleView().getText().toString());
    }

    @Test
    public void aFailingServerOrAVersionAlreadyOfferedChangesNothing() {
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putInt("app_id", 99);
        fetchConfig(); // the server has no app 99
        // A failed fetch leaves the last handled version and the stored update version at -1.
        assertEquals(-1, AppHelper.getInstance().getLastHandledVersion(app));
        assertEquals(-1, AppHelper.getInstance().loadUpdateInfo(app).currentVersion);
        meta.putInt("app_id", 7);
        fetchConfig();
        assertEquals(30, AppHelper.getInstance().getStoredStatus(app));
        // Status 20 is stored by hand before launch, so the dialog captured next is the one a
        // further fetch would replace.
        AppHelper.getInstance().saveStatusAndMessage(app, 20, "");
        launch();
        Dialog before = latest();
        fetchConfig(); // version 2 was offered already
        // No new dialog appears and the status stays 20.
        assertSame(before, latest());
        assertEquals(20, AppHelper.getInstance().getStoredStatus(app));
    }

    @Test
    public void rateDialogLaterAsksAgainAndRateNowOpensTheStoreOnce() {
        MainActivity main = launch();
        MaterialDialog d = latest();
        assertEquals(app.getString(R.string.title_dialog_rate), d.getTitleView().getText().toString());
        d.getActionButton(DialogAction.NEGATIVE).performClick(); // later
        assertFalse(d.isShowing());
        // Later starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        main = launch();
        MaterialDialog again = latest();
        assertNotSame(d, again);
        again.getActionButton(DialogAction.POSITIVE).performClick(); // rate now
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
        launch();
        // After Rate now, the next launch shows no new dialog.
        assertSame(again, latest());
    }

    @Test
    public void rateDialogNeverStopsAsking() {
        launch();
        MaterialDialog d = latest();
        assertEquals("Never", text(d, DialogAction.NEUTRAL));
        d.getActionButton(DialogAction.NEUTRAL).performClick();
        launch();
        // After Never, the next launch shows no new dialog.
        assertSame(d, latest());
    }
}
