/*
 * Meant to be called from a custom text view's constructor with its attributes. It reads the
 * customFont attribute, falls back to a fixed asset path, loads the font through FontResolver's
 * cache and sets it while keeping the view's current style.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import co.ixrinex.android.libraries.AppResources;

/**
 * Sets the font of the custom font views from their customFont attribute, an asset path.
 */
public class TextViewFontApplier {

    /** Used when the view names no font; the same font BaseActivity gives the action bar. */
    private static final String DEFAULT_FONT = "IRAN Sans.ttf";

    public static void applyFont(TextView view, Context context, AttributeSet attrs) {
        String fontPath = null;
        // Views created in code pass no attributes and always get the default font.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.CustomFontView);
            fontPath = array.getString(AppResources.StyleableRes.CustomFontView_customFont);
            // The TypedArray is recycled right after its one read, before the font is loaded.
            array.recycle();
        }
        setTypeface(view, FontResolver.getTypeface(context, fontPath != null ? fontPath : DEFAULT_FONT));
    }

    /**
     * A null typeface leaves the view's font as it is. The view's bold or italic style is kept.
     */
    public static void setTypeface(TextView view, Typeface typeface) {
        if (typeface != null) {
            Typeface current = view.getTypeface();
            // Example: a view styled bold keeps Typeface.BOLD with the new font; a view with no
            // current typeface gets NORMAL.
            view.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }
}
