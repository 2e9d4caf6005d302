package co.ixrinex.android.libraries.ui;

import co.ixrinex.android.libraries.models.ApplicationModel;
import co.ixrinex.android.libraries.util.ActivityLauncher;
import co.ixrinex.android.libraries.util.AppHelper;
import co.ixrinex.android.libraries.util.AppPreferences;
import co.ixrinex.android.libraries.util.DialogHelper;

public abstract class StartupCheckActivity extends BaseActivity {
    protected ApplicationModel updateInfo;

    /**
     * Button id 301 is the optional update dialog and 302 the forced one, matching the ids passed
     * in initData().
     */
    private DialogHelper.ButtonCallback updateDialogCallback = new DialogHelper.NoOpButtonCallback() {
        @Override
        public void onPositive(int buttonId) {
            switch (buttonId) {
                case 301:
                case 302:
                    // A positive click on either dialog opens the store page for this package when
                    // updateInfo.availableOnMarket is true, and updateInfo.url otherwise.
                    if (updateInfo.availableOnMarket){
                        ActivityLauncher.getInstance().openMarketPage(StartupCheckActivity.this,
                                getApplicationContext().getPackageName());
                    } else {
                        ActivityLauncher.getInstance().openUrl(StartupCheckActivity.this, updateInfo.url);
                    }
                    break;
            }
        }

        @Override
        public void onNegative(int buttonId) {
            switch (buttonId) {
                case 301:
                    // Declining the optional dialog stores updateInfo.currentVersion. Declining the
                    // forced one falls through to the default handler.
                    AppPreferences.setDeclinedUpdateVersion(StartupCheckActivity.this, updateInfo.currentVersion);
                    break;
                default:
                    super.onNegative(buttonId);
                    break;
            }
        }
    };

    protected abstract void onNoUpdateDialog();
    protected abstract void setupContent();
    protected abstract void onUpdateNotForced();

    @Override
    protected final void initData() {
        // load the update configuration
        updateInfo = AppHelper.getInstance().loadUpdateInfo(this);
        if (!AppHelper.getInstance().isForcedUpdate(this)) {
            onUpdateNotForced();
            setupContent();

            // ask for version update if needed
            if (!AppHelper.getInstance().isOptionalUpdateDue(this, updateInfo.currentVersion)) {
                onNoUpdateDialog();
            } else {
                // While the optional dialog is shown, onNoUpdateDialog() is not called.
                DialogHelper.getInstance().showUpdateDialog(this, updateInfo.title, updateInfo.message,
                        false, 301, updateDialogCallback);
            }
        } else {
            // show forced update dialog
            DialogHelper.getInstance().showUpdateDialog(this, updateInfo.title, updateInfo.message,
                    true, 302, updateDialogCallback);
        }
    }

}
