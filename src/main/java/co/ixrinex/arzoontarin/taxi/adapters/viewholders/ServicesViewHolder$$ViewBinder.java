/*
 * Wires the five views of a service row (image, title, price, discount and loading indicator) into
 * the matching ServicesViewHolder fields by id. unbind clears all five again.
 */
package co.ixrinex.arzoontarin.taxi.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import co.ixrinex.arzoontarin.taxi.R;

public class ServicesViewHolder$$ViewBinder<T extends ServicesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup throws, naming the field in the message, if its id is missing from the row, so
    // the row layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.view_image, "field 'viewImage'");
    target.viewImage = finder.castView(view, R.id.view_image, "field 'viewImage'");
    view = finder.findRequiredView(source, R.id.view_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.view_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.view_price, "field 'priceView'");
    target.priceView = finder.castView(view, R.id.view_price, "field 'priceView'");
    view = finder.findRequiredView(source, R.id.view_discount, "field 'discountView'");
    target.discountView = finder.castView(view, R.id.view_discount, "field 'discountView'");
    view = finder.findRequiredView(source, R.id.loading_indicator, "field 'loaderIndicator'");
    target.loaderIndicator = finder.castView(view, R.id.loading_indicator, "field 'loaderIndicator'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.viewImage = null;
    target.titleView = null;
    target.priceView = null;
    target.discountView = null;
    target.loaderIndicator = null;
  }
}
