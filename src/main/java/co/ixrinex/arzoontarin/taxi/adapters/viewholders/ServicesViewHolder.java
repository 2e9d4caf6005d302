/*
 * Holds the views of one service row for ServicesAdapter to fill: image, title, price, discount
 * and a progress bar shown while no price is known.
 */
package co.ixrinex.arzoontarin.taxi.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import co.ixrinex.android.libraries.adapters.holders.ClickableViewHolder;
import co.ixrinex.android.libraries.widget.CustomFontTextView;
import co.ixrinex.arzoontarin.taxi.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ServicesViewHolder extends ClickableViewHolder {

    @Bind(R.id.view_image)
    public ImageView viewImage;
    @Bind(R.id.view_title)
    public CustomFontTextView titleView;
    @Bind(R.id.view_price)
    public CustomFontTextView priceView;
    @Bind(R.id.view_discount)
    public CustomFontTextView discountView;
    @Bind(R.id.loading_indicator)
    public MaterialProgressBar loaderIndicator;

    /**
     * The click listener goes to the ClickableViewHolder base, and ServicesAdapter gives every row
     * the same one.
     */
    public ServicesViewHolder(View itemView, OnItemClickListener clickListener) {
        super(itemView, clickListener);
    }
}
