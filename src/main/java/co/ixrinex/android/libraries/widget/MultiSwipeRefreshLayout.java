/*
 * SwipeRefreshLayout that can draw a foreground drawable set in XML over its content, and lets a
 * callback decide whether the pull-to-refresh gesture is blocked. The constructor reads the
 * foreground, registers this view as its callback and turns drawing on. onSizeChanged stretches
 * the foreground over the whole view, and draw paints it after the children. A
 * CanChildScrollUpCallback replaces the base scroll test; when it returns true, the layout treats
 * the content as scrollable and does not start a refresh.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import co.ixrinex.android.libraries.AppResources;

/**
 * Adds an optional foreground drawable, and lets a callback answer canChildScrollUp() in place of the base class.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	public interface CanChildScrollUpCallback {
		public boolean canChildScrollUp();
	}

	private CanChildScrollUpCallback canChildScrollUpCallback;

	public MultiSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs,
				AppResources.StyleableRes.MultiSwipeRefreshLayout, 0, 0);

		foreground = array
				.getDrawable(AppResources.StyleableRes.MultiSwipeRefreshLayout_foreground);
		if (foreground != null) {
			foreground.setCallback(this);
			// ViewGroups skip their own drawing by default, and without this the foreground would
			// never be painted.
			setWillNotDraw(false);
		}

		array.recycle();
	}

	private Drawable foreground;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bounds follow the view size, so the drawable always covers the whole layout.
		if (foreground != null)
			foreground.setBounds(0, 0, w, h);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets the foreground's own invalidations redraw this view.
		return who == foreground || super.verifyDrawable(who);
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing after super puts the foreground above the children, including the refresh
		// indicator.
		super.draw(canvas);
		if (foreground != null)
			foreground.draw(canvas);
	}

	public void setCanChildScrollUpCallback(
			CanChildScrollUpCallback canChildScrollUpCallback) {
		this.canChildScrollUpCallback = canChildScrollUpCallback;
	}

	@Override
	public boolean canChildScrollUp() {
		// With no callback set, falls back to the base canChildScrollUp().
		return canChildScrollUpCallback != null ? canChildScrollUpCallback
				.canChildScrollUp() : super.canChildScrollUp();
	}
}
