/*
 * Stand-in for the selnemex ad SDK's Banner (ad service, not served here): the shared placeholder
 * (stubs.ads.PlaceholderBanner) that reports loaded to its listener.
 */
package com.selnemex;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import stubs.ads.PlaceholderBanner;

public class Banner extends PlaceholderBanner {

    private a_2 adListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs, Color.rgb(0x81, 0xD4, 0xFA));
    }

    public void setSelneMexAdListener(a_2 adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onLoaded() {
        if (adListener != null) {
            adListener.a();
        }
    }
}
