/*
 * Vertical LinearLayout that inflates the library's actionbar layout and adds it as its first
 * child during construction, so children from XML appear below it.
 */
package co.ixrinex.android.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import co.ixrinex.android.libraries.AppResources;

public class LinearLayoutWithActionbar extends LinearLayout {

    public LinearLayoutWithActionbar(Context context) {
        this(context, null);
    }

    public LinearLayoutWithActionbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutWithActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //noinspection WrongConstant
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the actionbar root's layout_ attributes, so addView
        // gives it default vertical params: match_parent width and wrap_content height.
        View actionbarView = inflater.inflate(AppResources.LayoutRes.actionbar, null);
        addView(actionbarView);
    }
}
