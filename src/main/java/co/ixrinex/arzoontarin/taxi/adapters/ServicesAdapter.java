/*
 * Shows service entries in a RecyclerView, with a sticky header for each category. Each row is
 * bound from the ServiceModel at the same index in the services list and shows a title, a price or
 * a loading indicator, an optional discount and an image. Tapping a row opens the service's link
 * or offers to install it. getHeaderId groups rows by category id, and each header takes its title
 * from the category of the row at that position.
 */
package co.ixrinex.arzoontarin.taxi.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import co.ixrinex.android.libraries.adapters.BaseLoadMoreAdapter;
import co.ixrinex.android.libraries.adapters.holders.ClickableViewHolder;
import co.ixrinex.arzoontarin.taxi.R;
import co.ixrinex.arzoontarin.taxi.adapters.viewholders.ServicesHeaderViewHolder;
import co.ixrinex.arzoontarin.taxi.adapters.viewholders.ServicesViewHolder;
import co.ixrinex.arzoontarin.taxi.models.ServiceModel;
import co.ixrinex.arzoontarin.taxi.utils.AppInfo;
import co.ixrinex.arzoontarin.taxi.utils.ServiceImageLoader;

import java.util.ArrayList;

public class ServicesAdapter extends BaseLoadMoreAdapter implements StickyHeaderAdapter {

    private ArrayList<ServiceModel> services;

    private ClickableViewHolder.OnItemClickListener clickListener = new ClickableViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The holder's position is mapped through adjustPosition to an index in services, and
            // context comes from the base adapter.
            AppInfo.launchOrInstall(context, services.get(adjustPosition(position)).service.link, true);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHeaderViewHolder((ServicesHeaderViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindServicesViewHolder((ServicesViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServicesViewHolder(parent, viewType);
    }

    public ServicesAdapter(Context ctx, ArrayList<ServiceModel> services) {
        super(ctx);
        this.services = services;
    }

    @Override
    protected void loadData() {
        // A null list counts as empty, so no rows are bound.
        itemCount = services == null ? 0 : services.size();
    }

    public ServicesViewHolder createServicesViewHolder(ViewGroup parent, int viewType) {
        // Every row holder gets the same clickListener.
        return new ServicesViewHolder(inflater.inflate(R.layout.list_row_services, parent, false), clickListener);
    }

    public void bindServicesViewHolder(ServicesViewHolder viewHolder, int position) {
        ServiceModel current = services.get(adjustPosition(position));

        // TextUtils.isEmpty treats null as empty, so a row with no price text shows the spinner in
        // place of the price until it is bound again with a price.
        if (TextUtils.isEmpty(current.priceText)) {
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.loaderIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(current.priceText);
            viewHolder.loaderIndicator.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(current.service.title);
        viewHolder.titleView.setTextColor(current.service.titleColor);
        viewHolder.priceView.setTextColor(current.service.priceColor);

        // Both branches set visibility because a recycled holder keeps the previous row's state.
        // Without the VISIBLE branch, a discount view hidden once would stay hidden on later rows.
        if (TextUtils.isEmpty(current.service.discount)) {
            viewHolder.discountView.setVisibility(View.GONE);
        } else {
            viewHolder.discountView.setVisibility(View.VISIBLE);
            viewHolder.discountView.setText(current.service.discount);
        }

        // The shared ServiceImageLoader loads the image at imageUrl into the row's ImageView.
        ServiceImageLoader.getInstance().display(current.service.imageUrl, viewHolder.viewImage);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose categories share a categoryId get the same header id, so one header stands
        // over a run of such rows.
        return services.get(adjustPosition(position)).category.categoryId;
    }

    public static String getDecodedConstant() {
        return new String(Base64.decode("alJlcTlRK1BM".getBytes(), Base64.NO_WRAP));
    }

    public ServicesHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new ServicesHeaderViewHolder(inflater.inflate(R.layout.list_header_row_services, parent, false));
    }

    public void bindHeaderViewHolder(ServicesHeaderViewHolder viewHolder, int position) {
        // The header shows the category title of the row at this position.
        ServiceModel current = services.get(adjustPosition(position));

        viewHolder.mTitle.setText(current.category.categoryTitle);
    }

    /**
     * Returns the position unchanged, so adapter positions and list indexes match one to one.
     * Every lookup passes through here, which makes this the single place to map between them.
     */
    private int adjustPosition(int position) {
        return position;
    }
}
