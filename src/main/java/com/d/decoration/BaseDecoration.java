/*
 * Draws item dividers in a RecyclerView and reserves room for them, leaving the geometry to
 * subclasses. The builder collects a paint provider or a drawable provider, and optionally a size
 * provider. The constructor copies them and picks the draw type from whichever is set. On each
 * layout pass getItemOffsets asks setOffsets for the space around an item. On each draw, onDraw
 * walks the attached children, asks getBounds where the divider goes and draws it with the
 * provider's paint or drawable for that adapter position.
 */
package com.d.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider for each item at the bounds a subclass computes, and reserves the space the
 * subclass sets. A divider is either a drawable or a line drawn with a paint.
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {

    public enum DrawType {
        DRAWABLE, PAINT
    }

    /**
     * Fixed at construction: PAINT whenever a paint provider exists, so a paint takes precedence
     * over a drawable if both were set.
     */
    protected DrawType drawType;
    protected PaintProvider paintProvider;
    protected SizeProvider sizeProvider;
    protected DrawableProvider drawableProvider;

    /**
     * Exactly one of the paint and drawable providers must be set, as validate checks.
     */
    protected BaseDecoration(BaseBuilder builder) {
        paintProvider = builder.paintProvider;
        sizeProvider = builder.sizeProvider;
        drawableProvider = builder.drawableProvider;
        drawType = paintProvider != null ? DrawType.PAINT : DrawType.DRAWABLE;
    }

    /**
     * For a drawable the bounds are its whole rect; for a paint they are the line's two ends.
     */
    protected abstract Rect getBounds(int position, RecyclerView parent, View view);

    /**
     * Fills outRect with the space around the item at this adapter position; getItemOffsets only
     * calls it for positions that exist.
     */
    protected abstract void setOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so dividers are drawn just for items on screen,
        // beneath the item views because this is onDraw.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child with no adapter position, such as one being animated out, gets no divider
            // rather than one for the wrong item.
            if (position == RecyclerView.NO_POSITION)
                continue;

            Rect bounds = getBounds(position, parent, child);
            if (drawType == DrawType.DRAWABLE) {
                Drawable drawable = drawableProvider.getDrawable(position, parent);
                drawable.setBounds(bounds);
                drawable.draw(c);
            } else {
                // The rect's corners serve as the line's end points, so Rect(0, 40, 300, 40) draws
                // a horizontal line from (0,40) to (300,40).
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom,
                        paintProvider.getPaint(position, parent));
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view without a position takes up no space.
            outRect.set(0, 0, 0, 0);
            return;
        }
        setOffsets(outRect, position, parent);
    }

    /**
     * The self-typed parameter lets subclass builders chain these setters and still get their own
     * type back; each setter returns this cast to T.
     */
    public static class BaseBuilder<T extends BaseBuilder> {

        protected Context context;
        private PaintProvider paintProvider;
        private SizeProvider sizeProvider;
        private DrawableProvider drawableProvider;

        public BaseBuilder(Context context) {
            this.context = context;
        }

        /** Lines drawn with this paint; its stroke width is the divider's size. */
        public T paint(final Paint paint) {
            return paintProvider(new PaintProvider() {
                @Override
                public Paint getPaint(int position, RecyclerView parent) {
                    return paint;
                }
            });
        }

        public T paintProvider(PaintProvider provider) {
            paintProvider = provider;
            return (T) this;
        }

        public T drawable(int drawableRes) {
            // The drawable is resolved once here and the same instance is returned for every
            // position; onDraw sets its bounds again before each draw.
            final Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
            return drawableProvider(new DrawableProvider() {
                @Override
                public Drawable getDrawable(int position, RecyclerView parent) {
                    return drawable;
                }
            });
        }

        public T drawableProvider(DrawableProvider provider) {
            drawableProvider = provider;
            return (T) this;
        }

        /** The size of a drawable divider; without it the drawable's own height is used. */
        public T size(final int size) {
            return sizeProvider(new SizeProvider() {
                @Override
                public int getSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        public T sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return (T) this;
        }

        /**
         * A divider needs either a paint or a drawable, not both.
         */
        protected void validate() {
            // Passes only when exactly one of the two providers is set: with both null or both set
            // the two tests are equal and it throws.
            if ((paintProvider == null) == (drawableProvider == null)) {
                throw new IllegalArgumentException("Set either a paint or a drawable for the divider");
            }
        }
    }

    public interface PaintProvider {
        Paint getPaint(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int getSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable getDrawable(int position, RecyclerView parent);
    }
}
