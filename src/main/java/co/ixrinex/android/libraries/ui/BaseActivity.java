/*
 * Provides the shared activity skeleton. onCreate runs a fixed sequence of overridable hooks:
 * extras, transitions, analytics, layout, views, toolbar, banner ad, data init, then local and
 * server loads; onDestroy cancels loading and unregisters the broadcast receiver. Several hooks
 * that a subclass opts into by returning true (custom transitions, transparent action bar, ads,
 * local or server loads) call methods whose default throws IllegalStateException, so each opt-in
 * needs its matching override. A broadcast receiver listens for update actions and shows an update
 * dialog whose buttons open the store or a URL, or record a declined version. A loaded banner ad
 * reports through onAdLoaded, which pads the ad container on the UI thread.
 */
package co.ixrinex.android.libraries.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.models.ApplicationModel;
import co.ixrinex.android.libraries.util.ActivityLauncher;
import co.ixrinex.android.libraries.util.AdHelper;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.BroadcastHelper;
import co.ixrinex.android.libraries.util.DialogHelper;
import co.ixrinex.android.libraries.util.ViewUtils;
import co.ixrinex.android.libraries.widget.MultiSwipeRefreshLayout;
import co.ixrinex.fas.AdListener;
import co.ixrinex.fas.Banner;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements MultiSwipeRefreshLayout.CanChildScrollUpCallback {
    protected Toolbar toolbar;
    protected ActionBar actionBar;
    /**
     * Filled by overrideTransitionAnimations and read only when hasCustomTransition returns true,
     * for the opening transition and for leaving through back or the home button.
     */
    protected int enterAnimRes, exitAnimRes;
    protected int backExitAnimRes, backEnterAnimRes;
    protected Drawable actionBarBackground;
    protected SwipeRefreshLayout swipeRefreshLayout;

    private boolean created = false;
    protected boolean adLoaded = false;
    /**
     * Written by the receiver just before each dialog is shown and read by the dialog buttons, so
     * both work from the same update data.
     */
    private ApplicationModel updateInfo;
    /**
     * Set from onExtrasReceived, which runs before any layout exists; when true, onCreate finishes
     * right after super.onCreate and skips everything after it.
     */
    protected boolean finishOnCreate = false;

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Broadcasts without a string "action" extra are ignored, and action values matching
            // neither case fall through the switch with no effect.
            if (extras == null || !extras.containsKey("action"))
                return;

            String action = extras.getString("action");
            if (action == null)
                return;

            switch (action) {
                case "somethingAPFOUP":
                    // This branch shows the dialog with type 302 on every matching broadcast,
                    // whatever version was declined before.
                    updateInfo = AppHelper.getInstance().loadUpdateInfo(BaseActivity.this);
                    DialogHelper.getInstance().showUpdateDialog(BaseActivity.this, updateInfo.title, updateInfo.message,
                            true, 302,
                            updateDialogCallback
                    );
                    break;
                case "somethingAPNOUP":
                    updateInfo = AppHelper.getInstance().loadUpdateInfo(BaseActivity.this);
                    // The type 301 dialog appears only when the stored declined version is lower
                    // than currentVersion. For example, declined 5 and current 5 gives 5 < 5,
                    // which is false, so nothing is shown; current 6 shows it.
                    if (AppPreferences.getDeclinedUpdateVersion(BaseActivity.this) < updateInfo.currentVersion)

                        DialogHelper.getInstance().showUpdateDialog(BaseActivity.this, updateInfo.title, updateInfo.message,
                                false, 301,
                                updateDialogCallback
                        );
                    break;
            }
        }
    };

    /**
     * Both dialog paths use this listener. updateInfo must already be set by the receiver before a
     * button is pressed.
     */
    private DialogHelper.ButtonCallback updateDialogCallback = new DialogHelper.NoOpButtonCallback() {
        @Override
        public void onPositive(int dialogType) {
            switch (dialogType) {
                case 301:
                case 302:
                    // Both dialog types open the store page for this app's package name when
                    // availableOnMarket is set, and otherwise open the update URL.
                    if (updateInfo.availableOnMarket) {
                        ActivityLauncher.getInstance().openMarketPage(BaseActivity.this, getApplicationContext().getPackageName());
                    } else
                        ActivityLauncher.getInstance().openUrl(BaseActivity.this, updateInfo.url);
                    break;
            }
        }

        @Override
        public void onNegative(int dialogType) {
            switch (dialogType) {
                // Stores currentVersion, the value the second receiver branch compares against.
                case 301:
                    AppPreferences.setDeclinedUpdateVersion(BaseActivity.this, updateInfo.currentVersion);
                    break;

                default:
                    // Type 302 and any other type go to the base callback, so declining them
                    // stores nothing and the next matching broadcast shows the dialog again.
                    super.onNegative(dialogType);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are handed over before super.onCreate so a subclass can read them and set
        // finishOnCreate before any view work.
        if(getIntent() != null)
            onExtrasReceived(getIntent().getExtras());

        super.onCreate(savedInstanceState);

        if(finishOnCreate) {
            finish();
            return;
        }

        BroadcastHelper.getInstance().registerReceiver(this, actionReceiver);

        if (hasCustomTransition()) {
            overrideTransitionAnimations();
            // overrideTransitionAnimations must fill enterAnimRes and exitAnimRes first, because
            // overridePendingTransition reads them right after.
            overridePendingTransition(enterAnimRes, exitAnimRes);
        }

        if (shouldTrackScreen()) {
            AppConfig.getInstance().getTracker().setScreenName(getScreenName());
            AppConfig.getInstance().getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }

        // Order matters here: initViews needs the inflated layout, setupActionBar needs the
        // toolbar that initViews found, showAd needs the ad container, and the loads run only
        // after initData.
        setContentView(getLayoutId());
        initViews();
        setupActionBar();

        if (shouldShowAd())
            showAd();

        initData();

        if (useSwipeRefresh())
            loadFromLocalDb();

        // Each server hook is checked on its own, so both can run in the same onCreate if a
        // subclass enables both.
        if (shouldRefreshFromServer()) {
            refreshFromServer(true);
        }

        if (shouldLoadOnCreate()) {
            loadFromServer(true);
        }
    }

    protected abstract void initData();

    /**
     * Overrides should call super first, since this finds the toolbar and swipe layout that
     * setupActionBar and the refresh wiring rely on.
     */
    protected void initViews() {
        toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);
        ButterKnife.bind(this);

        setupSwipeRefresh();
    }

    @Override
    protected void onDestroy() {
        // Every subclass must implement cancelLoading; it runs on each destroy, before the
        // receiver is unregistered.
        cancelLoading();
        BroadcastHelper.getInstance().unregisterReceiver(this, actionReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes with the back transition only when the subclass shows
                // that button; otherwise AppCompatActivity handles the press.
                if (shouldShowHomeButton()) {
                    finishWithTransition();
                    handled = true;
                } else
                    handled = super.onOptionsItemSelected(item);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void setupActionBar() {
        // Without a toolbar view the support action bar is never set, so the title, the home
        // button and the transparent background are all skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();

            if (shouldShowHomeButton())
                enableHomeButton();

            if (useTransparentActionBar()) {
                actionBarBackground = new ColorDrawable(
                        ContextCompat.getColor(this, getTransparentColorRes()));
                // Below API 17 this callback sets the drawable back as the action bar background
                // each time it is invalidated.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    actionBarBackground.setCallback(drawableCallback);
                }
            }

            setTitleAndSubtitle(getTitleText(), getSubtitleText());
        }
    }

    protected boolean shouldShowHomeButton() {
        return true;
    }

    protected void onExtrasReceived(Bundle extras) {
        //Override this function to receive the extras passed to this activity
    }

    protected CharSequence getTitleText() {
        return getTitle();
    }

    protected CharSequence getSubtitleText() {
        return null;
    }

    public void enableHomeButton() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            updateNavigationIcon();
        }
    }

    public void setTitleAndSubtitle(CharSequence title, CharSequence subtitle) {
        setActionBarTitle(title);
        setSubtitle(subtitle);
    }

    protected void setActionBarTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // Title and subtitle are both wrapped by ViewUtils.createSpan with the font from
            // getFontPath, so overriding getFontPath changes both.
            actionBar.setTitle(ViewUtils.createSpan(this, title, getFontPath()));
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    protected void setSubtitle(CharSequence subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setSubtitle(ViewUtils.createSpan(this, subtitle, getFontPath()));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    protected void setupSwipeRefresh() {
        //The swipe refresh layout will be created in the layout and there is no need to
        //initialize it here
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(AppResources.IdRes.swipe_refresh_layout);
        // A layout without this id leaves swipeRefreshLayout null and skips all refresh wiring.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(getRefreshColors());

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With the default shouldRefreshFromServer of false, a pull calls
                    // onSwipeRefreshFallback, whose default calls loadFromServer, which throws
                    // unless overridden.
                    if (shouldRefreshFromServer()) {
                        refreshFromServer(true);
                    } else {
                        onSwipeRefreshFallback();
                    }
                }
            });

            // Only a MultiSwipeRefreshLayout consults canChildScrollUp; the default here returns
            // false.
            if (swipeRefreshLayout instanceof MultiSwipeRefreshLayout) {
                ((MultiSwipeRefreshLayout) swipeRefreshLayout).setCanChildScrollUpCallback(this);
            }
        }
    }

    /**
     * Override this function and return <code>true</code> to load data from the local db
     * when the activity is created
     *
     * @return Whether {@link #loadFromLocalDb()} should be called on creation
     */
    protected boolean useSwipeRefresh() {
        return false;
    }

    /**
     * Loads the necessary data from local db (SQLite preferably). Called on creation when
     * {@link #useSwipeRefresh()} returns <code>true</code>
     */
    protected void loadFromLocalDb() {
        throw new IllegalStateException("You should override this function if you have to send a request to local db");
    }

    /**
     * Decide whether the data should be refreshed using {@link #refreshFromServer(boolean)}.
     * If you return <code>true</code>, that method is called on creation and on swipe refresh.
     * If you return <code>false</code>, swipe refresh invokes {@link #onSwipeRefreshFallback()}
     *
     * @return Whether if we should refresh from server or not
     */
    @Deprecated
    protected boolean shouldRefreshFromServer() {
        return false;
    }

    /**
     * Override this function and return <code>true</code> when you want to load data when
     * activity is created
     */
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    /**
     * If you return <code>false</code> to the function {@link #shouldRefreshFromServer()}, this function
     * will be invoked by swipe refresh. Use this function to implement your custom procedure
     * instead of using the {@link #refreshFromServer(boolean)}.
     * <br><br>
     * Important tip: please update swipe refresh progress properly
     */
    protected void onSwipeRefreshFallback() {
        loadFromServer(true);
    }

    protected void loadFromServer(boolean isAuthenticated) {
        // This default suits subclasses that never load. Returning true from shouldLoadOnCreate,
        // or a swipe refresh that reaches here, throws without an override.
        throw new IllegalStateException("You should override this function if you have to send a request to server");
    }

    /**
     * Use this function to refresh data in accordance to its specified implementation
     */
    @Deprecated
    protected void refreshFromServer(boolean isAuthenticated) {
        throw new IllegalStateException("You should override this function if you have to send a request to server");
    }

    @Override
    public boolean canChildScrollUp() {
        // Returning false means the refresh layout treats the content as already scrolled to the
        // top.
        return false;
    }

    protected int[] getRefreshColors() {
        // setupSwipeRefresh passes these five color resources to setColorSchemeResources for the
        // progress animation.
        return new int[]{
                AppResources.ColorRes.refresh_progress_1,
                AppResources.ColorRes.refresh_progress_2,
                AppResources.ColorRes.refresh_progress_3,
                AppResources.ColorRes.refresh_progress_4,
                AppResources.ColorRes.refresh_progress_5
        };
    }

    protected boolean useTransparentActionBar() {
        return false;
    }

    protected int getTransparentColorRes() {
        // Only called when useTransparentActionBar returns true.
        throw new IllegalStateException("If you are gonna use transparent action bar, you should" +
                "override this function");
    }

    protected boolean shouldTrackScreen() {
        return false;
    }

    protected String getScreenName() {
        // The default screen name is the title text, which itself defaults to the activity title.
        return getTitleText().toString();
    }

    protected abstract int getLayoutId();

    protected abstract void cancelLoading();

    protected void finishWithTransition() {
        // finish runs first and overridePendingTransition after it, so the back animations apply
        // to this closing.
        finish();
        if (hasCustomTransition())
            overridePendingTransition(backEnterAnimRes, backExitAnimRes);
    }

    private void updateNavigationIcon() {
        if(toolbar != null)
            toolbar.setNavigationIcon(getNavigationIconRes());
    }

    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            if (getSupportActionBar() != null) {
                // Sets the invalidated drawable again as the action bar background so that changes
                // to it become visible.
                getSupportActionBar().setBackgroundDrawable(who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            //Nothing to do here!
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            //Nothing to do here!
        }
    };

    protected boolean shouldShowAd() {
        return false;
    }

    /**
     * showAd calls this for adType 1, 2 and 3, and onAdvertisementLoaded calls getAdContainerId,
     * so both need overrides when shouldShowAd returns true.
     */
    protected CoordinatorLayout getAdContainer() {
        throw new IllegalStateException("You should override this function if you need to show ad");
    }

    protected int getAdContainerId() {
        throw new IllegalStateException("You should override this function if you need to show ad");
    }

    protected final void onAdLoaded() {
        // runOnUiThread makes the flag write and the padding change happen on the UI thread,
        // whatever thread the provider listener calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLoaded = true;
                onAdvertisementLoaded();
            }
        });
    }

    protected void onAdvertisementLoaded() {
        View adContainer = findViewById(getAdContainerId());
        if(adContainer != null) {
            // Bottom padding is replaced, not added to, so repeated loads keep it at one banner
            // height; for example, padding 16 with a banner height of 50 becomes 50.
            int leftPadding = adContainer.getPaddingLeft();
            int rightPadding = adContainer.getPaddingRight();
            // Leave room for the banner at the bottom
            adContainer.setPadding(leftPadding, adContainer.getPaddingTop(),
                    rightPadding, ViewUtils.getBannerHeight(this));
        }
    }

    /**
     * Used for adType 2 banners; it forwards only a successful load to onAdLoaded, so a failed
     * banner leaves the container padding unchanged.
     */
    private ir.adad.client.AdListener adadAdListener = new ir.adad.client.AdListener() {
        @Override
        public void onAdLoaded() {
            BaseActivity.this.onAdLoaded();
        }

        @Override
        public void onMessageReceive(JSONObject jsonObject) {
            //Do nothing
        }

        @Override
        public void onAdFailedToLoad() {
            //Do nothing
        }

        @Override
        public void onRemoveAdsRequested() {
            //Do nothing
        }
    };

    /**
     * Used for adType 1 banners; only a successful load is forwarded.
     */
    private AdListener fasAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            BaseActivity.this.onAdLoaded();
        }

        @Override
        public void onAdFailed() {
            //Do nothing
        }
    };

    /**
     * Used for adType 3 banners; a() forwards to onAdLoaded and the other two callbacks do
     * nothing.
     */
    private com.selnemex.a_2 selneMexAdListener = new com.selnemex.a_2() {
        @Override
        public void a() {
            onAdLoaded();
        }

        @Override
        public void b() {
            //Do nothing
        }

        @Override
        public void c() {
            //Do nothing
        }
    };

    private void showAd() {
        // adType picks the provider: 1, 2 or 3. Any other value shows no banner. getAdContainer
        // throws by default, so a subclass returning true from shouldShowAd must override it and
        // getAdContainerId.
        int adType = AdHelper.getAdType(this);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        // Each banner wraps its content, sits bottom-centered in the CoordinatorLayout and is
        // raised by the margin from AdHelper.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = AdHelper.getBannerMargin(this);

        // Pick the banner provider
        switch (adType) {
            case 1:
                Banner fasBanner = AdHelper.createFasBanner(this);
                getAdContainer().addView(fasBanner, layoutParams);
                fasBanner.setAdListener(fasAdListener);
                break;

            case 2:
                ir.adad.client.Banner adadView = AdHelper.createAdadBanner(this);
                getAdContainer().addView(adadView, layoutParams);
                adadView.setAdListener(adadAdListener);
                break;

            case 3:
                com.selnemex.Banner selnemexView = AdHelper.createSelnemexBanner(this);
                getAdContainer().addView(selnemexView, layoutParams);
                selnemexView.setSelneMexAdListener(selneMexAdListener);
                break;
        }
    }

    /**
     * enableHomeButton reaches this through updateNavigationIcon, so overriding it changes the up
     * icon.
     */
    protected int getNavigationIconRes() {
        return AppResources.DrawableRes.ic_custom_back;
    }

    @Override
    public void onBackPressed() {
        // Back animations are applied after super.onBackPressed, the same way finishWithTransition
        // does.
        super.onBackPressed();
        if (hasCustomTransition())
            overridePendingTransition(backEnterAnimRes, backExitAnimRes);
    }

    protected String getFontPath() {
        return "IRAN Sans.ttf";
    }

    /**
     * Returning true requires overriding overrideTransitionAnimations, which onCreate calls and
     * whose default throws.
     */
    protected boolean hasCustomTransition() {
        return false;
    }

    protected void overrideTransitionAnimations() {
        throw new IllegalStateException("You have to override this function to override default animations");
    }
}
