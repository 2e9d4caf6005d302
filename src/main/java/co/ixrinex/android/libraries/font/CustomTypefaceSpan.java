/*
 * Applies one asset font to a span of text, both when it is drawn and when it is measured. The
 * constructor looks the Typeface up once through FontResolver, and each paint update only sets it
 * on the paint.
 */
package co.ixrinex.android.libraries.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import co.ixrinex.android.libraries.util.FontResolver;

/**
 * Draws and measures the spanned text in a font from the assets. The fonts are cached by
 * FontResolver, so spans made for each title share one Typeface.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String fontPath) {
        typeface = FontResolver.getTypeface(context, fontPath);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring has to use the same font as drawing, or widths and line breaks would be
        // computed for glyphs that are not the ones drawn.
        apply(paint);
    }

    /**
     * A font that could not be loaded leaves the paint as it is.
     */
    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
