/*
 * AppCompat radio button that applies TextViewFontApplier's custom font from its attributes after
 * each base constructor.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import co.ixrinex.android.libraries.util.TextViewFontApplier;

public class CustomFontRadioButton extends AppCompatRadioButton {

    public CustomFontRadioButton(Context context) {
        this(context,null);
    }

    /**
     * The two-argument super keeps the base class's default radio button style.
     */
    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewFontApplier.applyFont(this, context, attrs);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TextViewFontApplier.applyFont(this, context, attrs);
    }
}
