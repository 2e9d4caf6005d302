/*
 * Finds the view_title view in a header row and stores it in the holder's mTitle field. unbind
 * clears that field again.
 */
package co.ixrinex.arzoontarin.taxi.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import co.ixrinex.arzoontarin.taxi.R;

public class ServicesHeaderViewHolder$$ViewBinder<T extends ServicesHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // If view_title is missing, findRequiredView throws with mTitle named in the message.
    view = finder.findRequiredView(source, R.id.view_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.view_title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
  }
}
