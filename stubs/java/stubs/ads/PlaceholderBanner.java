/*
 * Shared by the ad SDK stand-ins' Banners (ir.adad.client, co.ixrinex.fas, com.selnemex; ad services,
 * not served here): a 320x50 dp placeholder reading "Ad" in its SDK's colour that reports loaded on
 * the main looper once attached to a window.
 */
package stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PlaceholderBanner extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            onLoaded();
        }
    };

    protected PlaceholderBanner(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(320 * dp));
        setMinimumHeight(Math.round(50 * dp));
        setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText("Ad");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Tells the SDK's listener, if any, that the ad has loaded. */
    protected abstract void onLoaded();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(loaded);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loaded);
        super.onDetachedFromWindow();
    }
}
