/*
 * Subclasses inflate rows with the stored inflater and layoutResId and attach a
 * PositionClickListener, which calls the two overridable hooks and then the optional
 * ItemActionListener with the row's position.
 */
package co.ixrinex.android.libraries.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter that keeps its context, layout and inflater and dispatches row clicks by position
 * 
 * @see android.widget.ArrayAdapter
 */
public class BaseArrayAdapter<T> extends ArrayAdapter<T>
{
	protected Context context;
	/**
	 * Optional; when null, clicks reach only the overridden hooks.
	 */
	protected ItemActionListener listener;
	protected int layoutResId;
	protected LayoutInflater inflater;
	
	public BaseArrayAdapter(Context context, int resource, List<T> objects)
	{
		super(context, resource, objects);
		this.context = context;
		this.layoutResId = resource;
		inflater = LayoutInflater.from(context);
	}
	
	protected void onItemSecondaryClick(int position) {}
	
	@Deprecated
	protected void onItemPrimaryClick(int position) {}
	
	protected class PositionClickListener implements View.OnClickListener
	{
		private int position;
		
		public PositionClickListener(int position)
		{
			this.position = position;
		}

		/**
		 * Order is fixed: primary hook, secondary hook, then the external listener, each given the
		 * position captured when this listener was made.
		 */
		@Override
		public void onClick(View v)
		{
			BaseArrayAdapter.this.onItemPrimaryClick(position);
			BaseArrayAdapter.this.onItemSecondaryClick(position);
			if (listener != null)
			{
				listener.onItemPrimaryClick(position);
			}
		}
	}
	
	public interface ItemActionListener
	{
		void onItemPrimaryClick(int position);
	}
}
