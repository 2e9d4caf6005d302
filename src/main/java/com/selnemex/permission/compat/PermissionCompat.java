/*
 * Runs permission rationale checks and requests on any API level. From Android M on, both go to
 * the Activity's own methods; below M, no rationale is ever shown.
 */
package com.selnemex.permission.compat;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.selnemex.permission.base.PermissionBase;

public final class PermissionCompat extends PermissionBase {

    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }

    public static void requestPermissions(final Activity activity, final String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The Activity receives the result in onRequestPermissionsResult with this request
            // code.
            activity.requestPermissions(permissions, 123);
            return;
        }

        // Below M, only activities that implement the PermissionAware marker are handled, and
        // other activities are skipped.
        if (activity instanceof PermissionAware) {
            // Legacy behavior
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int[] grantResults = new int[permissions.length];

                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();

                    // Reads the PackageManager's grant state for each requested permission, one
                    // entry per permission, on the main thread.
                    for (int i = 0; i < permissions.length; ++i) {
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }

                }
            });
        }
    }

    public interface PermissionAware {
    }
}
