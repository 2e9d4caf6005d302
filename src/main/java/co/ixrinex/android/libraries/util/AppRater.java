/*
 * Shows a three-button rate dialog through DialogHelper until a stored flag says the user has
 * answered for good. The positive callback sets the flag and opens this app's store page, and the
 * neutral callback only sets the flag. Any other answer, including dismissal when it is allowed,
 * leaves the flag unset, so the next call shows the dialog again.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;

import co.ixrinex.android.libraries.preferences.PreferencesHelper;

/**
 * Asks the user to rate the app on each start until the user rates it or declines for good.
 */
public class AppRater {

    /**
     * Passed to the dialog as its request code; the callbacks here do not read it.
     */
    private static final int REQUEST_RATE = 303;
    private static final String KEY_DONE = "app_rater_done";

    /**
     * The buttons are rate (opens the store page), later (asks again on a later start) and never.
     */
    public static void showRateDialog(final Context context, int titleId, int messageId, int iconId,
                                      int rateId, int laterId, int neverId, boolean dismissable) {
        // Once the flag is set, the method returns before any dialog is built.
        if (PreferencesHelper.getSharedPreferences(context).getBoolean(KEY_DONE, false))
            return;

        DialogHelper.getInstance().showDialogByResIdsFull(context, titleId, messageId, iconId,
                rateId, laterId, neverId, new DialogHelper.NoOpButtonCallback() {
                    @Override
                    public void onPositive(int requestCode) {
                        setDone(context);
                        ActivityLauncher.getInstance().openMarketPage(context, context.getPackageName());
                    }

                    @Override
                    public void onNeutral(int requestCode) {
                        setDone(context);
                    }
                }, REQUEST_RATE, dismissable, null, null, -1, -1);
    }

    private static void setDone(Context context) {
        // apply writes to disk in the background, but the in-memory preferences already return
        // true, so a call right after this one sees the flag.
        PreferencesHelper.getSharedPreferences(context).edit().putBoolean(KEY_DONE, true).apply();
    }
}
