/*
 * Subclass of AppHelper with no members of its own; DialogHelper uses its inherited getInstance
 * and getVersionName.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import co.ixrinex.android.libraries.util.AppHelper;

public class AppInfo extends AppHelper {

}
