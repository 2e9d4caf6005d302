/*
 * ViewPager sized like NewsFrameLayout: after normal measuring, its height becomes two thirds of
 * its width.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NewsViewPager extends ViewPager {
    public NewsViewPager(Context context) {
        super(context);
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Example: a width of 900 gives a height of 600; multiplying before dividing keeps
        // precision.
        setMeasuredDimension(measuredWidth, ((measuredWidth * 2) / 3));
    }
}
