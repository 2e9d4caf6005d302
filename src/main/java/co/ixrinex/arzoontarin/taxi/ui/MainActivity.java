/*
 * Map screen where the user picks a trip's source and then its destination under a fixed centre
 * pin, posts the pair to the trips endpoint and opens the returned services list. A step counter
 * drives the pin button, the toolbar back arrow, the markers and the camera, and clicks, back
 * presses and activity results move it up or down. Alongside this, Play services location connects
 * in onStart, asks for permission and settings, then streams fixes that redraw the
 * current-location marker and store coordinates in MyApplication. Setup also starts the device
 * info and push id syncs, fills the boom menu and fetches the apps list to badge the toolbar.
 */
package co.ixrinex.arzoontarin.taxi.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.network.request.AuthorizedGsonRequest;
import co.ixrinex.android.libraries.network.request.ErrorResponseFactory;
import co.ixrinex.android.libraries.network.response.ErrorResponse;
import co.ixrinex.android.libraries.sync.response.AppsResponse;
import co.ixrinex.android.libraries.ui.AppsListActivity;
import co.ixrinex.android.libraries.ui.StartupCheckActivity;
import co.ixrinex.android.libraries.util.ActivityLauncher;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppRater;
import co.ixrinex.android.libraries.util.DeviceInfoHelper;
import co.ixrinex.android.libraries.util.MapConstants;
import co.ixrinex.android.libraries.util.ViewUtils;
import co.ixrinex.arzoontarin.taxi.MyApplication;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.network.SecureJsonRequest;
import co.ixrinex.arzoontarin.taxi.models.TripModel;
import co.ixrinex.arzoontarin.taxi.services.AppInfoServices;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;
import co.ixrinex.arzoontarin.taxi.ui.settings.NotificationsSettingsActivity;
import co.ixrinex.arzoontarin.taxi.utils.ApiConfig;
import co.ixrinex.arzoontarin.taxi.utils.AppInfo;
import co.ixrinex.arzoontarin.taxi.utils.AppSupport;
import co.ixrinex.arzoontarin.taxi.utils.DialogHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melnykov.fab.FloatingActionButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.onesignal.OneSignal;

/**
 * The activity is its own Play services connection callback, settings-result callback, location
 * listener and map-ready callback, so each of those callbacks below runs on this instance.
 */
public class MainActivity extends StartupCheckActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener,
        OnMapReadyCallback {
    public static final byte[] encodedBytesOne = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] encodedBytesTwo = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static Intent createIntent(final Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * These four fields are assigned by MainActivity$$ViewBinder.bind and set back to null by its
     * unbind.
     */
    @Bind(R.id.button_pick_location)
    protected ImageView mPickLocationButton;
    @Bind(R.id.button_current_location)
    protected FloatingActionButton mCurrentLocationButton;
    @Bind(R.id.root_view)
    protected CoordinatorLayout mRootView;
    @Bind(R.id.bmb)
    protected BoomMenuButton mBoomButton;

    /**
     * Null until onMapReady runs. The camera and marker helpers skip their work while it is null.
     */
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private Marker mCurrentLocationMarker;
    /**
     * Set from the camera target when leaving step 1, and read by requestTrip together with
     * mDestinationLatLng.
     */
    private LatLng mSourceLatLng;
    private Marker mSourceMarker;
    private LatLng mDestinationLatLng;
    private Marker mDestinationMarker;
    /**
     * Written by mAppsListener and read when the options menu is built.
     */
    private boolean mHasApps;

    /**
     * Used for the fixed start position and the first fresh fix. Every other camera move keeps the
     * zoom the user already has.
     */
    private final float mDefaultZoom = 17;

    /**
     * Cleared once the camera has centred on a recent fix, so later fixes only move the marker and
     * do not pull the camera away from the user's panning.
     */
    private boolean mAwaitingFirstLocation = true;

    /**
     * Indexed by the builder loop in setupContent. The order must match mBoomListener's cases: 0
     * share, 1 notification settings, 2 about.
     */
    private final int[] mBoomIcons = new int[]{R.drawable.ic_bmb_share, R.drawable.ic_bmb_settings, R.drawable.ic_bmb_about};

    /**
     * -1 means no item was tapped. onClicked records the index, and onBoomDidHide acts on it after
     * the menu closes and then resets it to -1.
     */
    private int mSelectedBoomItem = -1;

    @Override
    protected void setupContent() {
        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(this);

        // Only builds the client. The connection is made in onStart, and connectApiClient does
        // nothing while the client is still null.
        buildApiClient();

        sendDeviceInfoIfNotSent();
        syncPlayerIdIfNotSynced();

        // One builder per slot of the menu's button place. The place must have at most three
        // buttons, or mBoomIcons is read past its end.
        for (int i = 0; i < mBoomButton.getButtonPlaceEnum().buttonNumber(); i++) {
            mBoomButton.addBuilder(new SimpleCircleButton.Builder()
                            .normalImageRes(mBoomIcons[i])
                            .pieceColor(Color.WHITE)
                            .normalColor(Color.WHITE)
                            .highlightedColorRes(R.color.primary)
            );
        }

        // The next statement centres the 28 dp button inside the action bar. With a 56 px bar at
        // 1x density the top margin is 56/2 - 28/2 = 14 px.
        mBoomButton.setOnBoomListener(mBoomListener);

        ((CoordinatorLayout.LayoutParams) mBoomButton.getLayoutParams()).topMargin = ViewUtils.getActionBarHeight(this) / 2 - ViewUtils.dpToPx(this, 28f) / 2;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // mAppsListener calls supportInvalidateOptionsMenu when apps arrive, so this runs again
        // and swaps in the new-apps icon.
        if (mHasApps) {
            menu.findItem(R.id.action_apps)
                    .setIcon(R.drawable.ic_action_apps_new);
        }

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        connectApiClient();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting here pairs with connectApiClient in onStart, so the client is live only
        // while the activity is visible.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void connectApiClient() {
        // Skips connect when already connected, so an onStart that repeats does not open a second
        // connection.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onNoUpdateDialog() {

        // When the startup check finds no update to show, the rating dialog is offered instead.
        AppRater.showRateDialog(this, R.string.title_dialog_rate, R.string.message_dialog_rate,
                R.drawable.dic_rate, R.string.button_rate_now, R.string.button_rate_later,
                R.string.button_rate_never, true);
    }

    @Override
    protected void onUpdateNotForced() {
        // An optional update leaves the screen usable, so only the remote config fetch is started.
        AppInfoServices.startFetchConfig(getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onAdvertisementLoaded() {
        // This screen-view name is the same literal as the trip request tag in requestTrip and
        // mTripErrorListener.
        AppSupport.getInstance().sendScreenView("something_renetr");
    }

    @Override
    protected boolean shouldRefreshFromServer() {
        return true;
    }

    /**
     * The map fragment's id and the root CoordinatorLayout are handed to the base class as the
     * place for the ad banner.
     */
    @Override
    protected int getAdContainerId() {
        return R.id.map;
    }

    @Override
    protected CoordinatorLayout getAdContainer() {
        return mRootView;
    }

    private LocationRequest mLocationRequest;

    /**
     * Built once and reused. It asks for high-accuracy fixes every 10 s, but accepts them as often
     * as every 5 s (10 * 1000 and 5 * 1000 ms).
     */
    private LocationRequest createLocationRequest() {
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10 * 1000);
            mLocationRequest.setFastestInterval(5 * 1000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        return mLocationRequest;
    }

    /**
     * Creates the client once, with only the location API, and registers this activity for
     * connection success and failure.
     */
    private void buildApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * With permission granted, location loading starts at once. Otherwise permission is requested,
     * and a grant comes back through onRequestPermissionsResult, which calls loadLastLocation.
     */
    @Override
    public void onConnected(final Bundle bundle) {
        if (AppInfo.hasLocationPermission(this)) {
            loadLastLocation();
        } else {
            requestLocationPermissionIfNeeded();
        }
    }

    /**
     * The last known fix may be null when the device has none yet. In that case nothing is centred
     * or stored, but the settings check still runs so that live updates can start.
     */
    private void loadLastLocation() {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            centerOnFreshLocation();
            MyApplication.getInstance().setLatitude(mLastLocation.getLatitude());
            MyApplication.getInstance().setLongitude(mLastLocation.getLongitude());
        }

        // checkLocationSettings and requestLocationUpdates both read the field, so it must be set
        // before either one runs.
        mLocationRequest = createLocationRequest();
        checkLocationSettings();
    }

    /**
     * Asks Play services whether device settings meet the request. setAlwaysShow marks location as
     * required for the app to continue, and the answer arrives in onResult.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(this);
    }

    /**
     * Requests only when no rationale is due. When a rationale should be shown, nothing happens
     * here, and the current-location button later offers the permission dialog.
     */
    private void requestLocationPermissionIfNeeded() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // No explanation needed, we can request the permission.
            requestLocationPermission();
        }
    }

    /**
     * Jumps with no animation and applies the fixed default zoom.
     */
    private void moveCameraToLocation(Location location) {
        if (mMap != null && location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, mDefaultZoom));
        }
    }

    /**
     * A null zoom keeps the map's current zoom level.
     */
    private void moveCamera(LatLng latLng, Float zoom) {
        if (mMap != null && latLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom == null ? mMap.getCameraPosition().zoom : zoom));
        }
    }

    /**
     * Animates over 300 ms and keeps the current zoom. It is used for step changes.
     */
    private void animateCamera(LatLng latLng) {
        if (mMap != null && latLng != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, (mMap.getCameraPosition().zoom)), 300, null);
        }
    }

    /**
     * Animates over 200 ms and keeps the current zoom. It is used by the current-location button.
     */
    private void animateCameraToLocation(Location location) {
        if (mMap != null && location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, (mMap.getCameraPosition().zoom)), 200, null);
        }
    }

    /**
     * Runtime permission requests exist only from API 23 (M) on, and below that the permission is
     * granted at install time. The code 3001 is matched in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3001);
        }
    }

    /**
     * Opens this app's system details screen so the user can grant location by hand. If launching
     * it throws, the method falls back to the runtime permission request.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            requestLocationPermission();
        }
    }

    /**
     * SUCCESS starts updates right away. RESOLUTION_REQUIRED shows the system dialog, whose answer
     * returns to onActivityResult with code 100. SETTINGS_CHANGE_UNAVAILABLE leaves updates off.
     */
    @Override
    public void onResult(final LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        final LocationSettingsStates locationSettingsStates = locationSettingsResult.getLocationSettingsStates();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied. The client can initialize location
                // requests here.
                requestLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(MainActivity.this, 100);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                break;
        }
    }

    /**
     * Uses the shared mLocationRequest, which must already be built, and delivers each fix to
     * onLocationChanged.
     */
    private void requestLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(final int i) {

    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {

    }

    /**
     * Updates the marker and the stored coordinates. The camera moves only to the first fresh fix,
     * when none centred it before.
     */
    @Override
    public void onLocationChanged(final Location location) {
        if (location != null) {
            mLastLocation = location;
            centerOnFreshLocation();
            MyApplication.getInstance().setLongitude(location.getLongitude());
            MyApplication.getInstance().setLatitude(location.getLatitude());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the settings dialog from onResult. Code 101 is the services list opened by
        // mTripListener, and stepping back from 3 to 2 removes the destination marker and shows
        // the pin again. Every other code goes to the base class.
        switch (requestCode) {
            case 100:// location settings resolution
                switch (resultCode) {
                    case RESULT_OK:
                        // All required changes were successfully made
                        requestLocationUpdates();
                        break;
                    case RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        break;
                    default:
                        break;
                }
                break;
            case 101:// back from the services list
                goToStep(mCurrentStep - 1);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested under 3001, so only the first result is checked. A
        // denial leaves location off.
        switch (requestCode) {
            case 3001: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadLastLocation();
                }
            }
        }
    }

    /**
     * Until a fix arrives, the map shows the fixed default location at zoom 17.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        moveCamera(MapConstants.tehranLocation, mDefaultZoom);

        int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.banner_height)
                + getResources().getDimensionPixelOffset(R.dimen.spacing_normal);
        int sidesPadding = getResources().getDimensionPixelOffset(R.dimen.spacing_normal);

        // Top padding equals bottom padding, which keeps the padded centre, and so the camera
        // target read in goToStep, at the view centre where the pick pin sits.
        mMap.setPadding(sidesPadding, bottomPadding, sidesPadding, bottomPadding);

        // From step 0 this only hides the back arrow and enters source selection.
        goToStep(1);

    }

    /**
     * Centres only on the first fix that is under 30 s old. A fix taken 20 s ago centres the
     * camera and clears the flag. One taken 45 s ago leaves the flag set, so a later fresher fix
     * can still centre. The marker is refreshed in both cases.
     */
    private void centerOnFreshLocation() {
        if (mLastLocation != null
                && mAwaitingFirstLocation
                && (System.currentTimeMillis() - mLastLocation.getTime()) < 30 * 1000) {
            mAwaitingFirstLocation = false;
            moveCameraToLocation(mLastLocation);
        }
        updateCurrentLocationMarker();
    }

    public static byte[] encodedPayloadBytes() {
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Removes the previous marker before adding a new one, so at most one current-location pin
     * exists. Its centre anchor puts the icon's middle on the fix.
     */
    private void updateCurrentLocationMarker() {
        if (mLastLocation != null && mMap != null) {
            if (mCurrentLocationMarker != null) {
                mCurrentLocationMarker.remove();
            }

            LatLng latLngLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            mCurrentLocationMarker = mMap.addMarker(new MarkerOptions()
                    .position(latLngLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_current_location))
                    .anchor(.5f, .5f));
        }
    }

    /**
     * 0 before the map is ready, 1 choosing the source, 2 choosing the destination, 3 trip
     * requested.
     */
    private int mCurrentStep = 0;

    /**
     * mCurrentStep is assigned only after the switch, so each case compares against the step being
     * left. Values outside 1 to 3 just record the number.
     */
    private void goToStep(int step) {

        switch (step) {
            case 1:// set source
                setNavigationIconVisible(false);

                // Returning from step 2 animates back to the saved source, removes its marker and
                // restores the source pin icon.
                if (mCurrentStep == 2) {
                    animateCamera(mSourceLatLng);

                    if (mSourceMarker != null) {
                        mSourceMarker.remove();
                    }

                    mPickLocationButton.setImageResource(R.drawable.pin_source_not_selected);
                }

                break;
            case 2:// set destination
                if (mCurrentStep == 1) {
                    setNavigationIconVisible(true);

                    // The camera target is the map point under the centred pin.
                    mSourceLatLng = mMap.getCameraPosition().target;
                    mPickLocationButton.setImageResource(R.drawable.button_pick_destination);

                    // Shifts the view by 0.002 degrees in both axes so the new pin does not cover
                    // the source marker. For example, a source at 10.000, 20.000 moves the camera
                    // to about 10.002, 20.002.
                    animateCamera(new LatLng(mSourceLatLng.latitude + .002f, mSourceLatLng.longitude + .002f));
                    mSourceMarker = addMarker(mSourceLatLng, R.drawable.pin_source_selected);
                } else {// back from step 3
                    // Back from step 3: return to the saved destination, drop its marker and show
                    // the pin again so it can be chosen anew.
                    animateCamera(mDestinationLatLng);

                    if (mDestinationMarker != null) {
                        mDestinationMarker.remove();
                    }

                    mPickLocationButton.setVisibility(View.VISIBLE);
                }


                break;
            case 3:// start trip

                // Fixes the destination at the map centre and hides the pin button, so no further
                // step can be triggered while the trip request runs.
                mDestinationLatLng = mMap.getCameraPosition().target;
                mDestinationMarker = addMarker(mDestinationLatLng, R.drawable.pin_destination_selected);
                mPickLocationButton.setVisibility(View.GONE);

                requestTrip();

                break;
        }

        mCurrentStep = step;
    }

    /**
     * The pick button advances one step. The current-location button animates to the last fix if
     * there is one. With no fix and no permission it shows the permission dialog. With permission
     * but no fix yet it does nothing.
     */
    @OnClick({R.id.button_pick_location, R.id.button_current_location})
    public void clickListener(View view) {
        switch (view.getId()) {
            case R.id.button_pick_location:

                goToStep(mCurrentStep + 1);

                break;
            case R.id.button_current_location:
                if (mLastLocation != null) {
                    animateCameraToLocation(mLastLocation);
                } else if (!AppInfo.hasLocationPermission(this)) {
                    DialogHelper.getInstance().showLocationPermissionDialog(this, mDialogListener);
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // At step 1 back leaves the screen. At later steps it undoes one step.
        if (mCurrentStep == 1) {
            super.onBackPressed();
        } else {
            goToStep(mCurrentStep - 1);
        }
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }

    @Override
    protected void cancelLoading() {

    }

    /**
     * Asks for apps changed since the last stored sync date. The reply goes to mAppsListener, and
     * the same tag is given to the request and the queue.
     */
    @Override
    protected void refreshFromServer(boolean forceFetch) {
        AuthorizedGsonRequest<AppsResponse> appsRequest =
                new AuthorizedGsonRequest<>(
                        Request.Method.GET,
                        ApiConfig.getAppsSyncUrl(AppHelper.getAppId(this), ApiConfig.getLastAppsSyncDate(this)),
                        null,
                        AppsResponse.class, mAppsListener, null, "somethingAPLI");

        AppConfig.getInstance().addToRequestQueue(appsRequest, "somethingAPLI");
    }

    @Override
    protected boolean shouldTrackScreen() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Main Page";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The toolbar arrow is shown from step 2 on, and it steps back the same way as the
            // back key.
            case android.R.id.home:
                goToStep(mCurrentStep - 1);
                break;
            case R.id.action_apps:
                AppSupport.getInstance().sendScreenView("Applications List");

                startActivity(AppsListActivity.createIntent(this));

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Closes the loading dialog from requestTrip and opens the services list with code 101, so
     * returning from it lands in onActivityResult.
     */
    private Response.Listener<TripModel> mTripListener = new Response.Listener<TripModel>() {
        @Override
        public void onResponse(final TripModel tripModel) {
            DialogHelper.getInstance().dismissLoadingDialog();
            startActivityForResult(ServicesListActivity.createIntent(MainActivity.this, tripModel),
                    101);
        }
    };

    private Response.Listener<AppsResponse> mAppsListener = new Response.Listener<AppsResponse>() {
        @Override
        public void onResponse(final AppsResponse appsResponse) {
            // True only for a non-null, non-empty list, and the menu is rebuilt only then.
            mHasApps = appsResponse.apps != null && appsResponse.apps.size() > 0;

            if (mHasApps) {
                supportInvalidateOptionsMenu();
            }

            // Always stores the server's current time, so the next fetch asks only for newer
            // changes.
            ApiConfig.setLastAppsSyncDate(MainActivity.this, appsResponse.currentTime);
        }
    };

    /**
     * Closes the loading dialog and builds an ErrorResponse. A failure carrying the trip request's
     * tag gets a retry dialog wired to mDialogListener. Any other tag gets a generic error
     * message.
     */
    private Response.ErrorListener mTripErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(final VolleyError volleyError) {
            DialogHelper.getInstance().dismissLoadingDialog();

            ErrorResponse errorResponse = ErrorResponseFactory.getInstance().buildResponse(volleyError, MainActivity.this);

            switch (errorResponse.requestTag) {
                case "something_renetr": {
                    DialogHelper.getInstance().showErrorWithRetry(MainActivity.this, errorResponse, mDialogListener);
                    break;
                }
                default: {
                    DialogHelper.getInstance().showError(MainActivity.this,
                            new ErrorResponse(0, getString(R.string.message_error_something_went_wrong), ""));
                }
            }
        }
    };

    /**
     * Code 1000: positive resends the trip, negative steps back to destination choice. Code 401:
     * positive opens the app settings. Other codes are ignored.
     */
    private DialogHelper.DialogListener mDialogListener = new DialogHelper.NoOpDialogListener() {
        @Override
        public void onPositive(final int requestCode) {
            switch (requestCode) {
                case 1000:
                    requestTrip();
                    break;
                case 401:
                    openAppSettings();
                    break;
            }
        }

        @Override
        public void onNegative(final int requestCode) {
            switch (requestCode) {
                case 1000:
                    goToStep(mCurrentStep - 1);
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog that either trip listener closes, then POSTs the source and
     * destination saved in goToStep. Both points must already be set.
     */
    private void requestTrip() {
        DialogHelper.getInstance().showLoadingDialog(MainActivity.this, R.string.message_send_to_server);

        SecureJsonRequest<TripModel> tripRequest =
                new SecureJsonRequest<>(Request.Method.POST, ApiConfig.getTripsUrl(),
                        ApiConfig.buildTripRequest(this, mSourceLatLng, mDestinationLatLng),
                        TripModel.class, mTripListener, mTripErrorListener, "something_renetr");

        MyApplication.getInstance().addToRequestQueue(tripRequest);
    }

    private void setNavigationIconVisible(boolean visible) {
        // A null icon removes the back arrow from the toolbar.
        toolbar.setNavigationIcon(visible ? ContextCompat.getDrawable(this, getNavigationIconRes()) : null);
    }

    @Override
    protected int getNavigationIconRes() {
        return R.drawable.ic_back_purple;
    }

    /**
     * Uses the default anchor, and mMap must already be set.
     */
    private Marker addMarker(LatLng latLng, @DrawableRes int drawable) {
        return mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(drawable)));
    }

    private void sendDeviceInfoIfNotSent() {
        // Starts the upload only when the helper reports that device info has not been sent yet.
        if (!DeviceInfoHelper.getInstance().isDeviceInfoSent(this)) {
            AppInfoServices.startSync(getApplicationContext());
        }
    }

    private void syncPlayerIdIfNotSynced() {
        // Waits for the push ids and forwards the user id to the sync service, only when the
        // helper reports that it is not yet synced.
        if (!DeviceInfoHelper.getInstance().isPlayerIdSynced(this)) {
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String userId, String registrationId) {
                    AppInfoServices.startSyncOneSignal(MainActivity.this.getApplicationContext(), userId);
                }
            });
        }
    }

    /**
     * Actions run only after the hide animation ends, using the index recorded in onClicked.
     */
    private com.nightonke.boommenu.OnBoomListener mBoomListener = new com.nightonke.boommenu.OnBoomListenerAdapter() {
        @Override
        public void onClicked(int index, com.nightonke.boommenu.BoomButtons.BoomButton boomButton) {
            mSelectedBoomItem = index;
        }

        @Override
        public void onBoomDidHide() {
            switch (mSelectedBoomItem) {
                case 0: {
                    ActivityLauncher.getInstance().shareText(MainActivity.this, getString(R.string.text_to_share_app));
                    break;
                }
                case 1: {
                    startActivity(NotificationsSettingsActivity.createIntent(MainActivity.this));
                    break;
                }
                case 2: {

                    DialogHelper.getInstance().showAboutDialog(MainActivity.this);
                    AppSupport.getInstance().sendScreenView("About Us Page");

                    break;
                }
            }

            mSelectedBoomItem = -1;
        }
    };
}
