/*
 * Gives the app its own entry for the notification settings screen that the library activity
 * implements, plus a helper that builds the intent to open it.
 */
package co.ixrinex.arzoontarin.taxi.ui.settings;

import android.content.Context;
import android.content.Intent;

import co.ixrinex.android.libraries.ui.NotificationSettingsActivity;

/**
 * The app's notification settings screen; the library's NotificationSettingsActivity does the work.
 */
public class NotificationsSettingsActivity extends NotificationSettingsActivity {

    public static Intent createIntent(final Context context) {
        return new Intent(context, NotificationsSettingsActivity.class);
    }
}
