/*
 * Moves a floating action button up by the height of an ad banner in the same CoordinatorLayout
 * and keeps it there as the banner slides. The layout uses layoutDependsOn to find the banner,
 * then calls onDependentViewChanged each time the banner moves, and that call sets the button's
 * vertical translation.
 */
package co.ixrinex.android.libraries.widget.behaviors;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.melnykov.fab.FloatingActionButton;

import ir.adad.client.Banner;

public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior {
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The cast throws ClassCastException unless this behavior is attached to a com.melnykov
        // FloatingActionButton.
        return isBannerView(parent, (FloatingActionButton) child, dependency);
    }
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return translateByDependency(parent, (FloatingActionButton) child, dependency);
    }
    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create the behavior when a
     * layout XML file names it.
     */
    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {

    }
    public boolean isBannerView(CoordinatorLayout parent, FloatingActionButton child, View dependency) {

        return dependency instanceof Banner || dependency instanceof co.ixrinex.fas.Banner || dependency instanceof com.selnemex.Banner;

    }
    public boolean translateByDependency(CoordinatorLayout parent, FloatingActionButton child, View dependency) {

        // A banner 120 high at translation 0 gives -120, which lifts the button by 120. A banner
        // slid down by 120 or more clamps to 0, so the button never drops below its own place.
        float translateY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translateY);
        return true;

    }
}
