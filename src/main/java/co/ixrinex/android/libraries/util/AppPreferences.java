package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.SharedPreferences;

import co.ixrinex.android.libraries.preferences.PreferencesHelper;

public class AppPreferences extends PreferencesHelper {

	public static int getStoredValue(Context context) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		// This returns 0 when nothing has been stored.
		return sharedPrefs.getInt("somethingLAVE", 0);
	}

	public static void setStoredValue(Context context, int locationId) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// The locationId parameter is stored under the same key that getStoredValue reads.
		editor.putInt("somethingLAVE", locationId);
		// commit writes synchronously and blocks the caller until the value is stored, and its
		// boolean result is ignored.
		editor.commit();
	}


	public static void setNoseFlag(Context context, boolean token_to_server_sent) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// This key is separate from the one setTokenToServer writes, although both take the same
		// parameter name.
		editor.putBoolean("ixrinex_somethingNOSE", token_to_server_sent);
		editor.commit();
	}

	public static void setNonestEnabled(Context context, boolean enabled) {
		writeBoolean(context, "ixrinex_something_NONEST", enabled);
	}

	public static boolean isNonestEnabled(Context context) {
		return readBoolean(context, "ixrinex_something_NONEST");
	}

	public static void setNoupapstEnabled(Context context, boolean enabled) {
		writeBoolean(context, "ixrinex_something_NOUPAPST", enabled);
	}

	public static boolean isNoupapstEnabled(Context context) {
		return readBoolean(context, "ixrinex_something_NOUPAPST");
	}

	//////////////////////
	/* INTERNAL HELPER */
	////////////////////
	protected static boolean readBoolean(Context context, String key) {
		// Flags read through here default to true when never written, so on a fresh install NONEST
		// and NOUPAPST report enabled.
		return readBooleanWithDefault(context, key, true);
	}

	public static void setTokenToServer(Context context, boolean token_to_server_sent) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("tokenToServer", token_to_server_sent);
		editor.commit();
	}

	protected static boolean readBooleanWithDefault(Context context, String key, boolean defValue) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		return sharedPrefs.getBoolean(key, defValue);
	}

	protected static void writeBoolean(Context context, String key, boolean isEnabled) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(key, isEnabled);
		editor.commit();
	}
}
