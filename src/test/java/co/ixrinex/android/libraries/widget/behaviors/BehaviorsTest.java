/*
 * Puts a floating action button, a ListView and a LinearLayout, each with its own behavior, into a
 * CoordinatorLayout together with a Banner. It checks that each depends on the banner alone and
 * follows the banner's height and translation, the button through its translation and the lists
 * through their bottom padding.
 */
package co.ixrinex.android.libraries.widget.behaviors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melnykov.fab.FloatingActionButton;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BehaviorsTest {

    /**
     * Each child is 100 wide and held at the bottom; its behavior is set through its layout
     * params, and the banner gets none, so it only serves as a dependency.
     */
    private static View add(CoordinatorLayout parent, View child, CoordinatorLayout.Behavior behavior, int height) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, height);
        params.gravity = Gravity.BOTTOM;
        params.setBehavior(behavior);
        parent.addView(child, params);
        return child;
    }

    @Test
    public void viewsFollowOnlyAdBanners() {
        // setup() takes the activity through resume, so the root can be attached and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout root = new CoordinatorLayout(activity);
        View fab = add(root, new FloatingActionButton(activity), new FloatingActionButtonBehavior(activity, null), 40);
        View list = add(root, new ListView(activity), new ListViewLayoutBehavior(activity, null), 200);
        View linear = add(root, new LinearLayout(activity), new LinearLayoutBehavior(activity, null), 200);
        View banner = add(root, new co.ixrinex.fas.Banner(activity, null), null, 50);
        activity.setContentView(root);
        // Idling the main looper runs the pending layout, which sizes the banner and gives the
        // behaviors their first dependent-view change.
        shadowOf(Looper.getMainLooper()).idle();

        for (View child : new View[]{fab, list, linear}) {
            // Each list holds only the banner, so none of the behaviors treats the other followers
            // as dependencies.
            assertEquals(Collections.singletonList(banner), root.getDependencies(child));
        }
        // The button rises by the banner's height, and falls back as the banner slides away.
        assertEquals(-50f, fab.getTranslationY(), 0);
        banner.setTranslationY(30);
        root.dispatchDependentViewsChanged(banner);
        assertEquals(-20f, fab.getTranslationY(), 0);
        // The lists' bottom padding follows the banner too, from their own padding, however often it is told.
        root.dispatchDependentViewsChanged(banner);
        assertEquals(-20, list.getPaddingBottom());
        assertEquals(-20, linear.getPaddingBottom());
    }
}
