/*
 * Handles app identity and update state. It reads this package's version and metadata, launches
 * other apps or their store pages, and tracks whether an update is optional or required. Server
 * update info is stored by saveUpdateInfo and read back by loadUpdateInfo. computeUpdateStatus
 * turns it into a status code that is saved under one key, and isForcedUpdate and
 * isOptionalUpdateDue then read that code together with the wifi state from NetworkHelper. All
 * values live in the shared preferences from PreferencesHelper, so saveUpdateInfo has to run
 * before updateStoredVersionInfo for the status to reflect server values.
 */
package co.ixrinex.android.libraries.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import co.ixrinex.android.libraries.models.ApplicationModel;
import co.ixrinex.android.libraries.preferences.PreferencesHelper;

public class AppHelper {

    private static AppHelper instance;

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public static void launchOrInstall(Context context, String packageName, boolean bazaar) {
        PackageManager pm = context.getPackageManager();
        // Null when the package is not installed or has no launcher entry; in that case the store
        // page is opened instead.
        Intent i = pm.getLaunchIntentForPackage(packageName);
        if (i != null) {
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        } else {
            openStorePage(context, packageName, bazaar);
        }
    }

    private static void openStorePage(Context context, String packageName, boolean bazaar) {
        // Tries the Bazaar app first, then a generic market: link, then the web page, and stops at
        // the first one that starts.
        if(bazaar) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("bazaar://details?id=" + packageName));
                intent.setPackage("com.farsitel.bazaar");
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // Bazaar could not be opened, try the market link instead
                try {
                    // The call with bazaar false handles its own failure by falling back to the
                    // web page, so this catch is reached only if that fallback throws too.
                    openStorePage(context, packageName, false);
                    return;
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                // No package is set here, so any app that handles market: links can answer. With
                // none installed, startActivity throws ActivityNotFoundException and control falls
                // through to the web page.
                context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName)));
                return;
            } catch (Exception ignored) {
            }
        }
        // No store app could be opened, open the Cafe Bazaar web site
        ActivityLauncher.getInstance().openUrl(context, "https://cafebazaar.ir/app/" + packageName);
    }

    public String getVersionName(Context context) {
        PackageInfo pInfo;
        String versionName = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception ignored) {
        }
        // Null when the package info cannot be read.
        return versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pInfo;
        int versionCode = -1;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception ignored) {
        }
        return versionCode;
    }

    public static int getAppId(Context context) {
        int appId = -1;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when app_id is absent. So 0 means the metadata exists
            // without that key, while -1 means the lookup failed or there was no metaData bundle.
            appId = ai.metaData.getInt("app_id");
        } catch (Exception ignored) {
        }
        return appId;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public void updateStoredVersionInfo(Context context) {
        // Recomputes the status from the values last saved by saveUpdateInfo. With nothing saved,
        // every version field is -1 and the status becomes 20.
        ApplicationModel applicationModel = loadUpdateInfo(context);
        saveVersionStatus(context, applicationModel);
    }

    public void saveVersionStatus(Context context, ApplicationModel model) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // commit is synchronous, so getStoredStatus and isForcedUpdate see the new code right
        // away.
        editor.putInt("somethingAPST", computeUpdateStatus(context, model));
        editor.commit();
    }

    /*
     * Status codes: 20 up to date, 30 update available,
     * 31 update required when on wifi, 32 update required.
     */
    public int computeUpdateStatus(Context context, ApplicationModel model) {
        int currentVersion = getVersionCode(context);
        int requiredStatus = 20;
        // Checks run from strictest to loosest, and the first matching threshold wins. Installed 5
        // with minVersion 6 gives 32. Installed 5 with minVersion 4 and minVersionWifi 6 gives 31.
        // Installed 5 with both minimums at 4 and currentVersion 7 gives 30. Installed 7 with
        // those same values gives 20. A failed version read of -1 is never below the -1 defaults,
        // so it also gives 20.
        if (currentVersion < model.minVersion) {
            requiredStatus = 32;
        } else if (currentVersion < model.minVersionWifi) {
            requiredStatus = 31;
        } else if (currentVersion < model.currentVersion) {
            requiredStatus = 30;
        }

        return requiredStatus;
    }

    public int getStoredStatus(Context context) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(context);
        return preferences.getInt("somethingAPST", 20);
    }

    public boolean isForcedUpdate(Context context) {
        int status = getStoredStatus(context);
        // Status 31 forces the update only while on wifi; on other connections it does not count
        // as forced.
        return status == 32 ||
                (status == 31 && NetworkHelper.getInstance().isWifiConnected());
    }

    /*
    *
    * currentVersion is the server's current version. The optional update dialog is due until the
    * user declines that version.
    *
    * */
    public boolean isOptionalUpdateDue(Context context, int currentVersion) {
        // Due only for status 30, on wifi, and while the declined version is below currentVersion.
        // With currentVersion 3 it is due for declined versions 0, 1 and 2.
        int status = getStoredStatus(context);
        boolean isOptional = status == 30;
        return isOptional && AppPreferences.getDeclinedUpdateVersion(context) < currentVersion &&
                NetworkHelper.getInstance().isWifiConnected();
    }

    public ApplicationModel loadUpdateInfo(Context context) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(context);
        ApplicationModel model = new ApplicationModel();
        model.currentVersion = preferences.getInt("somethingAPCUVE", -1);
        model.minVersionWifi = preferences.getInt("somethingAPMIVEWI", -1);
        model.minVersion = preferences.getInt("somethingAPMIVE", -1);
        model.title = preferences.getString("somethingAPUPTI", "");
        model.message = preferences.getString("somethingAPUPME", "");
        model.url = preferences.getString("somethingAPUPUR", "");
        // availableOnMarket defaults to true when nothing has been saved.
        model.availableOnMarket = preferences.getBoolean("somethingAPAVONST", true);
        return model;
    }

    public void saveUpdateInfo(Context context, ApplicationModel model) {
        SharedPreferences.Editor editor = PreferencesHelper.getSharedPreferences(context).edit();
        editor.putInt("somethingAPCUVE", model.currentVersion);
        editor.putInt("somethingAPMIVEWI", model.minVersionWifi);
        editor.putInt("somethingAPMIVE", model.minVersion);
        editor.putString("somethingAPUPTI", model.title);
        editor.putString("somethingAPUPME", model.message);
        editor.putString("somethingAPUPUR", model.url);
        editor.putBoolean("somethingAPAVONST", model.availableOnMarket);
        editor.commit();
    }

    public void saveStatusAndMessage(Context context, int status, String message) {
        SharedPreferences.Editor editor = PreferencesHelper.getSharedPreferences(context).edit();
        // Writes the status directly, bypassing computeUpdateStatus. It also overwrites the
        // message saved by saveUpdateInfo, because both use the same key.
        editor.putInt("somethingAPST", status);
        editor.putString("somethingAPUPME", message);
        editor.apply();
    }

    public void setLatestVersionCode(Context context, int currentVersion) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Kept under its own key, separate from the update info and from the last handled version.
        editor.putInt("somethingAPVESY", currentVersion);
        editor.commit();
    }

    /**
     * -1 before any server version has been handled.
     */
    public int getLastHandledVersion(Context context) {
        SharedPreferences preferences = PreferencesHelper.getSharedPreferences(context);
        return preferences.getInt("somethingAPLAVEBRCA", -1);
    }

    public void setLastHandledVersion(Context context, int version) {
        SharedPreferences.Editor editor = PreferencesHelper.getSharedPreferences(context).edit();
        editor.putInt("somethingAPLAVEBRCA", version);
        editor.apply();
    }

    public static boolean hasLocationPermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // From Android M on, permissions are granted at run time and must be checked here. Below M
        // they were granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // True below M. On M and later this is reached only when the check failed, so it gives
        // false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

}
