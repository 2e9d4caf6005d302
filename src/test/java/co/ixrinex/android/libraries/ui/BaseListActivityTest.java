package co.ixrinex.android.libraries.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.LinearLayoutManager;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.models.TripModel;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {
    @Before
    public void startServer() {
        StubServer.start();
    }

    /** Type 1 (AppsListActivity): a ListView with the empty view; type 10 (ServicesListActivity): a vertical recycler that sets its empty state by hand. */
    @Test
    public void listTypeChoosesListOrRecyclerWithEmptyView() {
        AppsListActivity apps = Robolectric.buildActivity(AppsListActivity.class).setup().get();
        assertSame(apps.emptyView, apps.listView.getEmptyView());

        TripModel trip = AppConfig.getInstance().getGson().fromJson("{\"id\":1,\"services\":[]}", TripModel.class);
        ServicesListActivity services = Robolectric.buildActivity(ServicesListActivity.class,
                ServicesListActivity.createIntent(RuntimeEnvironment.getApplication(), trip)).setup().get();
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) services.recyclerView.getLayoutManager()).getOrientation());
        assertEquals(services.getString(R.string.message_empty), services.emptyView.getEmptyMessageView().getText().toString());
    }
}
