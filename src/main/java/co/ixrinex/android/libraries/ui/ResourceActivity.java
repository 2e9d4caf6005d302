package co.ixrinex.android.libraries.ui;

import co.ixrinex.android.libraries.util.AppPreferences;

public abstract class ResourceActivity extends BaseActivity {
    protected abstract boolean shouldCleanup();
    protected abstract void updateNavigationIcon();
    protected abstract void showAd();
    protected abstract void onFinalCleanup();

    @Override
    protected void initData() {
        showAd();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy(). The flag is cleared before updateNavigationIcon(), so
        // that call sees the new value.
        if (shouldCleanup()) {
            onFinalCleanup();
            AppPreferences.setNoseFlag(this, false);
            updateNavigationIcon();
        }
        super.onDestroy();
    }
}
