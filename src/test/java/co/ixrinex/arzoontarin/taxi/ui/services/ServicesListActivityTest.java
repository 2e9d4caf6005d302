/*
 * Checks ServicesListActivity with a trip that is first fetched from the stub server and then
 * parcelled, as MainActivity hands it over. Rows are grouped into headed categories. A service
 * without a price shows a loader and gets its price later from a reload. Tapping a row opens the
 * installed app or, if it is missing, its store page, and the help menu shows a help dialog.
 */
package co.ixrinex.arzoontarin.taxi.ui.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.arzoontarin.taxi.InstalledApps;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.Waits;
import co.ixrinex.arzoontarin.taxi.adapters.ServicesAdapter;
import co.ixrinex.arzoontarin.taxi.adapters.viewholders.ServicesHeaderViewHolder;
import co.ixrinex.arzoontarin.taxi.adapters.viewholders.ServicesViewHolder;
import co.ixrinex.arzoontarin.taxi.models.TripModel;
import co.ixrinex.arzoontarin.taxi.network.SecureJsonRequest;
import co.ixrinex.arzoontarin.taxi.utils.ApiConfig;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesListActivityTest {
    @Before
    public void startServer() {
        StubServer.start();
    }

    /** A trip POSTed the way MainActivity sends it. */
    private static TripModel postTrip(AppConfig app) {
        TripModel[] trip = new TripModel[1];
        // Posts the source and destination through the same request builder and URL the activity
        // uses. There is no error listener, so a failing server shows up as the wait timing out.
        app.addToRequestQueue(new SecureJsonRequest<TripModel>(Request.Method.POST, ApiConfig.getTripsUrl(),
                ApiConfig.buildTripRequest(app, new LatLng(35.70, 51.40), new LatLng(35.75, 51.45)),
                TripModel.class, r -> trip[0] = r, null, "test"));
        assertTrue(Waits.until(() -> trip[0] != null, 10000));
        // Handed over in an Intent, so parcelled as on a device.
        Parcel parcel = Parcel.obtain();
        trip[0].writeToParcel(parcel, 0);
        // Reading starts at offset 0, where the write began; without this rewind createFromParcel
        // would read past the written data.
        parcel.setDataPosition(0);
        return TripModel.CREATOR.createFromParcel(parcel);
    }

    private static ServicesViewHolder row(RecyclerView list, int position) {
        return (ServicesViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsByCategoryReloadsMissingPriceOpensAppOrStoreAndHelp() {
        AppConfig app = AppConfig.getInstance();
        // Only the Blue Cab passenger app is installed; the returned component is what tapping its
        // row must launch.
        ComponentName main = InstalledApps.install("example.bluecab.passenger", 1, true);

        ServicesListActivity activity = Robolectric.buildActivity(ServicesListActivity.class,
                ServicesListActivity.createIntent(app, postTrip(app))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        shadowOf(getMainLooper()).idle(); // rows laid out, well before the 3000 ms reload
        ServicesAdapter adapter = (ServicesAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Rows 0 and 1 share a header and row 2 starts a new one. Binding the header for position
        // 2 shows its category title.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        ServicesHeaderViewHolder header = (ServicesHeaderViewHolder) adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 2);
        assertEquals("Premium", header.mTitle.getText().toString());

        // The priced row shows its price in Toman with no loader and no discount.
        assertEquals(View.VISIBLE, row(list, 0).priceView.getVisibility());
        assertTrue(row(list, 0).priceView.getText().toString().endsWith("Toman"));
        assertEquals(View.GONE, row(list, 0).loaderIndicator.getVisibility());
        assertEquals(View.GONE, row(list, 0).discountView.getVisibility());
        // The row without a price shows the loader and its discount text instead.
        assertEquals(View.GONE, row(list, 1).priceView.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).loaderIndicator.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).discountView.getVisibility());
        assertEquals("Weekend offer", row(list, 1).discountView.getText().toString());

        // The reload fills in the missing price and hides the loader.
        assertTrue(Waits.until(() -> row(list, 1).priceView.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, row(list, 1).loaderIndicator.getVisibility());
        assertTrue(row(list, 1).priceView.getText().toString().endsWith("Toman"));

        row(list, 0).itemView.performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // Green Ride is not installed, so its row opens its store page.
        row(list, 1).itemView.performClick();
        assertEquals("bazaar://details?id=example.greenride.passenger",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_help);
        MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_services_help), help.getContentView().getText().toString());
    }
}
