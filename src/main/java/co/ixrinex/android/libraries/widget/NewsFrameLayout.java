/*
 * FrameLayout whose height is forced to two thirds of its measured width, whatever height its
 * parent allows.
 */
package co.ixrinex.android.libraries.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NewsFrameLayout extends FrameLayout {
    public NewsFrameLayout(Context context) {
        super(context);
    }

    public NewsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument base constructor exists only from Lollipop on, so call this one only
     * there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Integer division truncates: a width of 1080 gives 720 and a width of 1000 gives 666.
        // Children keep the sizes measured in super.onMeasure.
        setMeasuredDimension(measuredWidth,((measuredWidth*2)/3));
    }
}
