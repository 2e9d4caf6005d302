/*
 * Button that applies the library's custom font to itself from the given XML attributes once the
 * base constructor has run.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import co.ixrinex.android.libraries.util.TextViewFontApplier;

public class CustomFontButton extends Button {

    public CustomFontButton(Context context) {
        this(context, null);
    }

    /**
     * Calls the two-argument super so Button keeps its own default style attribute.
     */
    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewFontApplier.applyFont(this, context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewFontApplier.applyFont(this, context, attrs);
    }

}
