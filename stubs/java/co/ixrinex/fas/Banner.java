/*
 * Stand-in for the fas ad SDK's Banner (ad service, not served here): the shared placeholder
 * (stubs.ads.PlaceholderBanner) that reports loaded to its listener.
 */
package co.ixrinex.fas;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import stubs.ads.PlaceholderBanner;

public class Banner extends PlaceholderBanner {

    private AdListener adListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs, Color.rgb(0xA5, 0xD6, 0xA7));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
