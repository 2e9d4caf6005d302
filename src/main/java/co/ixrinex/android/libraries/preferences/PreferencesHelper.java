/*
 * Returns the default SharedPreferences for the given context through PreferenceManager.
 */
package co.ixrinex.android.libraries.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

}
