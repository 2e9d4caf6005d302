/*
 * Holds one app row's name label, status button and icon, cached in the row's tag so recycled rows
 * skip view lookups.
 */
package co.ixrinex.android.libraries.adapters.holders;

import android.widget.ImageView;

import co.ixrinex.android.libraries.widget.CustomFontButton;
import co.ixrinex.android.libraries.widget.CustomFontTextView;

public class AppRowViews
{
	public CustomFontTextView nameView;
	public CustomFontButton statusButton;
	public ImageView icon;
}
