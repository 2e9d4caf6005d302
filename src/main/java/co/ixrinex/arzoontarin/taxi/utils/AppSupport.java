/*
 * Subclass of AnalyticsHelper that adds no members.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import co.ixrinex.android.libraries.util.AnalyticsHelper;

public class AppSupport extends AnalyticsHelper {
}
