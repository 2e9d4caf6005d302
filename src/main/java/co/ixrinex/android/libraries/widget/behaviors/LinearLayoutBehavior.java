/*
 * Shifts a LinearLayout's bottom padding by an offset taken from an ad banner in the same
 * CoordinatorLayout. layoutDependsOn marks any of the three banner types as a dependency, and each
 * time the banner moves, onDependentViewChanged recomputes the padding. The appliedOffset field
 * carries the previous offset from one call to the next, so one behavior instance must serve only
 * this one view.
 */
package co.ixrinex.android.libraries.widget.behaviors;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ir.adad.client.Banner;

public class LinearLayoutBehavior extends CoordinatorLayout.Behavior {

    // The offset the last call added, taken off again so the offsets never pile up.
    private int appliedOffset = 0;

    public LinearLayoutBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast throws ClassCastException if the behavior sits on anything that is not a
        // LinearLayout.
        return isBannerView(parent, (LinearLayout) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return adjustPaddingBottom(parent, (LinearLayout) child, dependency);
    }

    public boolean isBannerView(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency instanceof Banner || dependency instanceof co.ixrinex.fas.Banner || dependency instanceof com.selnemex.Banner;
    }

    public boolean adjustPaddingBottom(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // Taking off appliedOffset recovers the view's own padding. With its own padding of 100
        // and a 60-high banner at translation 0, the first call sets 100 + -60 = 40 and stores
        // -60. The next call reads 40 - (-60) = 100 again.
        int currentBottomPadding = child.getPaddingBottom() - appliedOffset;
        int nextBottomPadding = (int) (Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        appliedOffset = nextBottomPadding;
        // The offset is added to the child's own bottom padding, without the previous call's offset.
        child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), currentBottomPadding + nextBottomPadding);
        // Returning true tells CoordinatorLayout that the child's layout was changed.
        return true;
    }
}
