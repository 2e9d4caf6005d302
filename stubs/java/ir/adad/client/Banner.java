/*
 * Stand-in for the Adad ad SDK's Banner (ad service, not served here): the shared placeholder
 * (stubs.ads.PlaceholderBanner) that reports loaded to its listener.
 */
package ir.adad.client;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import stubs.ads.PlaceholderBanner;

public class Banner extends PlaceholderBanner {

    private AdListener adListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs, Color.rgb(0xFF, 0xD5, 0x4F));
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
