/*
 * Sends one blocking POST whose URL and body come from subclass hooks. On success it marks
 * notification settings as synced. launch starts a subclass with the "syncNotification" action,
 * and onHandleIntent ignores null intents and any other action. performSync waits on a
 * RequestFuture for the AppConfig timeout in seconds.
 */
package co.ixrinex.android.libraries.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.network.request.AuthorizedGsonRequest;
import co.ixrinex.android.libraries.network.response.EmptyResponse;
import co.ixrinex.android.libraries.util.AppPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class SyncService extends IntentService {

    protected static void launch(Context context, Class klass) {
        Intent intent = new Intent(context, klass);
        intent.setAction("syncNotification");
        context.startService(intent);
    }

    public SyncService() {
        super("Sync Services");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("syncNotification".equals(action)) {
                performSync();
            }
        }
    }

    /**
     * The future serves as both listeners, so get returns or throws. A failure only logs in debug
     * mode and leaves the synced flag unchanged, while a success sets it.
     */
    protected void performSync() {
        RequestFuture<EmptyResponse> future = RequestFuture.newFuture();
        AuthorizedGsonRequest<EmptyResponse> req =
                new AuthorizedGsonRequest<EmptyResponse>(
                        Request.Method.POST,
                        getSyncUrl(),
                        buildPayload(),
                        EmptyResponse.class,
                        future,
                        future,
                        "co.ixrinex.android.libraries.utils.SYNOSE");

        AppConfig.getInstance().addToRequestQueue(req);
        try {
            future.get(AppConfig.getInstance().getTimeout(), TimeUnit.SECONDS);
            AppPreferences.setNotificationSettingsSynced(getApplicationContext(), true);
        } catch (Exception e) {
            if(AppConfig.getInstance().isDebug())
                Log.i("Sam Keller", "Error : " + e.toString());
        }
    }

    /**
     * Called during request construction on the worker thread, so it may read preferences or the
     * service context.
     */
    protected abstract String getSyncUrl();

    /**
     * Its return value becomes the POST body. It is built on the same thread, just after
     * getSyncUrl.
     */
    protected abstract JSONObject buildPayload();
}
