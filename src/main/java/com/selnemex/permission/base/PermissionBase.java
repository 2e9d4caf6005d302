package com.selnemex.permission.base;

import android.content.Context;

public class PermissionBase {
    private static final Object LOCK = new Object();

    /**
     * Checks whether the user has granted a permission.
     *
     * @param context The context.
     * @param permission The permission to check.
     * @return {@link android.content.pm.PackageManager#PERMISSION_GRANTED} if the permission is
     *         granted, {@link android.content.pm.PackageManager#PERMISSION_DENIED} otherwise.
     */
    public static int checkPermission(Context context, String permission) {
        // Checks against this process's own pid and uid, so the result is the app's own grant, not
        // a caller's.
        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid());
    }
}
