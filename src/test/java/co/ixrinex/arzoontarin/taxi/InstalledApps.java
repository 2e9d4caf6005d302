/*
 * A test helper that registers another package in Robolectric's package manager with a given
 * version code. When launchable is set, it also gives that package a main activity with a
 * MAIN/LAUNCHER intent filter, so launcher queries find it.
 */
package co.ixrinex.arzoontarin.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs another app on the test device, with a launcher screen when asked. */
public final class InstalledApps {
    private InstalledApps() {
    }

    public static ComponentName install(String packageName, int versionCode, boolean launchable) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        pm.installPackage(info);
        // The component name is always built and returned, but only a launchable install registers
        // an activity under it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        if (launchable) {
            // The activity is added only if it is not already there, so installing the same
            // package again adds no second copy.
            pm.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
        return main;
    }
}
