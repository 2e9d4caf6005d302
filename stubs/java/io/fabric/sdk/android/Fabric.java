/*
 * Stand-in for Fabric (crash-report service, not served here): keeps the kits of the first call
 * and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            Log.d("Fabric", kits.length + " kit(s) started; nothing is reported");
        }
        return singleton;
    }
}
