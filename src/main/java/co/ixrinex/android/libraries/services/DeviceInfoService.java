/*
 * Runs one network job per intent on the IntentService worker thread: it fetches app config and
 * turns it into an update status, posts app state, registers a push player id, sends device info,
 * or refreshes the messaging token. Each job builds an AuthorizedGsonRequest around a Volley
 * RequestFuture, queues it through AppConfig, and then blocks on get for the configured timeout in
 * seconds. Results are written to preferences through AppHelper, DeviceInfoHelper and
 * AppPreferences. Any exception ends a job quietly, and some jobs record a failure flag before
 * returning. Subclasses pass their own class to the static starters and may override the protected
 * request builders, URLs and payloads.
 */
package co.ixrinex.android.libraries.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.R;
import co.ixrinex.android.libraries.models.ApplicationModel;
import co.ixrinex.android.libraries.sync.device.DeviceInfo;
import co.ixrinex.android.libraries.sync.response.AckResponse;
import co.ixrinex.android.libraries.network.request.AuthorizedGsonRequest;
import co.ixrinex.android.libraries.network.request.TaggedRequest;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.DeviceIdProvider;
import co.ixrinex.android.libraries.util.DeviceInfoHelper;
import co.ixrinex.android.libraries.util.BroadcastHelper;
import co.ixrinex.android.libraries.util.NetworkHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class DeviceInfoService extends IntentService {

    /**
     * The name goes to IntentService, which uses it for the worker thread that runs
     * onHandleIntent.
     */
    public DeviceInfoService() {
        super("InfoServices");
    }

    /**
     * klass must be a concrete subclass registered as a service, because startService routes the
     * intent to that class and this base class is abstract.
     */
    protected static void startFetchConfig(Context context,
                                           Class klass) {
        Intent intent = new Intent(context, klass);
        intent.setAction("co.ixrinex.android.libraries.services.info_services.action.chapst");
        context.startService(intent);
    }

    protected static void startSendDeviceInfo(Context context,
                                              Class klass) {
        Intent intent = new Intent(context, klass);
        intent.setAction("co.ixrinex.android.libraries.services.info_services.action.sedein");
        context.startService(intent);
    }

    /**
     * The player id travels in the "ar_usid" extra, and onHandleIntent reads the same key back
     * when it dispatches to syncOneSignal.
     */
    protected static void startSyncOneSignal(Context context, Class klass, String playerId) {
        Intent intent = new Intent(context, klass);
        intent.setAction("co.ixrinex.android.libraries.services.info_services.action.syonsiin");
        intent.putExtra("ar_usid", playerId);
        context.startService(intent);
    }


    /**
     * Intents are handled one at a time off the main thread, so the blocking future.get calls in
     * the jobs below do not stall the UI. An intent with a null action returns at once, and an
     * unknown action falls through to the default case with no work.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action == null)
                return;
            switch (action) {
                case "co.ixrinex.android.libraries.services.info_services.action.chapst": {
                    fetchConfig();
                } break;
                case "co.ixrinex.android.libraries.services.info_services.action.reto": {
                    refreshGcmToken();
                } break;
                case "co.ixrinex.android.libraries.services.info_services.action.syapin": {
                    syncAppState();
                } break;
                case "co.ixrinex.android.libraries.services.info_services.action.syad": {
                    doNothing();
                } break;
                case "co.ixrinex.android.libraries.services.info_services.action.syonsiin": {
                    syncOneSignal(intent.getStringExtra("ar_usid"));
                } break;
                case "co.ixrinex.android.libraries.services.info_services.action.sedein": {
                    sendDeviceInfo();
                } break;
                default:
                    break;
            }
        }
    }

    /**
     * Example: versionCode 10, minVersion 8, minVersionWifi 12 and currentVersion 14 give 31,
     * because 10 is not below 8 but is below 12. The checks run from the strictest threshold down,
     * so the first one that matches wins.
     */
    private void fetchConfig() {
        RequestFuture<ApplicationModel> future = RequestFuture.newFuture();
        TaggedRequest<ApplicationModel> req = buildConfigRequest(future);

        AppConfig.getInstance().addToRequestQueue(req);
        try {
            // get throws on timeout, on a Volley error passed through the error listener, or on
            // interruption, and the catch at the end absorbs each of these.
            ApplicationModel response = future.get(AppConfig.getInstance().getTimeout(), TimeUnit.SECONDS);
            // A version already handled is skipped entirely, with nothing saved and
            // no broadcast.
            if (AppHelper.getInstance().getLastHandledVersion(this) >= response.currentVersion) {
                return;
            } else {
                int versionCode = AppHelper.getVersionCode(this);
                // Status 20 stays when the installed code is at or above currentVersion, and the
                // switch below has no case for it, so it is saved but never broadcast.
                int updateStatus = 20;
                String message = response.message;
                if (versionCode < response.minVersion) {
                    updateStatus = 32;
                } else if (versionCode < response.minVersionWifi) {
                    updateStatus = 31;
                } else if (versionCode < response.currentVersion) {
                    updateStatus = 30;
                }

                AppHelper.getInstance().saveStatusAndMessage(this, updateStatus, message);
                AppHelper.getInstance().saveUpdateInfo(this, response);

                switch (updateStatus) {
                    case 32 : {
                        BroadcastHelper.getInstance().sendForcedUpdateBroadcast(this);
                    } break;
                    case 31 : {
                        // Status 31 gets the forced-update broadcast only when on Wi-Fi and falls
                        // back to the optional-update one otherwise.
                        if(NetworkHelper.getInstance().isWifiConnected())
                            BroadcastHelper.getInstance().sendForcedUpdateBroadcast(this);
                        else
                            BroadcastHelper.getInstance().sendOptionalUpdateBroadcast(this);

                    } break;
                    case 30 : {
                        BroadcastHelper.getInstance().sendOptionalUpdateBroadcast(this);
                    } break;
                }

                // This is the last step, so if an earlier step throws, the version is not recorded
                // and the next fetch handles it again.
                AppHelper.getInstance().setLastHandledVersion(this, response.currentVersion);
            }

        } catch (Exception e) {
            // Update check failures are ignored.
        }
    }

    /**
     * On success the running version code is stored as the latest one. On failure nothing is
     * written, so the stored value keeps its earlier number.
     */
    private void syncAppState() {
        RequestFuture<AckResponse> future = RequestFuture.newFuture();
        TaggedRequest<AckResponse> req = buildSyncRequest(future);

        AppConfig.getInstance().addToRequestQueue(req);
        try {
            future.get(AppConfig.getInstance().getTimeout(), TimeUnit.SECONDS);
            AppHelper.getInstance().setLatestVersionCode(this, AppHelper.getVersionCode(this));
        } catch (Exception e) {
            // Sync failures are ignored.
        }
    }

    private void syncOneSignal(String playerId) {
        // A null or empty id skips the request, and the player-id flag is left unchanged.
        if (!TextUtils.isEmpty(playerId)) {
            RequestFuture<AckResponse> future = RequestFuture.newFuture();
            TaggedRequest<AckResponse> req = buildOneSignalRequest(future, playerId);
            AppConfig.getInstance().addToRequestQueue(req);
            try {
                future.get(AppConfig.getInstance().getTimeout(), TimeUnit.SECONDS);
                if(AppConfig.getInstance().isDebug()){
                    Log.i("Sam Keller", "Syncing One Signal : Successful!");
                }
                // The player-id flag records only the outcome of the most recent attempt.
                DeviceInfoHelper.getInstance().setPlayerIdSynced(this, true);
            } catch (Exception e) {
                DeviceInfoHelper.getInstance().setPlayerIdSynced(this, false);
                if(AppConfig.getInstance().isDebug()){
                    Log.e("Sam Keller", "Error Syncing One Signal. Error : " + e.getMessage());
                }
            }
        }
    }

    private void sendDeviceInfo() {
        // The device-info payload is built when the request is constructed, on this worker thread.
        RequestFuture<AckResponse> future = RequestFuture.newFuture();
        TaggedRequest<AckResponse> req = buildDeviceInfoRequest(future);
        AppConfig.getInstance().addToRequestQueue(req);
        try {
            future.get(AppConfig.getInstance().getTimeout(), TimeUnit.SECONDS);
            // On success both flags are set. On failure only the device-info flag is cleared, and
            // the notification-settings flag keeps its earlier value.
            DeviceInfoHelper.getInstance().setDeviceInfoSent(this, true);
            AppPreferences.setNotificationSettingsSynced(this, true);
            if(AppConfig.getInstance().isDebug()){
                Log.i("Sam Keller", "Sending Device Info : Successful!");
            }
        } catch (Exception e) {
            DeviceInfoHelper.getInstance().setDeviceInfoSent(this, false);
            if(AppConfig.getInstance().isDebug()){
                Log.e("Sam Keller", "Error Sending Device Info. Error : " + e.getMessage());
            }
        }
    }

    /**
     * Gets a token for the sender id held in resources and posts it through isTokenRegistered. If
     * the server acknowledges it, the sent flag is set. Otherwise the token is deleted for the
     * same sender and scope and the flag is cleared. A failure in getToken or deleteToken also
     * clears the flag.
     */
    private void refreshGcmToken() {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            if(isTokenRegistered(token)){
                if(AppConfig.getInstance().isDebug())
                    Log.i("Sam Keller", "Registered");
                AppPreferences.setTokenToServer(this, true);
            }
            else{
                instanceID.deleteToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                AppPreferences.setTokenToServer(this, false);
            }
            if(AppConfig.getInstance().isDebug())
                Log.i("Sam Keller", "Token : " + token);
        } catch (Exception e) {
            AppPreferences.setTokenToServer(this, false);
            if(AppConfig.getInstance().isDebug())
                Log.d("Sam Keller", "Failed to complete token refresh", e);
        }
    }

    /**
     * Handles the "syad" action without any request, so that intent finishes with no side effects.
     */
    private void doNothing() {
    }

    /**
     * GET with no body. The address comes from getConfigUrl.
     */
    protected TaggedRequest<ApplicationModel> buildConfigRequest(RequestFuture<ApplicationModel> future) {
        // The same future is both the response listener and the error listener, so get either
        // returns the parsed ApplicationModel or throws the request's error.
        return new AuthorizedGsonRequest<ApplicationModel>(
                Request.Method.GET,
                getConfigUrl(),
                null,
                ApplicationModel.class,
                future,
                future,
                "somethingCHAPST"
        );
    }

    /**
     * Posts the getDeviceJson body to getDeviceUrl, and syncAppState needs only its success or
     * failure.
     */
    protected TaggedRequest<AckResponse> buildSyncRequest(RequestFuture<AckResponse> future) {
        return new AuthorizedGsonRequest<AckResponse>(
                Request.Method.POST,
                getDeviceUrl(),
                getDeviceJson(),
                AckResponse.class,
                future,
                future,
                "somethingSYUSAPIN"
        );
    }

    /**
     * Posts the player payload to the register URL with the same tag string that
     * buildDeviceInfoRequest uses.
     */
    protected TaggedRequest<AckResponse> buildOneSignalRequest(RequestFuture<AckResponse> future, String playerId) {
        return new AuthorizedGsonRequest<AckResponse>(
                Request.Method.POST,
                getDeviceRegisterUrl(),
                buildPlayerPayload(playerId, AppHelper.getAppId(this)),
                AckResponse.class,
                future,
                future,
                "co.ixrinex.android.libraries.utils.sedein"
        );
    }

    protected TaggedRequest<AckResponse> buildDeviceInfoRequest(RequestFuture<AckResponse> future) {
        return new AuthorizedGsonRequest<AckResponse>(
                Request.Method.POST,
                getDeviceRegisterUrl(),
                getDeviceInfoJson(),
                AckResponse.class,
                future,
                future,
                "co.ixrinex.android.libraries.utils.sedein"
        );
    }

    /**
     * Returns true only when the POST completes within the timeout, and the response body is
     * ignored. A timeout, an error response or an interruption all give false.
     */
    protected boolean isTokenRegistered(String token){
        RequestFuture<AckResponse> future = RequestFuture.newFuture();
        AuthorizedGsonRequest<AckResponse> request =
                new AuthorizedGsonRequest<AckResponse>(
                        Request.Method.POST,
                        getDeviceUpdateUrl(),
                        buildTokenPayload(token),
                        AckResponse.class,
                        future,
                        future,
                        "somethingSEGCTO");

        AppConfig.getInstance().addToRequestQueue(request);
        try {
            future.get(AppConfig.getInstance().getTimeout(), TimeUnit.SECONDS);
        }catch (Exception e){
            return false;
        }

        return true;
    }

    protected String getConfigUrl(){
        return NetworkHelper.getAppsUrlForApp(this);
    }

    protected String getDeviceUrl(){
        return NetworkHelper.getDeviceUrl();
    }

    protected JSONObject getDeviceJson(){
        return NetworkHelper.createDeviceJson(this);
    }

    protected String getDeviceRegisterUrl(){
        return NetworkHelper.getDeviceRegisterUrl();
    }

    protected JSONObject getDeviceInfoJson(){
        return NetworkHelper.createDeviceInfoJson(this);
    }

    /**
     * Only playerId, udid and appId are filled in. The other boxed fields stay null, and the
     * primitive appVersionCode stays 0. The udid is the DeviceIdProvider id converted to a string.
     */
    protected JSONObject buildPlayerPayload(String playerId, int appId) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.playerId = playerId;
        deviceInfo.udid = new DeviceIdProvider(this).getDeviceId().toString();
        deviceInfo.appId = appId;

        return NetworkHelper.toJson(deviceInfo);
    }


    protected String getDeviceUpdateUrl(){
        return NetworkHelper.getDeviceUpdateUrl();
    }

    /**
     * The token is placed in the device JSON built by NetworkHelper, and isTokenRegistered posts
     * it to the update URL.
     */
    protected JSONObject buildTokenPayload(String token){
        return NetworkHelper.createDeviceJsonWithId(this, token);
    }

}
