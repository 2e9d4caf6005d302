/*
 * Base activity that shows one of several list widgets and wires it for paging, retry and
 * pull-to-refresh, with getListType() deciding everything. The list type picks the layout in
 * getLayoutId(), the widget that initData() configures, and the load-more listener that
 * setLoadingState() toggles. Near the end of a list, a LoadMoreScrollListener or
 * LinearLoadMoreListener invokes a callback that, when isLoadMoreAllowed() is true, calls
 * refreshFromServer(false) or loadFromServer(false). initViews() has to run before initData(),
 * because initData() uses the views that initViews() looks up. Subclasses enable features through
 * the boolean hooks and supply adapters through the create methods, which throw
 * IllegalStateException unless overridden for the chosen type.
 */
package co.ixrinex.android.libraries.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.adapters.scroll.ImageLoadingScrollListener;
import co.ixrinex.android.libraries.adapters.scroll.LinearLoadMoreListener;
import co.ixrinex.android.libraries.adapters.scroll.LoadMoreScrollListener;
import co.ixrinex.android.libraries.views.EmptyView;
import co.ixrinex.android.libraries.views.LoadMoreView;
import co.ixrinex.android.libraries.widget.MultiSwipeRefreshLayout;
import co.ixrinex.android.libraries.widget.RtlGridLayoutManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class BaseListActivity extends BaseActivity {

    protected ListView listView;
    protected StickyListHeadersListView stickyListView;
    protected RecyclerView recyclerView;
    protected LoadMoreView loadMoreView;
    protected EmptyView emptyView;
    protected SwipeRefreshLayout listSwipeRefreshLayout;

    /**
     * Set only by setupListLoader() for types 1 and 2, and stays null otherwise; setLoadingState()
     * checks for null.
     */
    private LoadMoreScrollListener normalLoader;
    /**
     * Set only for recycler types 10 to 13; stays null for the plain and sticky lists.
     */
    private LinearLoadMoreListener recyclerLoader;

    /**
     * Shared by plain and sticky lists. When paging is allowed it prefers refreshFromServer() if
     * shouldRefreshFromServer() says so, and otherwise calls loadFromServer(); both get false
     * here, while the swipe and empty-view paths pass true.
     */
    private LoadMoreScrollListener.LoadMoreCallback normalLoadCallback = new LoadMoreScrollListener.LoadMoreCallback() {
        @Override
        public void onLoadMore() {
            if (isLoadMoreAllowed()) {
                if (shouldRefreshFromServer()) {
                    refreshFromServer(false);
                } else {
                    loadFromServer(false);
                }
            }
        }
    };

    /**
     * Same decision as normalLoadCallback, for the recycler list types, so both list families page
     * the same way.
     */
    private LinearLoadMoreListener.OnLoadMoreListener recyclerLoadCallback =
            new LinearLoadMoreListener.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (isLoadMoreAllowed()) {
                if (shouldRefreshFromServer()) {
                    refreshFromServer(false);
                } else {
                    loadFromServer(false);
                }
            }
        }
    };

    /**
     * The footer retry always calls loadFromServer(false), even when shouldRefreshFromServer()
     * would pick the refresh path in the scroll callbacks.
     */
    protected LoadMoreView.RetryHandler loadMoreListener = new LoadMoreView.NoOpRetryHandler() {
        @Override
        public void onRetry() {
            loadFromServer(false);
        }
    };

    /**
     * The empty-view retry passes true, as onSwipeRefreshFallback() does.
     */
    protected EmptyView.RetryHandler emptyViewListener = new EmptyView.NoOpRetryHandler() {
        @Override
        public void onRetry() {
            loadFromServer(true);
        }
    };

    @Override
    protected void initViews() {
        // super.initViews() calls setupSwipeRefresh(), which reads this field.
        listSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(AppResources.IdRes.swipe_refresh_layout);
        super.initViews();

        listView = (ListView) findViewById(AppResources.IdRes.normal_list);
        stickyListView = (StickyListHeadersListView) findViewById(AppResources.IdRes.sticky_header_list);
        recyclerView = (RecyclerView) findViewById(AppResources.IdRes.recycler_list);
        emptyView = (EmptyView) findViewById(AppResources.IdRes.empty_view);
    }

    @Override
    protected void initData() {
        // list types: 1 normal list, 2 sticky header list, 10/11 linear recycler, 12/13 grid recycler
        switch (getListType()) {
            // The empty view is attached before the adapter, and only if the layout has one.
            case 1:
                if (emptyView != null) {
                    listView.setEmptyView(emptyView);
                }
                // Headers and footers are added in setupListLoader() before setAdapter(); on older
                // platform versions ListView rejects addHeaderView() after an adapter is set.
                setupListLoader();
                listView.setAdapter(createArrayAdapter());
                break;
            case 2:
                if (emptyView != null) {
                    stickyListView.setEmptyView(emptyView);
                }
                setupListLoader();
                stickyListView.setAdapter(createStickyAdapter());
                break;
            case 10:
            case 11:
                setupLinearRecycler();
                break;
            case 12:
            case 13:
                // The span count defaults to 2 from getDefaultSpanCount().
                int spanCount = getDefaultSpanCount();
                setupGridRecycler(spanCount);
                break;
        }
        // Runs for every list type whose layout includes an empty view. Types outside the cases
        // above configure no list, but getLayoutId() already throws for them.
        if (emptyView != null) {
            emptyView.setRetryHandler(emptyViewListener);
        }
    }

    /**
     * Chains the scroll listeners: PauseOnScrollListener, which pauses image loading while
     * scrolling and flinging, forwards events to normalLoader, which forwards them to
     * createScrollListener() (null by default).
     */
    private void setupListLoader() {
        normalLoader = new LoadMoreScrollListener(normalLoadCallback, createScrollListener());

        com.nostra13.universalimageloader.core.listener.PauseOnScrollListener scrollListener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), true, true, normalLoader);

        // Inflated with no parent, and inflated even when hasLoadMoreFooter() is false, so
        // loadMoreView is non-null for types 1 and 2 but stays null for the recycler types.
        loadMoreView = (LoadMoreView) LayoutInflater.from(this).inflate(getLoadingMoreLayout(), null);
        loadMoreView.setRetryHandler(loadMoreListener);
        if (getListType() == 1) {
            listView.setOnScrollListener(scrollListener);
            // The load-more footer is added before the custom footer, so it sits above it at the
            // end of the list.
            if (hasLoadMoreFooter()) {
                listView.addFooterView(loadMoreView);
            }
            if (hasHeader()) {
                listView.addHeaderView(createHeaderView());
            }
            if (hasFooter()) {
                listView.addFooterView(createFooterView());
            }
        } else if (getListType() == 2) {
            stickyListView.setOnScrollListener(scrollListener);
            if (hasLoadMoreFooter()) {
                stickyListView.addFooterView(loadMoreView);
            }
            if (hasHeader()) {
                stickyListView.addHeaderView(createHeaderView());
            }
            if (hasFooter()) {
                stickyListView.addFooterView(createFooterView());
            }
        }
    }

    /**
     * Type 10 gives a vertical list and type 11 a horizontal one.
     */
    private void setupLinearRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(getListType() == 10
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(createRecyclerAdapter());

        // Recycler types reset the empty view to state 0 after setting the adapter; types 1 and 2
        // don't.
        setEmptyState(0);

        recyclerLoader = new LinearLoadMoreListener(manager, recyclerLoadCallback);
        ImageLoadingScrollListener scrollListener = new ImageLoadingScrollListener(ImageLoader.getInstance(), true, true, recyclerLoader);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Type 12 gives a vertical grid and type 13 a horizontal one; createSpanSizeLookup() must be
     * overridden or this throws.
     */
    private void setupGridRecycler(int spanCount) {
        RtlGridLayoutManager manager = new RtlGridLayoutManager(this, spanCount);
        manager.setOrientation(getListType() == 12
                ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL);
        manager.setSpanSizeLookup(createSpanSizeLookup());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(createRecyclerAdapter());

        setEmptyState(0);

        recyclerLoader = new LinearLoadMoreListener(manager, recyclerLoadCallback);
        ImageLoadingScrollListener scrollListener = new ImageLoadingScrollListener(ImageLoader.getInstance(),
                true, true, recyclerLoader);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Forwards the flag to whichever loader the list type created; before initData() the loaders
     * are null and the call does nothing.
     */
    protected void setLoadingState(boolean loading) {
        switch (getListType()) {
            case 1:
            case 2:
                if (normalLoader != null) {
                    normalLoader.setLoading(loading);
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                if (recyclerLoader != null) {
                    recyclerLoader.setLoading(loading);
                }
                break;
        }
    }

    /**
     * Reads listSwipeRefreshLayout, which initViews() assigns before calling super.initViews() for
     * this reason.
     */
    @Override
    protected void setupSwipeRefresh() {
        if (listSwipeRefreshLayout != null) {
            listSwipeRefreshLayout.setColorSchemeResources(getRefreshColors());
            listSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // If shouldRefreshFromServer() is true, the refresh reloads with true;
                    // otherwise, if shouldLoadOnCreate() is true, onSwipeRefreshFallback() calls
                    // loadFromServer(true); otherwise the callback does nothing.
                    if (shouldRefreshFromServer()) {
                        refreshFromServer(true);
                    } else if (shouldLoadOnCreate()) {
                        onSwipeRefreshFallback();
                    }
                }
            });
            // Only a MultiSwipeRefreshLayout gets this activity as its scroll-up callback, backed
            // by canChildScrollUp() below.
            if (listSwipeRefreshLayout instanceof MultiSwipeRefreshLayout) {
                ((MultiSwipeRefreshLayout) listSwipeRefreshLayout).setCanChildScrollUpCallback(this);
            }
        }
    }

    /**
     * An unsupported list type fails here with IllegalStateException. For example, type 3 matches
     * no case.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        switch (getListType()) {
            case 1:
                layoutId = AppResources.LayoutRes.list;
                break;
            case 2:
                layoutId = AppResources.LayoutRes.sticky_list;
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                layoutId = AppResources.LayoutRes.recycler_list;
                break;
            default:
                throw new IllegalStateException("Layout Resource did not defined for this type of layouts");
        }
        return layoutId;
    }

    @Override
    protected boolean useSwipeRefresh() {
        return false;
    }

    @Override
    public boolean canChildScrollUp() {
        return false;
    }

    @Override
    protected void onSwipeRefreshFallback() {
        loadFromServer(true);
    }

    /**
     * Does the same as showEmptyState(); both ignore layouts without an empty view.
     */
    protected void setEmptyState(int state) {
        if (emptyView != null) {
            emptyView.setState(state);
        }
    }

    /**
     * Default type 1 is the plain ListView layout.
     */
    protected int getListType() {
        return 1;
    }

    /**
     * Off by default, so both load-more callbacks do nothing until a subclass overrides this.
     */
    protected boolean isLoadMoreAllowed() {
        return false;
    }

    protected boolean hasLoadMoreFooter() {
        return false;
    }

    protected boolean hasHeader() {
        return false;
    }

    protected boolean hasFooter() {
        return false;
    }

    protected int getLoadingMoreLayout() {
        return AppResources.LayoutRes.loading_more;
    }

    /**
     * Null means LoadMoreScrollListener gets no extra scroll listener to forward to.
     */
    protected AbsListView.OnScrollListener createScrollListener() {
        return null;
    }

    /**
     * Called only when hasHeader() returns true.
     */
    protected View createHeaderView() {
        throw new IllegalStateException("If your listView has header, you should override this function");
    }

    /**
     * Called only when hasFooter() returns true.
     */
    protected View createFooterView() {
        throw new IllegalStateException("If your listView has footer, you should override this function");
    }

    /**
     * Called only for list type 1.
     */
    protected ArrayAdapter createArrayAdapter() {
        throw new IllegalStateException("You should override this function if you are using normal list");
    }

    /**
     * Called only for list type 2.
     */
    protected StickyListHeadersAdapter createStickyAdapter() {
        throw new IllegalStateException("You should override this function if you are using sticky header list");
    }

    /**
     * Called for list types 10 to 13.
     */
    protected RecyclerView.Adapter createRecyclerAdapter() {
        throw new IllegalStateException("You should override this function if you are using recycler list");
    }

    /**
     * Called only for grid types 12 and 13.
     */
    protected GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        throw new IllegalStateException("You should override this function");
    }

    protected void showEmptyState(int state) {
        if (emptyView != null) {
            emptyView.setState(state);
        }
    }

    /**
     * Gives columns for a vertical grid and rows for a horizontal one.
     */
    protected int getDefaultSpanCount() {
        return 2;
    }
}
