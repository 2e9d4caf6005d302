/*
 * Stand-in for the Adad ad SDK's Banner (ad service, not served here): a 320x50 dp placeholder
 * reading "Ad" that reports loaded on the main looper once attached to a window.
 */
package ir.adad.client;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Banner extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(320 * dp));
        setMinimumHeight(Math.round(50 * dp));
        setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText("Ad");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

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
