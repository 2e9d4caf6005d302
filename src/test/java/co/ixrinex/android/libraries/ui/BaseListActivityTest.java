/*
 * Uses small BaseListActivity subclasses and two real list screens to check which list view each
 * list type builds and how it is wired. The tests cover the empty view, a sticky list with a
 * header, the load-more listener and the pull-to-refresh hook. The stub server is started before
 * each test so that screens which load on create have something to reach.
 */
package co.ixrinex.android.libraries.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.adapters.scroll.LoadMoreScrollListener;
import co.ixrinex.android.libraries.widget.MultiSwipeRefreshLayout;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.models.TripModel;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        // The ListView takes the activity's emptyView as its own, so it shows that view by itself
        // while the adapter is empty.
        assertSame(apps.emptyView, apps.listView.getEmptyView());

        // A trip with an empty services array is parsed by the app Gson and passed in the intent,
        // so the recycler opens with nothing to show.
        TripModel trip = AppConfig.getInstance().getGson().fromJson("{\"id\":1,\"services\":[]}", TripModel.class);
        ServicesListActivity services = Robolectric.buildActivity(ServicesListActivity.class,
                ServicesListActivity.createIntent(RuntimeEnvironment.getApplication(), trip)).setup().get();
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) services.recyclerView.getLayoutManager()).getOrientation());
        assertEquals(services.getString(R.string.message_empty), services.emptyView.getEmptyMessageView().getText().toString());
    }

    /** Type 2 with a header: the header goes to the sticky list, the only list that layout holds. */
    @Test
    public void stickyListTakesItsHeader() {
        StickyWithHeader sticky = Robolectric.buildActivity(StickyWithHeader.class).setup().get();
        assertEquals(1, sticky.stickyListView.getHeaderViewsCount());
        // The header ends up as the first child of the list the sticky view wraps.
        assertSame(sticky.header, sticky.stickyListView.getWrappedList().getChildAt(0));
    }

    /** A fling that jumps past the position near the end still asks for more, once per arming. */
    @Test
    public void loadMoreFiresWhenAScrollJumpsPastTheMark() {
        // An array holds the count because the lambda can only capture an effectively final
        // variable.
        int[] calls = {0};
        LoadMoreScrollListener listener = new LoadMoreScrollListener(() -> calls[0]++, null);
        listener.setLoading(true);
        // 90 plus 10 visible rows reach the 100 items, so the first scroll asks for more; the
        // second, at the same place, adds no call.
        listener.onScroll(null, 90, 10, 100);
        listener.onScroll(null, 90, 10, 100);
        assertEquals(1, calls[0]);
    }

    /**
     * A list screen inside the swipe layout reloads on refresh, as a plain BaseActivity screen does.
     * The layout calls its OnRefreshListener when the spinner's animation ends, which Robolectric
     * never reports to the view, so the test calls the listener that the layout holds.
     */
    @Test
    public void listScreenInSwipeLayoutReloadsOnRefresh() {
        PullableList list = Robolectric.buildActivity(PullableList.class).setup().get();
        // The listener is read by reflection from the swipe layout's mListener field.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(
                list.findViewById(AppResources.IdRes.swipe_refresh_layout), "mListener");
        assertNotNull("no OnRefreshListener on the swipe layout", listener);
        listener.onRefresh();
        // One load on create, since shouldLoadOnCreate is true, and one from the refresh.
        assertEquals(2, list.loads);
    }

    /** List type 1 whose list layout stands inside a MultiSwipeRefreshLayout, and loads on create. */
    public static class PullableList extends BaseListActivity {
        int loads;

        @Override
        public void setContentView(int layoutResID) {
            // The inflated list layout is placed inside a MultiSwipeRefreshLayout carrying the
            // swipe_refresh_layout id, which the test then looks up.
            MultiSwipeRefreshLayout swipe = new MultiSwipeRefreshLayout(this);
            swipe.setId(AppResources.IdRes.swipe_refresh_layout);
            swipe.addView(getLayoutInflater().inflate(layoutResID, swipe, false));
            // This calls the View overload, so it doesn't come back into this method.
            setContentView(swipe);
        }

        @Override
        protected boolean shouldLoadOnCreate() {
            return true;
        }

        @Override
        protected void loadFromServer(boolean isAuthenticated) {
            // Only counts calls, so the test sees each load without any network.
            loads++;
        }

        @Override
        protected android.widget.ArrayAdapter createArrayAdapter() {
            // No adapter is needed because no rows are ever loaded.
            return null;
        }

        @Override
        protected void cancelLoading() {
        }
    }

    public static class StickyWithHeader extends BaseListActivity {
        View header;

        @Override
        protected int getListType() {
            // Type 2 selects the sticky list, the view the test reads as stickyListView.
            return 2;
        }

        @Override
        protected boolean hasHeader() {
            return true;
        }

        @Override
        protected View createHeaderView() {
            // The view is kept in header so that the test can find it again in the list.
            return header = new View(this);
        }

        @Override
        protected se.emilsjolander.stickylistheaders.StickyListHeadersAdapter createStickyAdapter() {
            return null;
        }

        @Override
        protected void cancelLoading() {
        }
    }
}
