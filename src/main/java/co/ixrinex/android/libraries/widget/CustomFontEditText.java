/*
 * AppCompat edit text that applies the custom font from its attributes after construction. Its
 * setters pass numbers or strings through ArabicTextUtil before setting the text.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import co.ixrinex.android.libraries.util.ArabicTextUtil;
import co.ixrinex.android.libraries.util.TextViewFontApplier;

public class CustomFontEditText extends AppCompatEditText {

    public CustomFontEditText(Context context) {
        this(context,null);
    }

    /**
     * The two-argument super keeps AppCompatEditText's default style attribute.
     */
    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewFontApplier.applyFont(this, context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewFontApplier.applyFont(this, context, attrs);
    }

    /**
     * Text comes from ArabicTextUtil.toPersianNumber and replaces any current text.
     */
    public void setPersianText(int number) {
        setText(ArabicTextUtil.toPersianNumber(number));
    }

    /**
     * The String overload uses toPersianDigits instead.
     */
    public void setPersianText(String persianString) {
        setText(ArabicTextUtil.toPersianDigits(persianString));
    }
}
