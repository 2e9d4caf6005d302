/*
 * Keeps ad settings for the app. An ad type and a launch counter live in the shared preferences
 * from PreferencesHelper, a banner switch comes from manifest metadata, and three inflaters build
 * banner views. A server session string is held in static fields and handed out only through
 * buildSessionRequest once setServerSession has stored it; isInitialized reports whether that call
 * has happened. Most members are static, but the session methods go through the getInstance
 * singleton.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.preferences.PreferencesHelper;
import co.ixrinex.fas.AdInfo;

public class AdHelper {

    private static AdHelper instance;

    /**
     * Synchronized so two threads cannot both see null and create separate instances. The session
     * fields are static anyway, so every instance shares them.
     */
    public static synchronized AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }


    public static void setAdType(Context context, int type) {
        SharedPreferences pref = PreferencesHelper.getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("somethingFAADTY", type);
        // commit writes synchronously, so a getAdType call right after sees the new value.
        editor.commit();
    }

    /**
     * Defaults to 1, not 0, when no type has been stored.
     */
    public static int getAdType(Context context) {
        SharedPreferences pref = PreferencesHelper.getSharedPreferences(context);
        return pref.getInt("somethingFAADTY", 1);
    }

    public static boolean isAdBannerEnabled(Context context) {
        boolean showAd = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle throws, and the catch turns that into false. A bundle
            // without show_ad also gives false.
            showAd = ai.metaData.getBoolean("show_ad", false);
        } catch (Exception ignored) {
        }
        return showAd;
    }

	public static ir.adad.client.Banner createAdadBanner(Context context){
		// Inflated with no parent, so the layout's root must be this banner class or the cast
		// throws ClassCastException. The caller still has to add the view to a parent.
		return (ir.adad.client.Banner) LayoutInflater.from(context).inflate(AppResources.LayoutRes.adad_banner, null, false);
	}

    public static co.ixrinex.fas.Banner createFasBanner(Context context){
        return (co.ixrinex.fas.Banner) LayoutInflater.from(context).inflate(AppResources.LayoutRes.fas_banner, null, false);
    }

    public static com.selnemex.Banner createSelnemexBanner(Context context){
        return (com.selnemex.Banner) LayoutInflater.from(context).inflate(AppResources.LayoutRes.click_yab_banner, null, false);
    }

	public static int getBannerMargin(Context context) {
		// getDimensionPixelSize rounds the dimension to whole pixels.
		return context.getResources().getDimensionPixelSize(AppResources.DimenRes.banner_margin);
	}

    private static String serverSession;
    private static boolean initialized = false;
    public void setServerSession(String serverSess) {
        // Set even when serverSess is null, so isInitialized only says that this method was
        // called.
        initialized = true;
        serverSession = serverSess;
    }

    public AdInfo buildSessionRequest() {
        AdInfo adInfo = new AdInfo();
        // url is null until setServerSession has run.
        adInfo.url = serverSession;
        return adInfo;
    }

    public boolean isInitialized() {
        return initialized;
    }

	public static long incrementLaunchCount(Context context){
		long count = 0;
		SharedPreferences pref = PreferencesHelper.getSharedPreferences(context);
		long lastCount = pref.getLong("somethingFABALOID", 0);
		SharedPreferences.Editor editor = pref.edit();

		// starts again from 0 once the maximum is reached
		if(lastCount != Long.MAX_VALUE)
			count = lastCount + 1;
		editor.putLong("somethingFABALOID", count);
		editor.apply();

		// The first call returns 1, since an absent key reads as 0. apply writes in the
		// background, but the returned count is already the new value.
		return count;
	}
}
