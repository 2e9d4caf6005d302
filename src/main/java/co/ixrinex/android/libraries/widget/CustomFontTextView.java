/*
 * AppCompat text view that applies the custom font from its attributes at construction, except
 * inside the layout editor, and can change its typeface later by resource id. The setPersianText
 * overloads pass a number or a string through ArabicTextUtil before setting it as text.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import co.ixrinex.android.libraries.util.ArabicTextUtil;
import co.ixrinex.android.libraries.util.FontResolver;
import co.ixrinex.android.libraries.util.TextViewFontApplier;

public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode is true in layout preview, where font loading is skipped.
        if (!isInEditMode()) {
            TextViewFontApplier.applyFont(this, context, attrs);
        }
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TextViewFontApplier.applyFont(this, context, attrs);
        }
    }


    /**
     * FontResolver turns the resource id into a Typeface, which TextViewFontApplier then sets on
     * this view.
     */
    public void setCustomTypeFace(int resourceId) {
        TextViewFontApplier.setTypeface(this, FontResolver.getTypeface(getContext(), resourceId));
    }

    public void setPersianText(int number) {
        setText(ArabicTextUtil.toPersianNumber(number));
    }

    public void setPersianText(String persianString) {
        setText(ArabicTextUtil.toPersianDigits(persianString));
    }
}
