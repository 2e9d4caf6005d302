/*
 * Pauses the image loader while a RecyclerView is dragged or flung, as selected by the two flags,
 * and resumes it when scrolling stops; every scroll event is then passed on to the wrapped
 * listener, if one was given.
 */
package co.ixrinex.android.libraries.adapters.scroll;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadingScrollListener extends RecyclerView.OnScrollListener
{
	private ImageLoader imageLoader;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final RecyclerView.OnScrollListener scrollListener;
	
	public ImageLoadingScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, RecyclerView.OnScrollListener listener)
	{
		this.imageLoader = imageLoader;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState)
	{
		switch (newState)
		{
			case RecyclerView.SCROLL_STATE_IDLE:
				// Resume runs on every idle state, whether or not a pause happened.
				imageLoader.resume();
			    break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
			    if (pauseOnScroll)
			    {
			    	imageLoader.pause();
				}
			    break;
			case RecyclerView.SCROLL_STATE_SETTLING:
				if (pauseOnFling)
			    {
			    	imageLoader.pause();
				}
			    break;
			default:
				break;
		}
		
		// Forwarding comes after the pause or resume, so the wrapped listener sees the loader
		// already in its new state.
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(recyclerView, newState);
		}
		
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		if (scrollListener != null)
		{
			scrollListener.onScrolled(recyclerView, dx, dy);
		}
	}

}
