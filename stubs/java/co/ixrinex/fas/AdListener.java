/*
 * Stand-in for the fas ad SDK's AdListener (ad service, not served here).
 */
package co.ixrinex.fas;

public interface AdListener {

    void onAdLoaded();

    void onAdFailed();
}
