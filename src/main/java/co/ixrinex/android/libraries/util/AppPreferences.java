/*
 * Reads and writes app settings in the SharedPreferences obtained from PreferencesHelper. Each
 * setter writes through an editor and calls commit, which saves to disk before it returns. Boolean
 * flags go through the readBoolean and writeBoolean helpers. The getter and setter of each pair
 * must share one key string.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.SharedPreferences;

import co.ixrinex.android.libraries.preferences.PreferencesHelper;

public class AppPreferences extends PreferencesHelper {

	public static int getDeclinedUpdateVersion(Context context) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		// Returns 0 when no version has been stored yet.
		return sharedPrefs.getInt("somethingLAVE", 0);
	}

	public static void setDeclinedUpdateVersion(Context context, int version) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// The version is stored under the same key that getDeclinedUpdateVersion reads.
		editor.putInt("somethingLAVE", version);
		editor.commit();
	}


	public static void setNotificationSettingsSynced(Context context, boolean synced) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("ixrinex_somethingNOSE", synced);
		editor.commit();
	}

	public static void setNewsNotificationsEnabled(Context context, boolean enabled) {
		writeBoolean(context, "ixrinex_something_NONEST", enabled);
	}

	public static boolean isNewsNotificationsEnabled(Context context) {
		// Reads through readBoolean, so notifications count as enabled until they are set to
		// false.
		return readBoolean(context, "ixrinex_something_NONEST");
	}

	public static void setUpdateNotificationsEnabled(Context context, boolean enabled) {
		writeBoolean(context, "ixrinex_something_NOUPAPST", enabled);
	}

	public static boolean isUpdateNotificationsEnabled(Context context) {
		return readBoolean(context, "ixrinex_something_NOUPAPST");
	}

	//////////////////////
	/* INTERNAL HELPER */
	////////////////////
	protected static boolean readBoolean(Context context, String key) {
		// The default is true, so a key that was never written reads as enabled.
		return readBooleanWithDefault(context, key, true);
	}

	public static void setTokenToServer(Context context, boolean token_to_server_sent) {
		SharedPreferences sharedPrefs = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("tokenToServer", token_to_server_sent);
		editor.commit();
	}

	/**
	 * sharedPrefs.getBoolean returns defValue only when the key is absent.
	 */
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
