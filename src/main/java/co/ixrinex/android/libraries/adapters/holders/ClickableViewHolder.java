/*
 * Makes a whole RecyclerView item clickable and reports its current adapter position to an
 * optional listener; ButterKnife binds subclass view fields from itemView in the constructor.
 */
package co.ixrinex.android.libraries.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	protected OnItemClickListener listener;
	
	public ClickableViewHolder(View itemView)
	{
		this(itemView, null);
	}
	
	public ClickableViewHolder(View itemView, OnItemClickListener listener)
	{
		super(itemView);
		
		ButterKnife.bind(this, itemView);
		
		this.listener = listener;
		
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null)
		{
			// getAdapterPosition can be RecyclerView.NO_POSITION while the item is being removed.
			listener.onItemClick(getAdapterPosition());
		}
	}
	
	public interface OnItemClickListener
	{
		void onItemClick(int position);
	}
	
}
