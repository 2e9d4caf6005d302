/*
 * Shows the services of a TripModel passed in the start intent and polls the trip's URL while any
 * service still lacks a price. The adapter owns the trip's service list, and each successful
 * answer clears and refills that list in place. After every answer or error,
 * reloadWhilePriceMissing schedules the next request 3 seconds later if a price is still missing.
 * Polling stops once every service has a price text, or when cancelLoading removes the pending
 * reload and cancels queued requests by tag. The base list activity decides when each hook runs.
 */
package co.ixrinex.arzoontarin.taxi.ui.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.ui.BaseListActivity;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.adapters.ServicesAdapter;
import co.ixrinex.arzoontarin.taxi.models.ServiceModel;
import co.ixrinex.arzoontarin.taxi.models.TripModel;
import co.ixrinex.arzoontarin.taxi.network.SecureJsonRequest;
import co.ixrinex.arzoontarin.taxi.utils.ApiConfig;
import co.ixrinex.arzoontarin.taxi.utils.DialogHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * Lists the trip's services under sticky category headers. While any service has no price yet, the
 * trip is read again from the server every few seconds.
 */
public class ServicesListActivity extends BaseListActivity {
    public static final byte[] lookupNameBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] storageNameBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private static final String EXTRA_TRIP = "trip";
    private static final String REQUEST_TAG = "services_trip";
    /**
     * A delay between an answer and the next request, not a fixed period: each cycle waits for its
     * response or error before the next one is scheduled.
     */
    private static final long RELOAD_DELAY_MS = 3000;

    /**
     * The trip goes in as a Parcelable extra and is read back in onExtrasReceived under the same
     * key.
     */
    public static Intent createIntent(final Context context, final TripModel trip) {
        return new Intent(context, ServicesListActivity.class).putExtra(EXTRA_TRIP, trip);
    }

    private TripModel trip;
    private ServicesAdapter adapter;
    /**
     * Bound to the main looper, so the reload runnable and the requests it queues start on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            loadFromServer(true);
        }
    };

    @Override
    protected void onExtrasReceived(Bundle extras) {
        trip = extras.getParcelable(EXTRA_TRIP);
        // The adapter keeps this list, so reloads refill it in place.
        if (trip.services == null) {
            trip.services = new ArrayList<>();
        }
    }

    @Override
    protected int getListType() {
        return 10;
    }

    @Override
    protected RecyclerView.Adapter createRecyclerAdapter() {
        adapter = new ServicesAdapter(this, trip.services);
        return adapter;
    }

    @Override
    protected void initData() {
        super.initData();
        // Added after super.initData; the decoration reads header data from the same adapter that
        // lists the rows.
        recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        showServices();
        // Starts polling only if the trip passed in already has a service with no price.
        reloadWhilePriceMissing();
    }

    /**
     * Reads the trip again; the answer replaces the listed services.
     */
    @Override
    protected void loadFromServer(boolean isAuthenticated) {
        // The tag goes both to the request and to addToRequestQueue, so
        // cancelPendingRequests(REQUEST_TAG) reaches this request.
        SecureJsonRequest<TripModel> request = new SecureJsonRequest<>(Request.Method.GET,
                ApiConfig.getTripUrl(trip.tripId), null, TripModel.class, tripListener, tripErrorListener,
                REQUEST_TAG);

        AppConfig.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    @Override
    protected void cancelLoading() {
        // Both steps are needed: removing the callback stops the next scheduled poll, and
        // cancelling by tag stops a request already queued, whose listener is then not called.
        handler.removeCallbacks(reloadTask);
        AppConfig.getInstance().cancelPendingRequests(REQUEST_TAG);
    }

    private void showServices() {
        adapter.refresh();
        // The state is chosen from the refreshed list, so an answer with no services switches the
        // screen to its empty state.
        setEmptyState(trip.services.isEmpty() ? 2 : 1);
    }

    private void reloadWhilePriceMissing() {
        for (ServiceModel service : trip.services) {
            // TextUtils.isEmpty treats null and "" alike as a missing price. Example: prices
            // "12,000" and "" post one reload, and the return stops the loop after the first
            // match, so each pass posts at most one callback.
            if (TextUtils.isEmpty(service.priceText)) {
                handler.postDelayed(reloadTask, RELOAD_DELAY_MS);
                return;
            }
        }
    }

    private Response.Listener<TripModel> tripListener = new Response.Listener<TripModel>() {
        @Override
        public void onResponse(final TripModel tripModel) {
            // A body that fails to decrypt parses to null and keeps the current rows.
            if (tripModel != null && tripModel.services != null) {
                // The list object is kept because the adapter was built with it; assigning a new
                // list to trip.services would leave the adapter showing the old rows.
                trip.services.clear();
                trip.services.addAll(tripModel.services);
                showServices();
            }
            // Runs even when the answer was ignored, so a null answer is retried after the delay
            // while rows still lack prices.
            reloadWhilePriceMissing();
        }
    };

    private Response.ErrorListener tripErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(final VolleyError volleyError) {
            // An error does not stop polling: if a row still lacks a price, the trip is requested
            // again after 3 seconds, so a failing server is polled until cancelLoading runs.
            reloadWhilePriceMissing();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_services, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_help:
                DialogHelper.getInstance().showServicesHelp(this);
                break;
            default:
                // Items other than help are left to the base activity, whose return value is
                // passed on.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
