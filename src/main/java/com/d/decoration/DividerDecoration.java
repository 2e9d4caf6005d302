/*
 * Draws a horizontal divider under each RecyclerView item and reserves the matching gap. Both
 * setOffsets and getBounds take the thickness from getSize, so the drawn area and the reserved
 * space agree. The divider spans the parent's padded width, narrowed by per-position margins, and
 * follows the item's translation so it moves with animated items.
 */
package com.d.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends BaseDecoration {

    /**
     * Left and right insets per position, taken once from the builder.
     */
    private MarginProvider margins;

    protected DividerDecoration(Builder builder) {
        super(builder);
        margins = builder.defaultMargins;
    }

    @Override
    protected Rect getBounds(int position, RecyclerView parent, View view) {
        final Rect bounds = new Rect(0, 0, 0, 0);

        // The cast truncates fractional translation toward zero, e.g. 3.7 becomes 3.
        int translationX = (int) ViewCompat.getTranslationX(view);
        int translationY = (int) ViewCompat.getTranslationY(view);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        bounds.left = parent.getPaddingLeft() + margins.getLeftMargin(position, parent) + translationX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() - margins.getRightMargin(position, parent) + translationX;

        final int size = getSize(position, parent);

        // A drawable gets a band as tall as size; otherwise the rect collapses to a line in the
        // middle of the gap, e.g. bottom 100, topMargin 0, size 4 gives top and bottom 102.
        if (drawType == DrawType.DRAWABLE) {
            bounds.top = view.getBottom() + params.topMargin + translationY;
            bounds.bottom = bounds.top + size;
        } else {
            bounds.top = view.getBottom() + params.topMargin + size / 2 + translationY;
            bounds.bottom = bounds.top;
        }

        return bounds;
    }

    @Override
    protected void setOffsets(Rect outRect, int position, RecyclerView parent) {
        // Only the bottom offset is set, so each item gets a gap of the divider's size beneath it
        // and none on other sides.
        outRect.set(0, 0, 0, getSize(position, parent));
    }

    private int getSize(int position, RecyclerView parent) {
        final int size;
        // The first non-null provider in this order wins, paint first, and a paint's stroke width
        // is truncated to an int; with no provider set a RuntimeException is thrown.
        if (paintProvider != null) {
            size = (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            size = sizeProvider.getSize(position, parent);
        } else if (drawableProvider != null) {
            size = drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
        return size;
    }

    public static class Builder extends BaseDecoration.BaseBuilder<Builder> {


        /**
         * Zero on both sides, so by default the divider spans the full padded width.
         */
        private MarginProvider defaultMargins = new MarginProvider() {
            @Override
            public int getLeftMargin(int i, RecyclerView recyclerView) {
                return 0;
            }

            @Override
            public int getRightMargin(int i, RecyclerView recyclerView) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        public DividerDecoration build() {
            validate();
            return new DividerDecoration(this);
        }
    }

    public interface MarginProvider {

        int getLeftMargin(int position, RecyclerView parent);

        int getRightMargin(int position, RecyclerView parent);
    }
}
