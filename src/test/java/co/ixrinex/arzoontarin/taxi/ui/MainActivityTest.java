/*
 * Drives MainActivity under Robolectric against the stub server: location fixes, the permission
 * path, the two-step source and destination pick, the trip request and its retry dialog, the
 * loading dialog and the boom menu. Each test launches the activity and waits until its private
 * mCurrentStep reaches 1. Most checks read private fields by reflection, so renaming mCurrentStep,
 * mMap, mCurrentLocationMarker or the map's markers list breaks these tests. Clicks go through
 * tap, which idles the main looper so the next click is not ignored.
 */
package co.ixrinex.arzoontarin.taxi.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.Waits;
import co.ixrinex.arzoontarin.taxi.models.ServiceModel;
import co.ixrinex.arzoontarin.taxi.models.TripModel;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;
import co.ixrinex.arzoontarin.taxi.ui.settings.NotificationsSettingsActivity;
import co.ixrinex.arzoontarin.taxi.utils.ApiConfig;
import co.ixrinex.arzoontarin.taxi.utils.DialogHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.nightonke.boommenu.BoomButtons.BoomButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Trip end points that share a longitude and differ only in latitude; the stub server prices
     * the trip between them.
     */
    private static final LatLng SOURCE = new LatLng(35.70, 51.40), DESTINATION = new LatLng(35.79, 51.40);
    /**
     * Set by launch; every helper below reads this instance, so launch must run first in each
     * test.
     */
    private MainActivity activity;

    @Before
    public void startServer() {
        StubServer.start();
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Step 1 is taken as the activity being ready to pick a source; waiting for it keeps
        // asynchronous start-up work from racing the first tap.
        assertTrue(Waits.until(() -> (int) getField(activity, "mCurrentStep") == 1, 5000));
    }

    private GoogleMap map() {
        return getField(activity, "mMap");
    }

    private LatLng camera() {
        return map().getCameraPosition().target;
    }

    private Object navigationIcon() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon();
    }

    private int markers() {
        // Counts the entries in the map object's private markers list, which lets tests see
        // markers being added and removed.
        return ((List<?>) getField(map(), "markers")).size();
    }

    private void pick(LatLng at) {
        // The pick button uses wherever the camera now points, so moving the camera first decides
        // the location picked.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(at, 17));
        tap(R.id.button_pick_location);
    }

    /** Idles after the click: ButterKnife's debouncing ignores every click until the main looper re-enables it. */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Takes and removes the next started activity, so each call sees the next intent in the
        // order the activity started them.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Depth-first walk that adds every view of the given type to the caller's list and returns
     * that same list. A view that is not a ViewGroup loops zero times.
     */
    private static <T> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    @Test
    public void locationFixReachesMarkerAndButtonCentresOnIt() {
        // Permission, an enabled GPS provider and a last known fix are all set before launch, so
        // the activity finds a fix as soon as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(35.70, 51.40));
        launch();
        assertTrue(Waits.until(() -> getField(activity, "mCurrentLocationMarker") != null, 5000));
        // The camera is centred on the first fix only.
        assertEquals(new LatLng(35.70, 51.40), camera());

        locations.simulateLocation(fix(35.75, 51.45));
        assertTrue(Waits.until(() -> ((Marker) getField(activity, "mCurrentLocationMarker")).getPosition()
                .equals(new LatLng(35.75, 51.45)), 5000));
        // A later fix moves the one existing marker instead of adding a second, and it leaves the
        // camera where it was.
        assertEquals(1, markers());
        assertEquals(new LatLng(35.70, 51.40), camera());

        // Only the button recentres, and it uses the latest fix, not the first.
        tap(R.id.button_current_location);
        assertEquals(new LatLng(35.75, 51.45), camera());
    }

    @Test
    public void withoutPermissionButtonOffersPermissionDialog() {
        launch();
        // With no permission granted, launch requests fine location. The button then explains why,
        // and the dialog's positive action opens this package's app details settings.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        tap(R.id.button_current_location);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_permission_location_needed), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    private ShadowActivity.IntentForResult awaitServicesList() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll removes one started activity, and any with another request code is dropped.
        // The assignment inside the lambda keeps the match for the code that follows.
        assertTrue(Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 101, 10000));
        assertEquals(ServicesListActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return started[0];
    }

    @Test
    public void tripReachesServerOpensPricesAndStepsBack() {
        launch();
        View pin = activity.findViewById(R.id.button_pick_location);
        // Picking a source moves to a step that shows a navigation icon. Picking the destination
        // hides the pin, adds the second marker and sends the trip.
        pick(SOURCE);
        assertNotNull(navigationIcon());
        pick(DESTINATION);
        assertEquals(View.GONE, pin.getVisibility());
        assertEquals(2, markers());

        Intent list = awaitServicesList().intent;
        TripModel trip = list.getParcelableExtra("trip");
        // 10.0 km: Blue Cab 6000 + 1900/km, Gold Line 12000 + 3500/km, rounded up to 100; Green Ride quotes later.
        List<String> prices = new ArrayList<>();
        for (ServiceModel service : trip.services) prices.add(service.service.title + ": " + service.priceText);
        // Services appear in the order the trip lists them; Green Ride has no price yet, so its
        // priceText is null.
        assertEquals("[Blue Cab: 25,100 Toman, Green Ride: null, Gold Line: 47,100 Toman]", prices.toString());

        // Cancelling the services list steps back to the destination pick: the pin is shown again
        // and only the source marker is left.
        shadowOf(activity).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals(1, markers());
        // Back from the destination step returns to the source step instead of finishing: no icon,
        // camera on the source, no markers.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(navigationIcon());
        assertEquals(SOURCE, camera());
        assertEquals(0, markers());

        pick(SOURCE);
        // The toolbar's home item steps back like the back key. Back pressed at the first step
        // finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertNull(navigationIcon());
        assertEquals(0, markers());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The trip's loading dialog shown over an earlier one: the answer's dismissal leaves neither up. */
    @Test
    public void loadingDialogShownTwiceIsDismissedWhole() {
        launch();
        DialogHelper.getInstance().showLoadingDialog(activity, R.string.message_send_to_server);
        // The first dialog is captured before the second is shown, so both can be checked after a
        // single dismiss.
        Dialog first = ShadowDialog.getLatestDialog();
        DialogHelper.getInstance().showLoadingDialog(activity, R.string.message_send_to_server);
        DialogHelper.getInstance().dismissLoadingDialog();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private MaterialDialog awaitRetryDialog() {
        String retry = activity.getString(R.string.button_try_again);
        // Polls the latest dialog until it is a showing MaterialDialog whose positive button reads
        // the try-again string, which marks it as the retry dialog.
        assertTrue(Waits.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing()
                    && retry.equals(((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).getText().toString());
        }, 10000));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void failingServerOffersRetryThatResendsAndCancelThatStepsBack() {
        launch();
        pick(SOURCE);
        // start returns the running server, and stopping it makes the trip request fail; the
        // finally block starts it again whatever happens.
        StubServer.start().stop();
        try {
            pick(DESTINATION);
            // Cancel on the retry dialog steps back to the destination pick with one marker, the
            // same as cancelling the services list.
            awaitRetryDialog().getActionButton(DialogAction.NEGATIVE).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.button_pick_location).getVisibility());
            assertEquals(1, markers());

            pick(DESTINATION);
            MaterialDialog dialog = awaitRetryDialog();
            // The server is restarted before Retry is clicked, so the resent request succeeds and
            // the list opens with all three services.
            StubServer.start();
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            TripModel trip = awaitServicesList().intent.getParcelableExtra("trip");
            assertEquals(3, trip.services.size());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void boomMenuSharesOpensSettingsAndAbout() {
        launch();
        // Boom buttons are used by position: share, notifications settings, about.
        boom(0);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.text_to_share_app), send.getStringExtra(Intent.EXTRA_TEXT));

        boom(1);
        assertEquals(NotificationsSettingsActivity.class.getName(), next().getComponent().getClassName());

        boom(2);
        // In the about dialog the logo opens the base URL, and feedback opens a mailto SENDTO
        // intent.
        View about = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        about.findViewById(R.id.about_ixrinex_logo).performClick();
        assertEquals(Uri.parse(ApiConfig.getBaseUrl()), next().getData());
        about.findViewById(R.id.button_feedback).performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /**
     * Opens the boom menu and looks for its buttons anywhere under the decor view. It expects
     * three, clicks one, and then requires that none remain, which proves the menu closed.
     */
    private void boom(int index) {
        activity.findViewById(R.id.bmb).performClick();
        List<BoomButton> buttons = find(activity.getWindow().getDecorView(), BoomButton.class, new ArrayList<>());
        assertEquals(3, buttons.size());
        buttons.get(index).performClick();
        assertTrue(find(activity.getWindow().getDecorView(), BoomButton.class, new ArrayList<>()).isEmpty());
    }
}
