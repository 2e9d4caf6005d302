/*
 * Stand-in for the Adad ad SDK's entry point (ad service, not served here): nothing to set up.
 */
package ir.adad.client;

import android.content.Context;
import android.util.Log;

public final class Adad {

    private Adad() {
    }

    public static void initialize(Context context) {
        Log.d("Adad", "Initialized " + context.getPackageName() + "; banners show a placeholder");
    }
}
