package co.ixrinex.android.libraries.ui;

import co.ixrinex.android.libraries.models.ApplicationModel;
import co.ixrinex.android.libraries.util.ActivityLauncher;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.DialogHelper;

public abstract class StartupCheckActivity extends BaseActivity {
    protected ApplicationModel config;

    /**
     * Button id 301 is the optional update dialog and 302 the forced one, matching the ids passed
     * in initData().
     */
    private DialogHelper.ButtonCallback permissionListener = new DialogHelper.NoOpButtonCallback() {
        @Override
        public void onPositive(int buttonId) {
            switch (buttonId) {
                case 301:
                case 302:
                    // A positive click on either dialog opens the store page for this package when
                    // config.availableOnMarket is true, and config.url otherwise.
                    if (config.availableOnMarket){
                        ActivityLauncher.getInstance().openMarketPage(StartupCheckActivity.this,
                                getApplicationContext().getPackageName());
                    } else {
                        ActivityLauncher.getInstance().openUrl(StartupCheckActivity.this, config.url);
                    }
                    break;
            }
        }

        @Override
        public void onNegative(int buttonId) {
            switch (buttonId) {
                case 301:
                    // Declining the optional dialog stores config.currentVersion. Declining the
                    // forced one falls through to the default handler.
                    AppPreferences.setStoredValue(StartupCheckActivity.this, config.currentVersion);
                    break;
                default:
                    super.onNegative(buttonId);
                    break;
            }
        }
    };

    protected abstract void setupActionBar();
    protected abstract void updateNavigationIcon();
    protected abstract void showAd();

    @Override
    protected final void initData() {
        // load the update configuration
        config = AppHelper.getInstance().loadUpdateInfo(this);
        if (!AppHelper.getInstance().isForcedUpdate(this)) {
            showAd();
            updateNavigationIcon();

            // ask for version update if needed
            if (!AppHelper.getInstance().isOptionalUpdateDue(this, config.currentVersion)) {
                setupActionBar();
            } else {
                // While the optional dialog is shown, setupActionBar() is not called.
                DialogHelper.getInstance().showUpdateDialog(this, config.title, config.message,
                        false, 301, permissionListener);
            }
        } else {
            // show forced update dialog
            DialogHelper.getInstance().showUpdateDialog(this, config.title, config.message,
                    true, 302, permissionListener);
        }
    }

}
