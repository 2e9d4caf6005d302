/*
 * CheckedTextView that runs TextViewFontApplier on itself after each base constructor, so every
 * way of building it gets the custom font from its attributes.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import co.ixrinex.android.libraries.util.TextViewFontApplier;

public class CustomFontCheckedTextView extends CheckedTextView {

    public CustomFontCheckedTextView(Context context) {
        this(context, null);
    }

    /**
     * The two-argument super lets CheckedTextView choose its own default style, not style 0.
     */
    public CustomFontCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewFontApplier.applyFont(this, context, attrs);
    }

    public CustomFontCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewFontApplier.applyFont(this, context, attrs);
    }
}
