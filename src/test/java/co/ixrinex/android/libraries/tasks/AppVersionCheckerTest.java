/*
 * Installs one fake package in Robolectric's package manager and checks how AppVersionChecker
 * marks each listed app by comparing its current version with the installed one. It also checks
 * that one bad entry makes the whole check return null.
 */
package co.ixrinex.android.libraries.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import co.ixrinex.android.libraries.models.ApplicationModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckerTest {

    private static ApplicationModel app(String packageName, int currentVersion) {
        ApplicationModel a = new ApplicationModel();
        a.packageName = packageName;
        a.currentVersion = currentVersion;
        a.status = 20;
        return a;
    }

    @Test
    public void statusByInstalledVersionAndNullOnFailure() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "example.apps.notebook";
        installed.versionCode = 12;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ArrayList<ApplicationModel> apps = new ArrayList<>(Arrays.asList(
                app("example.apps.notebook", 12), app("example.apps.notebook", 13), app("example.apps.weather", 4)));
        ArrayList<ApplicationModel> result = new AppVersionChecker(RuntimeEnvironment.getApplication(), apps, null).checkInstalledApps();
        assertSame(apps, result);
        // The same version as installed reads 20, a newer listed version 30, and a package that
        // isn't installed 10; the list is changed in place and returned.
        assertEquals(Arrays.asList(20, 30, 10), Arrays.asList(apps.get(0).status, apps.get(1).status, apps.get(2).status));

        // A null package name makes the check fail as a whole.
        apps.add(app(null, 1));
        assertNull(new AppVersionChecker(RuntimeEnvironment.getApplication(), apps, null).checkInstalledApps());
    }
}
