/*
 * Builds both of its children in code: first a CustomFontTextView that takes its text from
 * android:text and all the spare width, then a SwitchCompat at its natural size. A click listener
 * on the row toggles the switch, and isChecked and setChecked pass straight through to it.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row with a label (android:text) and a switch. Tapping anywhere on the row flips the switch.
 */
public class SwitchRowView extends LinearLayout {

    private final SwitchCompat switchView;

    public SwitchRowView(Context context) {
        this(context, null);
    }

    public SwitchRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        CustomFontTextView label = new CustomFontTextView(context);
        // Reads only android:text. With null attrs, as from the one-argument constructor, getText
        // returns null and the label stays blank.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(array.getText(0));
        array.recycle();
        // Width 0 with weight 1 gives the label all the width the switch does not need, which
        // keeps the switch at the row's end.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        switchView = new SwitchCompat(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch keeps its own click handling, so a tap on the switch itself flips it
                // once through that handling.
                switchView.toggle();
            }
        });
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
