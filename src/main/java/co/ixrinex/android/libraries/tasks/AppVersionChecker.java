/*
 * Runs on a background thread, matches each ApplicationModel against the installed packages by
 * package name and writes a status into each model in place, then hands the list to the listener
 * on the main thread unless the task was detached. On any exception the result is null.
 */
package co.ixrinex.android.libraries.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import co.ixrinex.android.libraries.models.ApplicationModel;

import java.util.ArrayList;
import java.util.List;

public class AppVersionChecker extends CancellableTask<Void, Void, ArrayList<ApplicationModel>>
{
	private Context context;
	private OnAppsLoadedListener listener;
	private ArrayList<ApplicationModel> apps;
	
	public AppVersionChecker(Context context, ArrayList<ApplicationModel> apps, OnAppsLoadedListener listener)
	{
		this.context = context;
		this.apps = apps;
		this.listener = listener;
	}

	@Override
	protected ArrayList<ApplicationModel> doInBackground(Void... params)
	{
		return checkInstalledApps(params);
	}

	// Status: 10 not installed, 20 installed and current, 30 installed but older
	protected ArrayList<ApplicationModel> checkInstalledApps(Void... params)
	{
		try
		{
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
			int size = apps.size();
			
			for (int i = 0; i < size; i++)
			{
				int packageCount = packages.size();
				ApplicationModel app = apps.get(i);
				// Reset to not installed first, so an app missing from the installed list ends at
				// 10.
				app.status = 10;
				
				for (int j = 0; j < packageCount; j++)
				{
					PackageInfo p = packages.get(j);
					if (app.packageName.equals(p.packageName))
					{
						// A model needing version 5 with version 4 installed gets 30; with 5 or
						// above installed it gets 20.
						if (app.currentVersion <= p.versionCode)
						{
							app.status = 20;
						}
						else
						{
							app.status = 30;
						}
						
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			// The listener then receives null even though some models may already have been
			// updated.
			apps = null;
		}
		
		return apps;
	}
	
	
	
	@Override
	public void onResult(ArrayList<ApplicationModel> result)
	{
		deliverResult(result);
	}

	public void deliverResult(ArrayList<ApplicationModel> result)
	{
		if (listener != null)
		{
			listener.onAppsLoaded(result);
		}
	}

	public interface OnAppsLoadedListener
	{
		void onAppsLoaded(ArrayList<ApplicationModel> result);
	}
}
