/*
 * Holds the category title view of a sticky header row, which ServicesHeaderViewHolder$$ViewBinder
 * fills by id. Unlike the row holder, it takes no click listener.
 */
package co.ixrinex.arzoontarin.taxi.adapters.viewholders;

import android.view.View;

import butterknife.Bind;

import co.ixrinex.android.libraries.adapters.holders.ClickableViewHolder;
import co.ixrinex.android.libraries.widget.CustomFontTextView;
import co.ixrinex.arzoontarin.taxi.R;

public class ServicesHeaderViewHolder extends ClickableViewHolder {
    @Bind(R.id.view_title)
    public CustomFontTextView mTitle;

    public ServicesHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
