/*
 * Stand-in for BoomMenu 2's BoomMenuButton (UI library, not served here), without animation: a
 * round button with one dot per boom button in its piece colour. A tap shows the boom buttons in
 * a column over a dimmed screen; a tap on one calls onClicked and hides them, a tap beside them
 * hides them. The count comes from app:bmb_buttonPlaceEnum.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {

    private final ButtonPlaceEnum buttonPlaceEnum;
    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnBoomListener onBoomListener = new OnBoomListenerAdapter();
    private ViewGroup shownButtons;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = getResources().getIdentifier("bmb_buttonPlaceEnum", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        buttonPlaceEnum = ButtonPlaceEnum.getEnum(a.getInt(0, -1));
        a.recycle();
        setWillNotDraw(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public ButtonPlaceEnum getButtonPlaceEnum() {
        return buttonPlaceEnum;
    }

    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
        invalidate();
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0x33000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        int n = builders.size();
        for (int i = 0; i < n; i++) {
            paint.setColor(builders.get(i).getPieceColor());
            canvas.drawCircle(getWidth() / 2f + (i - (n - 1) / 2f) * r / 2, getHeight() / 2f, r / 8, paint);
        }
    }

    private void boom() {
        if (shownButtons != null || builders.isEmpty()) {
            return;
        }
        FrameLayout background = new FrameLayout(getContext());
        background.setBackgroundColor(0x99000000);
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reboom();
            }
        });
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final BoomButton button = builders.get(i).build(getContext());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBoomListener.onClicked(index, button);
                    reboom();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            column.addView(button, lp);
        }
        background.addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) getRootView()).addView(background, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shownButtons = background;
    }

    private void reboom() {
        if (shownButtons == null) {
            return;
        }
        ((ViewGroup) shownButtons.getParent()).removeView(shownButtons);
        shownButtons = null;
        // Only onBoomDidHide is reported on hiding. BoomMenu's listener is also told
        // onBoomWillHide, onBackgroundClick for a tap beside the buttons, and onBoomWillShow and
        // onBoomDidShow on showing.
        onBoomListener.onBoomDidHide();
    }
}
