/*
 * Passes an AsyncTask's result to onResult on the main thread only while active; detach clears
 * active so later completions are dropped.
 */
package co.ixrinex.android.libraries.tasks;

import android.os.AsyncTask;

public abstract class CancellableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	protected boolean active = true;
	@Override
	protected void onPostExecute(Result result)
	{
		super.onPostExecute(result);
		if (this.active)
		{
			onResult(result);
		}
	}
	
	public void onResult(Result result) {}
	
	public void detach()
	{
		this.active = false;
	}
	
	public interface ResultCallback {}
}
