package co.ixrinex.android.libraries.adapters.scroll;

import android.widget.AbsListView;

/**
 * Passes every scroll event on to the wrapped listener, then asks for more items once the list
 * nears its end.
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	private LoadMoreCallback callback;
	private AbsListView.OnScrollListener scrollListener;
	private final int threshold = 5;
	public boolean loading = false;
	
	public LoadMoreScrollListener(LoadMoreCallback callback, AbsListView.OnScrollListener listener)
	{
		this.callback = callback;
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		
		// Uses >= so a fast scroll past the mark still triggers. With 100 items and 10 visible, it
		// fires once firstVisibleItem reaches 85 or more. Clearing the flag limits it to one call
		// until setLoading(true) arms it again.
		if (loading && (firstVisibleItem + visibleItemCount + threshold) >= totalItemCount)
		{
			callback.onLoadMore();
			loading = false;
		}
	}

	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}
	
	public interface LoadMoreCallback
	{
		void onLoadMore();
	}

}
