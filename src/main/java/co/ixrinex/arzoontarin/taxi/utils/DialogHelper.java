/*
 * Offers one shared instance that shows the app's help, permission, error and about dialogs
 * through the inherited dialog builders. It also supplies decodeKey, one of the pieces that
 * ApiConfig.getNeededInfo assembles into the encryption key. Listeners passed in receive button
 * callbacks that carry an int callerId.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;

import co.ixrinex.android.libraries.network.response.ErrorResponse;
import co.ixrinex.android.libraries.util.ActivityLauncher;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.ui.MainActivity;
import co.ixrinex.arzoontarin.taxi.ui.services.ServicesListActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogHelper extends co.ixrinex.android.libraries.util.DialogHelper {

	private static DialogHelper instance;

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static DialogHelper getInstance() {
		if (instance == null) {
			instance = new DialogHelper();
		}

		return instance;
	}

	public void showServicesHelp(Context context) {
		showDialogByResIdsFull(context, R.string.no_title, R.string.message_services_help,
				R.drawable.dic_help, R.string.button_ok, -1, -1,
				null, -1, true, GravityEnum.CENTER, GravityEnum.CENTER, -1, -1);
	}

	public void showLocationPermissionDialog(Context context, DialogListener listener) {
		// The listener is passed together with 401 (and with 1000 in showErrorWithRetry);
		// DialogListener callbacks receive an int callerId.
		showDialogByResIdsFull(context, -1, R.string.message_permission_location_needed,
				-1, R.string.button_ok, -1, -1,
				listener, 401, true, GravityEnum.CENTER, GravityEnum.CENTER, -1, -1);
	}

	public void showErrorWithRetry(Context context, ErrorResponse error, DialogListener dialogListener) {
		// The error must be non-null, since its message field is read directly.
		showDialog(context, "", error.message,
				ContextCompat.getDrawable(context, R.drawable.dic_error),
				context.getString(R.string.button_try_again),
				context.getString(R.string.button_cancel),
				null, dialogListener, 1000, false, null, GravityEnum.CENTER, -1, -1);
	}

	public void showError(Context context, ErrorResponse error) {
		showDialog(context, "", error.message,
				ContextCompat.getDrawable(context, R.drawable.dic_error),
				context.getString(R.string.button_ok), null, null, null, -1, false,
				null, GravityEnum.CENTER, -1, -1);
	}

	// Combines the two stored byte arrays and decodes the Base64 result
	static String decodeKey() {
		// The output length follows encodedBytesOne, so lookupNameBytes must be at least as long
		// or the loop throws ArrayIndexOutOfBoundsException.
		byte[] encryptedBytes = new byte[MainActivity.encodedBytesOne.length];
		for (int i = 0; i < encryptedBytes.length; i++) {
			// Each byte pair is merged with a bitwise OR, not XOR; the result becomes the fourth
			// argument of ApiConfig.getNeededInfo.
			encryptedBytes[i] = (byte) (MainActivity.encodedBytesOne[i] | ServicesListActivity.lookupNameBytes[i]);
		}
		// new String decodes the bytes with the platform default charset.
		return new String(Base64.decode(encryptedBytes, Base64.NO_WRAP));
	}

	/**
	 * Builds the about dialog with the version name in its title and a custom layout whose logo
	 * opens the base URL and whose feedback button starts an email with the subject Android
	 * Feedback.
	 */
	public void showAboutDialog(final Context context) {
		MaterialDialog dialog = new MaterialDialog.Builder(context)
				.title(context.getString(R.string.title_dialog_about, AppInfo.getInstance().getVersionName(context)))
				.titleGravity(GravityEnum.CENTER)
				.iconRes(R.drawable.dic_about)
				.customView(R.layout.dialog_about, true).build();

		View contentView = dialog.getCustomView();
		// getCustomView can return null, and in that case the dialog is shown without click
		// handlers.
		if (contentView != null) {
			View logoButton = contentView.findViewById(R.id.about_ixrinex_logo);
			logoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityLauncher.getInstance().openUrl(context, ApiConfig.getBaseUrl());
				}
			});

			View feedbackButton = contentView.findViewById(R.id.button_feedback);
			feedbackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					ActivityLauncher.getInstance().sendEmail(context, "Android Feedback", null, "help@ridecompare.example");
				}
			});
		}
		dialog.show();
	}

	/**
	 * App-level name for the inherited ButtonCallback, so callers need not refer to the base
	 * class.
	 */
	public interface DialogListener extends ButtonCallback {
	}

	/**
	 * Ignores positive, neutral and negative callbacks, for calls that need a listener but no
	 * reaction.
	 */
	public static class NoOpDialogListener implements DialogListener {
		@Override
		public void onPositive(int callerId) {

		}

		@Override
		public void onNeutral(int callerId) {

		}

		@Override
		public void onNegative(int callerId) {

		}
	}
}
