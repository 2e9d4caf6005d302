package co.ixrinex.android.libraries.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.LinearLayoutManager;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.adapters.AppListAdapter;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.models.TripModel;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

    private static String message(BaseListActivity activity) {
        return activity.emptyView.getEmptyMessageView().getText().toString();
    }

    @Test
    public void listTypeChoosesListOrRecyclerWithEmptyView() {
        AppsListActivity apps = Robolectric.buildActivity(AppsListActivity.class).setup().get();
        assertEquals(AppListAdapter.class, apps.listView.getAdapter().getClass());
        assertSame(apps.emptyView, apps.listView.getEmptyView());
        assertNull(apps.recyclerView);
        assertNotNull(apps.loadMoreView);

        TripModel trip = AppConfig.getInstance().getGson().fromJson("{\"id\":1,\"services\":[]}", TripModel.class);
        ServicesListActivity services = Robolectric.buildActivity(ServicesListActivity.class,
                ServicesListActivity.createIntent(RuntimeEnvironment.getApplication(), trip)).setup().get();
        LinearLayoutManager manager = (LinearLayoutManager) services.recyclerView.getLayoutManager();
        assertEquals(LinearLayoutManager.VERTICAL, manager.getOrientation());
        assertNotNull(services.recyclerView.getAdapter());
        assertNull(services.listView);
        assertEquals(services.getString(R.string.message_empty), message(services));
    }
}
