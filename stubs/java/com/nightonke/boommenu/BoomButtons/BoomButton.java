/*
 * Stand-in for BoomMenu 2's BoomButton (UI library, not served here): a round button in its normal
 * colour, its highlighted colour while pressed, with its image in the middle.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class BoomButton extends FrameLayout {

    protected BoomButton(Context context, BoomButtonBuilder<?> builder) {
        super(context);
        int size = Math.round(80 * getResources().getDisplayMetrics().density);
        StateListDrawable background = new StateListDrawable();
        int highlighted = builder.highlightedColorRes != 0
                ? ContextCompat.getColor(context, builder.highlightedColorRes) : builder.normalColor;
        background.addState(new int[]{android.R.attr.state_pressed}, circle(highlighted, size));
        background.addState(new int[0], circle(builder.normalColor, size));
        setBackground(background);
        setClickable(true);
        ImageView image = new ImageView(context);
        if (builder.normalImageRes != 0) {
            image.setImageResource(builder.normalImageRes);
        }
        addView(image, new LayoutParams(size / 2, size / 2, Gravity.CENTER));
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    private static ShapeDrawable circle(int color, int size) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        return circle;
    }
}
