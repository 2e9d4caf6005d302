/*
 * Adds nothing to PreferencesHelper; ApiConfig reads and writes its sync date through the
 * inherited getSharedPreferences.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import co.ixrinex.android.libraries.preferences.PreferencesHelper;

public class AppPreferences extends PreferencesHelper {
}
