/*
 * Reads the default display's usable and full size on a background thread, saves all four values
 * to shared preferences, then reports them to the listener unless the task was detached.
 */
package co.ixrinex.android.libraries.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DeviceSizeTask extends CancellableTask<Void, Void, Void>
{
	private Context context;
	private OnSizeReadyListener listener;
	private int width;
	private int height;
	private int realWidth;
	private int realHeight;
	
	public DeviceSizeTask(Context context, OnSizeReadyListener listener)
	{
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		return readDisplaySize(params);
	}

	protected Void readDisplaySize(Void... params)
	{
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Before HONEYCOMB_MR2 only getWidth and getHeight are available and no separate full size
		// is read, so both pairs are equal.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			width = display.getWidth();
			height = display.getHeight();

			realWidth = width;
			realHeight = height;
		}
		else
		{
			Point size = new Point();
			display.getSize(size);

			width = size.x;
			height = size.y;

			// getRealSize, from JELLY_BEAN_MR1, includes areas such as the navigation bar that
			// getSize leaves out; older versions reuse the usable size.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				display.getRealSize(size);
				realWidth = size.x;
				realHeight = size.y;
			}
			else
			{
				realWidth = width;
				realHeight = height;
			}
		}

		saveDisplaySize();

		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		notifyListener(result);
	}
	
	protected void notifyListener(Void result)
	{
		super.onPostExecute(result);
		if (this.active && listener != null)
		{
			// Fields written in doInBackground are read here on the main thread after it finishes.
			listener.onSizeReady(width, height, realWidth, realHeight);
		}
	}

	private void saveDisplaySize()
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"ExampleLibs", Context.MODE_PRIVATE)
				.edit();

		editor.putInt("device_width", width);
		editor.putInt("device_height", height);
		editor.putInt("somethingDEREWI", realWidth);
		editor.putInt("somethingDEREHE", realHeight);

		// commit blocks until written; this runs inside doInBackground.
		editor.commit();
	}

	public interface OnSizeReadyListener
	{
		void onSizeReady(int width, int height, int realWidth, int realHeight);
	}
}
