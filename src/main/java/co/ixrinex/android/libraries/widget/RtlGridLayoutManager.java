/*
 * Forces a right-to-left grid by overriding isLayoutRTL, which GridLayoutManager consults when it
 * places spans.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that always lays its spans out from right to left, whatever the layout direction.
 */
public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    protected boolean isLayoutRTL() {
        // Always true, so in a 3-span grid the item at position 0 sits in the rightmost column
        // even on a left-to-right device.
        return true;
    }
}
