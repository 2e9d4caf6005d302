/*
 * Calls onLoadMore once the list scrolls near its end, then disarms itself until setLoading(true)
 * arms it again; loading true means a request may be sent.
 */
package co.ixrinex.android.libraries.adapters.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearLoadMoreListener extends RecyclerView.OnScrollListener
{
	private LinearLayoutManager layoutManager;
	private OnLoadMoreListener callback;
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private boolean loading = false;
	/**
	 * How many positions short of the end the request is sent.
	 */
	private int threshold = 5;
	
	public LinearLoadMoreListener(LinearLayoutManager layoutManager, OnLoadMoreListener callback)
	{
		this.layoutManager = layoutManager;
		this.callback = callback;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);
		visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // With 100 items, 10 visible and threshold 5, the test is 90 <= first + 5, so it fires
        // once the first visible position reaches 85.
        if (loading &&
        		(totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold))
        {
        	callback.onLoadMore();
            loading = false;
        }
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState)
	{
		super.onScrollStateChanged(recyclerView, newState);
	}
	
	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}
	
	public interface OnLoadMoreListener
	{
		void onLoadMore();
	}

}
