/*
 * Stand-in for BoomMenu 2's SimpleCircleButton (UI library, not served here): a plain round boom
 * button.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;

public class SimpleCircleButton extends BoomButton {

    private SimpleCircleButton(Context context, Builder builder) {
        super(context, builder);
    }

    public static class Builder extends BoomButtonBuilder<Builder> {

        @Override
        public BoomButton build(Context context) {
            return new SimpleCircleButton(context, this);
        }
    }
}
