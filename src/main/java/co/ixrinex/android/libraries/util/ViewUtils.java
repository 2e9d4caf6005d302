/*
 * Static helpers for view sizing and for text styling. They convert units, read the action bar
 * height, check AppConfig's screen and content sizes, and apply a custom font span.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;

import co.ixrinex.android.libraries.AppConfig;
import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.font.CustomTypefaceSpan;

/**
 * Common used utility methods needs to be placed here
 */
public class ViewUtils {

	/**
	 * The cast truncates toward zero. At density 1.5, 10dp gives 15, and 0.5dp gives 0.
	 */
	public static int dpToPx(Context context, float dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
		return (int) px;
	}

	public static SpannableString createSpan(Context context, CharSequence title, String fontPath) {
		// Stays null when title is null or empty.
		SpannableString resultSpan = null;
		if (!TextUtils.isEmpty(title)) {
			resultSpan = new SpannableString(title);
			CustomTypefaceSpan span =
					new CustomTypefaceSpan(context, fontPath);
			resultSpan.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return resultSpan;
	}
	public static int getActionBarHeight(Context context) {
		TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize });
		// Falls back to 0 when the theme does not define actionBarSize. recycle must follow,
		// because TypedArrays are pooled.
		int actionBarHeight = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();
		return actionBarHeight;
	}
	/**
	 * True only when all four sizes stored in AppConfig are positive.
	 */
	public static boolean areDimensionsReady() {
		return AppConfig.getInstance().getScreenWidth() > 0
				&& AppConfig.getInstance().getContentWidth() > 0
				&& AppConfig.getInstance().getScreenHeight() > 0
				&& AppConfig.getInstance().getContentHeight() > 0;
	}

	/**
	 * The margin counts on both sides. With a 50 px height and 8 px margin, the result is 50 + 16
	 * = 66, truncated to an int.
	 */
	public static int getBannerHeight(Context context) {
		return (int) (
				context.getResources().getDimension(AppResources.DimenRes.banner_height) +
						context.getResources().getDimension(AppResources.DimenRes.banner_margin) * 2
		);
	}
}
