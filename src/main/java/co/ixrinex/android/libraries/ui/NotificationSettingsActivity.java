package co.ixrinex.android.libraries.ui;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.services.NotificationSyncService;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.widget.SwitchRowView;

/**
 * The values loaded from preferences are kept so shouldCleanup can compare them with the switches.
 */
public abstract class NotificationSettingsActivity extends ResourceActivity {
    protected SwitchRowView newsSwitch;
    protected SwitchRowView updateSwitch;

    private boolean newsEnabled;
    private boolean updateEnabled;

    @Override
    protected void cancelLoading() {
    }

    @Override
    protected void initViews() {
        super.initViews();

        newsSwitch = (SwitchRowView) findViewById(AppResources.IdRes.notif_news);
        updateSwitch = (SwitchRowView) findViewById(AppResources.IdRes.notif_update_app);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_ixrinex_apps_notification_settings;
    }

    @Override
    protected boolean shouldCleanup() {
        // The switches are only set in initViews, and the baseline only in showAd, so both
        // must run before this.
        return newsEnabled != newsSwitch.isChecked() || updateEnabled != updateSwitch.isChecked();
    }

    @Override
    protected void updateNavigationIcon() {
        NotificationSyncService.startNotificationSync(getApplicationContext());
    }

    @Override
    protected void showAd() {
        // onFinalCleanup does not update these fields. After a save, shouldCleanup still compares
        // against the values from the last showAd.
        newsEnabled = AppPreferences.isNonestEnabled(this);
        newsSwitch.setChecked(newsEnabled);

        updateEnabled = AppPreferences.isNoupapstEnabled(this);
        updateSwitch.setChecked(updateEnabled);
    }

    @Override
    protected void onFinalCleanup() {
        AppPreferences.setNonestEnabled(this, newsSwitch.isChecked());
        AppPreferences.setNoupapstEnabled(this, updateSwitch.isChecked());
    }
}
