/*
 * Gathers a snapshot of the device into a DeviceInfo: build properties, display metrics, CPU ABIs,
 * the app's package name and URL from AppConfig, and an id from DeviceIdProvider. It also keeps
 * two boolean flags in the shared preferences inherited from PreferencesHelper. One records
 * whether the device info was sent and the other whether a player id was synced; both read false
 * until set.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.sync.device.DeviceInfo;
import co.ixrinex.android.libraries.preferences.PreferencesHelper;

public class DeviceInfoHelper extends PreferencesHelper {

    private static DeviceInfoHelper instance;

    public static DeviceInfoHelper getInstance() {
        if (instance == null) {
            instance = new DeviceInfoHelper();
        }
        return instance;
    }

    public DeviceInfo collectDeviceInfo(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.board = Build.BOARD;
        deviceInfo.bootLoader = Build.BOOTLOADER;
        deviceInfo.brand = Build.BRAND;
        deviceInfo.device = Build.DEVICE;
        deviceInfo.display = Build.DISPLAY;


        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        deviceInfo.densityDpi = metrics.densityDpi;
        // density is the scale factor relative to 160 dpi, while densityDpi is the dot count. xdpi
        // and ydpi are the physical densities along each axis.
        deviceInfo.dpi = metrics.density;
        deviceInfo.xdpi = metrics.xdpi;
        deviceInfo.ydpi = metrics.ydpi;

        deviceInfo.fingerPrint = Build.FINGERPRINT;
        deviceInfo.hardware = Build.HARDWARE;
        deviceInfo.host = Build.HOST;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.product = Build.PRODUCT;
        deviceInfo.packageName = AppConfig.getInstance().getAppPackageName();
        deviceInfo.url = AppConfig.getInstance().getUrl();

        deviceInfo.serial = Build.SERIAL;

        deviceInfo.supported32Abi = getAbis32();
        deviceInfo.supported64Abi = getAbis64();
        deviceInfo.supportedAbi = getAbis();

        DeviceIdProvider deviceIdProvider = new DeviceIdProvider(context);
        // Built the same way as the udid in NetworkHelper's JSON helpers: a new DeviceIdProvider
        // and the id's string form.
        deviceInfo.udid = deviceIdProvider.getDeviceId().toString();

        // These describe the Android platform, not this app: the SDK level and the release string.
        deviceInfo.versionCode = Build.VERSION.SDK_INT;
        deviceInfo.versionName = Build.VERSION.RELEASE;

        return deviceInfo;
    }

    private String getAbis32() {
        String result = null;
        // The per-bitness ABI lists exist only from Lollipop on, so older devices get null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abis = Build.SUPPORTED_32_BIT_ABIS;
                int length = abis != null ? abis.length : 0;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    if (i > 0)
                        builder.append(",");
                    // Joins with commas and no spaces, so entries a and b give "a,b". Zero entries
                    // leave the builder empty rather than returning null.
                    builder.append(abis[i]);
                }
                result = builder.toString();
            } catch (Exception ignored){}
        }
        return result;
    }

    private String getAbis64() {
        String result = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Same joining as getAbis32 but over the 64-bit list, which is empty on
                // 32-bit-only devices.
                String[] abis = Build.SUPPORTED_64_BIT_ABIS;
                int length = abis != null ? abis.length : 0;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    if (i > 0)
                        builder.append(",");
                    builder.append(abis[i]);
                }
                result = builder.toString();
            } catch (Exception ignored){}
        }
        return result;
    }

    private String getAbis() {
        String result = null;
        StringBuilder builder = new StringBuilder();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abis = Build.SUPPORTED_ABIS;
                int length = abis != null ? abis.length : 0;
                for (int i = 0; i < length; i++) {
                    if (i > 0)
                        builder.append(",");
                    builder.append(abis[i]);
                }
                result = builder.toString();
            } catch (Exception ignored){}
        }
        else {
            try {
                // Before Lollipop only these two legacy fields exist. They are always joined with
                // one comma, whatever the second field holds.
                builder.append(Build.CPU_ABI).append(",");
                builder.append(Build.CPU_ABI2);
                result = builder.toString();
            } catch (Exception ignored){}
        }
        return result;
    }

    public void setDeviceInfoSent(Context context, boolean value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("somethingDEINSE", value);
        // apply saves in the background, but a read through the same preferences right afterwards
        // already sees the value.
        editor.apply();
    }

    public boolean isDeviceInfoSent(Context context){
        SharedPreferences pref = getSharedPreferences(context);
        return pref.getBoolean("somethingDEINSE", false);
    }

    public void setPlayerIdSynced(Context context, boolean value){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("somethingONSIINSE", value);
        editor.apply();
    }

    public boolean isPlayerIdSynced(Context context){
        SharedPreferences pref = getSharedPreferences(context);
        return pref.getBoolean("somethingONSIINSE", false);
    }
}
