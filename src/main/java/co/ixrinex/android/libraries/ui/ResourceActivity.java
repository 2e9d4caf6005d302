package co.ixrinex.android.libraries.ui;

import co.ixrinex.android.libraries.util.AppPreferences;

public abstract class ResourceActivity extends BaseActivity {
    protected abstract boolean hasUnsavedChanges();
    protected abstract void onChangesSaved();
    protected abstract void loadSettings();
    protected abstract void saveChanges();

    @Override
    protected void initData() {
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy(). The flag is cleared before onChangesSaved(), so
        // that call sees the new value.
        if (hasUnsavedChanges()) {
            saveChanges();
            AppPreferences.setNotificationSettingsSynced(this, false);
            onChangesSaved();
        }
        super.onDestroy();
    }
}
