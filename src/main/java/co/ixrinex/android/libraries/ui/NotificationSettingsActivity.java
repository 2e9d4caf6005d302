/*
 * Binds two notification switches to stored preferences. loadSettings reads both flags into fields
 * and switches, saveChanges writes the switch states back, and onChangesSaved starts a
 * notification sync. The ResourceActivity hooks it overrides decide when each of these runs.
 */
package co.ixrinex.android.libraries.ui;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.services.NotificationSyncService;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.widget.SwitchRowView;

/**
 * The values loaded from preferences are kept so hasUnsavedChanges can compare them with the
 * switches.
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
        // super.initViews runs first; the switches stay null until the lines below, and
        // hasUnsavedChanges and loadSettings both dereference them.
        super.initViews();

        newsSwitch = (SwitchRowView) findViewById(AppResources.IdRes.notif_news);
        updateSwitch = (SwitchRowView) findViewById(AppResources.IdRes.notif_update_app);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.activity_ixrinex_apps_notification_settings;
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // True when either switch differs from its loaded value; for example, news loaded as true
        // with its switch now off gives true even if the update switch matches.
        return newsEnabled != newsSwitch.isChecked() || updateEnabled != updateSwitch.isChecked();
    }

    @Override
    protected void onChangesSaved() {
        NotificationSyncService.startNotificationSync(getApplicationContext());
    }

    @Override
    protected void loadSettings() {
        // saveChanges does not update these fields. After a save, hasUnsavedChanges still compares
        // against the values from the last loadSettings.
        newsEnabled = AppPreferences.isNewsNotificationsEnabled(this);
        newsSwitch.setChecked(newsEnabled);

        updateEnabled = AppPreferences.isUpdateNotificationsEnabled(this);
        updateSwitch.setChecked(updateEnabled);
    }

    @Override
    protected void saveChanges() {
        AppPreferences.setNewsNotificationsEnabled(this, newsSwitch.isChecked());
        AppPreferences.setUpdateNotificationsEnabled(this, updateSwitch.isChecked());
    }
}
