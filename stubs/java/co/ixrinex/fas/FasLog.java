/*
 * Stand-in for the fas ad SDK's log (ad service, not served here): writes to Android's log.
 */
package co.ixrinex.fas;

import android.util.Log;

public final class FasLog {

    private FasLog() {
    }

    public static void logInfo(String message) {
        Log.i("Fas", message);
    }
}
