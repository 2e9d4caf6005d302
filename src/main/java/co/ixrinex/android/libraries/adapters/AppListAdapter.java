/*
 * Binds a list of ApplicationModel rows, each with a name, an icon loaded through ImageDisplayer
 * and a status button whose label and background depend on the app's platform and status. Rows
 * reuse their views through an AppRowViews holder kept in the view tag. A click on either the
 * button or the whole row reaches onItemPrimaryClick, which starts the installed app, opens its
 * store page or opens its url.
 */
package co.ixrinex.android.libraries.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.adapters.holders.AppRowViews;
import co.ixrinex.android.libraries.models.ApplicationModel;
import co.ixrinex.android.libraries.util.ActivityLauncher;
import co.ixrinex.android.libraries.util.ImageDisplayer;
import co.ixrinex.android.libraries.widget.CustomFontButton;
import co.ixrinex.android.libraries.widget.CustomFontTextView;

import java.util.ArrayList;

public class AppListAdapter extends BaseArrayAdapter<ApplicationModel>
{
	/**
	 * The same list handed to the superclass, read by position in getView and onItemPrimaryClick.
	 */
	private ArrayList<ApplicationModel> apps;
	private GradientDrawable pressedStatusBackground;
	private GradientDrawable normalStatusBackground;
	
	public AppListAdapter(Context context, int layoutResourceId,
			ArrayList<ApplicationModel> apps)
	{
		super(context, layoutResourceId, apps);
		this.apps = apps;
		
		normalStatusBackground = (GradientDrawable) ContextCompat
				.getDrawable(context, AppResources.DrawableRes.status_button_normal_bg);
		pressedStatusBackground = (GradientDrawable) ContextCompat
				.getDrawable(context, AppResources.DrawableRes.status_button_pressed_bg);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final AppRowViews viewsHolder;
		
		// A recycled convertView already carries its holder in its tag, so findViewById runs only
		// when a new row is inflated.
		if (convertView == null)
		{
			viewsHolder = new AppRowViews();
			convertView = inflater.inflate(layoutResId, parent, false);
			viewsHolder.statusButton = (CustomFontButton) convertView.findViewById(AppResources.IdRes.button_status);
			viewsHolder.icon = (ImageView) convertView.findViewById(AppResources.IdRes.icon);
			viewsHolder.nameView = (CustomFontTextView) convertView.findViewById(AppResources.IdRes.name);
			
			convertView.setTag(viewsHolder);
		}
		else
		{
			viewsHolder = (AppRowViews) convertView.getTag();
		}
		
		final ApplicationModel app = apps.get(position);
		
		viewsHolder.nameView.setText(app.perName);
		
		// Update is the fallback: on platform 1 any status other than 10 or 20, such as 30, keeps
		// it, and platforms other than 1 and 3 always show it.
		int buttonTextId = AppResources.StringRes.button_update;
		int buttonBgId = AppResources.DrawableRes.button_update_bg;
		
		if (app.platform == 1)
		{
			switch(app.status)
			{
				case 10: // not installed
					buttonTextId = AppResources.StringRes.button_install;
					buttonBgId = AppResources.DrawableRes.button_install_bg;
					break;
				case 20: // installed and up to date
					buttonTextId = AppResources.StringRes.button_launch;
					buttonBgId = AppResources.DrawableRes.button_run_bg;
					break;
					
			}
		}
		else if (app.platform == 3)
		{
			buttonTextId = AppResources.StringRes.button_launch;
			buttonBgId = AppResources.DrawableRes.button_run_bg;
		}
		
		// A status of zero or below hides the button with INVISIBLE, so the row keeps its layout
		// space.
		viewsHolder.statusButton.setVisibility(app.status > 0 ? View.VISIBLE : View.INVISIBLE);
		viewsHolder.statusButton.setText(buttonTextId);
		viewsHolder.statusButton.setBackgroundResource(buttonBgId);
		
		ImageDisplayer.getInstance().display(app.iconUrl, viewsHolder.icon);
		
		// A new listener is made on every bind because a recycled row now stands for a different
		// position.
		PositionClickListener clickListener = new PositionClickListener(position);
		
		viewsHolder.statusButton.setOnClickListener(clickListener);
		convertView.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	@Override
	protected void onItemPrimaryClick(int position)
	{
		ApplicationModel app = apps.get(position);
		
		if (app.platform == 1)
		{
			switch (app.status)
			{
				// Status 20 starts the app's launcher activity; any failure to start it is
				// swallowed and nothing else happens.
				case 20:
					try
					{
						Intent i = context.getPackageManager()
								.getLaunchIntentForPackage(app.packageName);

						context.startActivity(i);
					}
					catch (Exception e)
					{
					}
					break;

				default:
				{
					try
					{
						// Other statuses go to the store's market URI when the app is listed
						// there, else to its url; if starting the market intent throws, the url is
						// opened instead.
						if (app.availableOnMarket)
						{
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ app.packageName));

							context.startActivity(i);
						}
						else
						{
							ActivityLauncher.getInstance().openUrl(context, app.url);
						}
					}
					catch (Exception e)
					{
						ActivityLauncher.getInstance().openUrl(context, app.url);
					}
				}
				break;
			}
		}
		else if (app.platform == 3)
		{
			ActivityLauncher.getInstance().openUrl(context, app.url);
		}
	}
}
