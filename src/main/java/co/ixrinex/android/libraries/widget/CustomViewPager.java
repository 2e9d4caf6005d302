/*
 * ViewPager whose swiping can be switched off with setPagingEnabled; it starts with swiping
 * enabled.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled =true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false neither consumes the touch nor starts a drag, so page swipes stop.
        if (!pagingEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            // Not intercepting leaves touches to the children of the pages.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Affects touch handling only; setCurrentItem still changes pages.
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
