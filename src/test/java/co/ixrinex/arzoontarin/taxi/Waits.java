/*
 * Polling helpers for tests whose work finishes in later main-looper messages or on other threads.
 */
package co.ixrinex.arzoontarin.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (and lets background threads work) until a condition holds or time runs out. */
public final class Waits {
    private Waits() {
    }

    /**
     * A condition that already holds returns true at once. Each later round advances the looper
     * clock by 100 ms and sleeps 20 ms of real time. A timeout, or an interrupt with the flag set
     * again, gives false.
     */
    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    public static void idle(long millis) {
        // The condition never holds, so this always runs the full time and ignores the result.
        until(() -> false, millis);
    }
}
