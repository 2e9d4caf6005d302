/*
 * Keeps one Typeface per asset path in a static map for the life of the process, so views and
 * spans that ask for the same path share one object. Both lookups end in the synchronized path
 * method.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from the assets once and keeps them, keyed by their asset path.
 */
public class FontResolver {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * resId is a string resource that holds the font's asset path.
     */
    public static Typeface getTypeface(Context context, int resId) {
        // Resolves the string first and then uses the same cache, so the key is the path and not
        // the resource id.
        return getTypeface(context, context.getString(resId));
    }

    /**
     * Null when the asset is not a readable font.
     */
    public static synchronized Typeface getTypeface(Context context, String fontPath) {
        Typeface typeface = cache.get(fontPath);
        if (typeface == null) {
            try {
                // createFromAsset throws a RuntimeException for a missing or unreadable asset. The
                // failure is not cached, so each later call for that path tries again and returns
                // null again.
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                cache.put(fontPath, typeface);
            } catch (RuntimeException ignored) {
            }
        }
        return typeface;
    }
}
