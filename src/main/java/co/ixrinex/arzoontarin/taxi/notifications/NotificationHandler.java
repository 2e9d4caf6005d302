/*
 * Reacts to a tapped OneSignal push by parsing its additionalData JSON into a MarketInfo and
 * launching an activity chosen by its type. Type 1 leads to this app's store listing when
 * availableOnStore is set, or else to storeUrl; type 2 leads to storeUrl, or to MainActivity when
 * storeUrl is empty. Any other type starts nothing.
 */
package co.ixrinex.arzoontarin.taxi.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.models.MarketInfo;
import co.ixrinex.android.libraries.util.ActivityLauncher;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;

public class NotificationHandler implements OneSignal.NotificationOpenedHandler {

	private Context context;

	public NotificationHandler(Context context) {
		this.context = context;
	}

	@Override
	public void notificationOpened(OSNotificationOpenResult result) {
		// This result contains information about the notification.
		try {
			// If the payload has no additionalData string, getString throws JSONException and the
			// tap is ignored.
			final MarketInfo marketInfo = AppConfig.getInstance().getGson().fromJson(result.notification.payload.toJSONObject().getString("additionalData"), MarketInfo.class);

			Intent intent = null;
			switch (marketInfo.type) {
				case 1:
					if (marketInfo.availableOnStore) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName()));
					} else {
						intent = ActivityLauncher.getInstance().buildUrlIntent(marketInfo.storeUrl);
					}
					break;
				case 2:
					if (TextUtils.isEmpty(marketInfo.storeUrl)) {
						intent = new Intent(context.getApplicationContext(), MainActivity.class);
					} else {
						intent = ActivityLauncher.getInstance().buildUrlIntent(marketInfo.storeUrl);
					}
					break;
			}
			if (intent != null) {
				// The held context need not be an activity, and starting an activity from a
				// non-activity context requires FLAG_ACTIVITY_NEW_TASK; REORDER_TO_FRONT asks for
				// an existing instance to be brought forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			// Ignore
		}

	}
}
