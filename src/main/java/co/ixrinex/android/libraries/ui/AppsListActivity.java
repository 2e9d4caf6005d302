/*
 * Fetches an app list from the server when the activity is created and shows it through a list
 * adapter that shares the activity's own list. It then runs AppVersionChecker over those same
 * entries and redraws the list when the checker reports back. Data moves from loadFromServer into
 * a Volley GET request, then into appsListener, which fills apps and starts the checker; the
 * checker's listener then refreshes the adapter. The code passed to setEmptyState marks each
 * outcome: 0 at init, 1 with results, 2 for an empty list, and 3 for a null response or a failed
 * request.
 */
package co.ixrinex.android.libraries.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.adapters.AppListAdapter;
import co.ixrinex.android.libraries.models.ApplicationModel;
import co.ixrinex.android.libraries.sync.response.AppsResponse;
import co.ixrinex.android.libraries.network.request.AuthorizedGsonRequest;
import co.ixrinex.android.libraries.tasks.AppVersionChecker;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AsyncTaskUtils;
import co.ixrinex.android.libraries.util.NetworkHelper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppsListActivity extends BaseListActivity {
    /**
     * The adapter is built over this list, so new rows appear by adding to it and calling
     * notifyDataSetChanged; AppVersionChecker is handed the same list.
     */
    private ArrayList<ApplicationModel> apps = new ArrayList<>();
    private AppListAdapter adapter;
    private AppVersionChecker appsTask;
    private Response.Listener<AppsResponse> appsListener = new Response.Listener<AppsResponse>() {
        @Override
        public void onResponse(AppsResponse response) {
            if (response != null && response.apps != null) {
                if (response.apps.size() == 0) {
                    // No apps to show
                    setEmptyState(2);
                } else {
                    setEmptyState(1);
                    // Entries are appended, not replaced, so the list keeps whatever earlier
                    // responses added.
                    apps.addAll(response.apps);
                    setLoadingState(true);
                    adapter.notifyDataSetChanged();

                    startVersionCheck();
                }
            } else {
                setEmptyState(3);
            }
        }
    };
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            setEmptyState(3);
        }
    };
    private AppVersionChecker.OnAppsLoadedListener appsTaskListener = new AppVersionChecker.OnAppsLoadedListener() {
        @Override
        public void onAppsLoaded(ArrayList<ApplicationModel> apps) {
            // The parameter hides the apps field and only its nullness is checked; the adapter
            // redraws from the field list that was given to the checker.
            if (apps != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public static Intent createIntent(Context c) {
        return new Intent(c, AppsListActivity.class);
    }


    @Override
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    protected void loadFromServer(boolean isAuthenticated) {
        // The request and the queue get the same tag, which is how cancelLoading finds and cancels
        // it.
        AuthorizedGsonRequest request = new AuthorizedGsonRequest<>(Request.Method.GET,
                NetworkHelper.getAppsUrl(AppHelper.getAppId(this)), new JSONObject(), AppsResponse.class,
                appsListener, errorListener, "somethingAPLI");

        AppConfig.getInstance().addToRequestQueue(request, "somethingAPLI");
    }

    @Override
    protected void initData() {
        super.initData();
        setEmptyState(0);
    }

    @Override
    protected void cancelLoading() {
        AppConfig.getInstance().cancelPendingRequests("somethingAPLI");

        if (appsTask != null) {
            appsTask.detach();
        }
    }

    @Override
    protected ArrayAdapter createArrayAdapter() {
        if (adapter == null) {
            adapter = new AppListAdapter(this,
                    AppResources.LayoutRes.list_row_apps, apps);
        }

        return adapter;
    }

    private void startVersionCheck() {
        // Each call makes a new checker; cancelLoading detaches only the most recent one held in
        // appsTask.
        appsTask = new AppVersionChecker(this, apps, appsTaskListener);
        AsyncTaskUtils.executeTask(true, appsTask, (Void[]) null);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_apps_list;
    }

    @Override
    protected boolean shouldTrackScreen() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Contoso Apps List";
    }
}
