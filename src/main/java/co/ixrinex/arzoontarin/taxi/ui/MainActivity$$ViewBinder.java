/*
 * Binds MainActivity's four view fields by resource id and routes clicks on the pick-location and
 * current-location buttons to its clickListener. unbind clears the same fields again.
 */
package co.ixrinex.arzoontarin.taxi.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.ixrinex.arzoontarin.taxi.R;

public class MainActivity$$ViewBinder<T extends co.ixrinex.arzoontarin.taxi.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field and method in this string when the
    // layout lacks the id, so activity_main must contain all four ids.
    view = finder.findRequiredView(source, R.id.button_pick_location, "field 'mPickLocationButton' and method 'clickListener'");
    target.mPickLocationButton = finder.castView(view, R.id.button_pick_location, "field 'mPickLocationButton'");
    // The debouncing listener drops a click that arrives while an earlier click is still pending,
    // so a quick double tap reaches clickListener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_current_location, "field 'mCurrentLocationButton' and method 'clickListener'");
    target.mCurrentLocationButton = finder.castView(view, R.id.button_current_location, "field 'mCurrentLocationButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.bmb, "field 'mBoomButton'");
    target.mBoomButton = finder.castView(view, R.id.bmb, "field 'mBoomButton'");
  }

  /**
   * After unbind the activity's bound fields are null and must not be touched.
   */
  @Override public void unbind(T target) {
    target.mPickLocationButton = null;
    target.mCurrentLocationButton = null;
    target.mRootView = null;
    target.mBoomButton = null;
  }
}
