/*
 * Subclasses fill their data and set itemCount in loadData; refresh reloads and then notifies the
 * RecyclerView so it rebinds against the new data.
 */
package co.ixrinex.android.libraries.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import co.ixrinex.android.libraries.views.LoadMoreView;

/**
 * Base RecyclerView adapter that keeps an item count and reloads its data on refresh
 * 
 * @see android.support.v7.widget.RecyclerView.Adapter
 */
public abstract class BaseLoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
	protected int initialCount = 2;
	protected final int emptyValue = -1;
	/**
	 * getItemCount returns this field unchanged, so it reports -1 until a subclass assigns a
	 * count.
	 */
	protected int itemCount = emptyValue;
	
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Kept for subclasses; it is null when the one-argument constructor is used.
	 */
	protected LoadMoreView.RetryHandler loadMoreListener;
	
	
	public BaseLoadMoreAdapter(Context context)
	{
		this(context, null);
	}
	
	public BaseLoadMoreAdapter(Context context, LoadMoreView.RetryHandler callback)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.loadMoreListener = callback;
	}
	
	public void refresh()
	{
		loadData();
		notifyDataSetChanged();
	}
	
	protected abstract void loadData();
	
	@Override
	public int getItemCount()
	{
		return itemCount;
	}
}
