/*
 * Stand-in for BoomMenu 2's BoomButtonBuilder (UI library, not served here): the look of one boom
 * button. The piece (its dot on the menu button) takes the normal colour unless set.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;

public abstract class BoomButtonBuilder<T> {

    int normalImageRes;
    int normalColor = Color.rgb(0x60, 0x7D, 0x8B);
    int highlightedColorRes;
    private Integer pieceColor;

    @SuppressWarnings("unchecked")
    public T normalImageRes(int normalImageRes) {
        this.normalImageRes = normalImageRes;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T normalColor(int normalColor) {
        this.normalColor = normalColor;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T highlightedColorRes(int highlightedColorRes) {
        this.highlightedColorRes = highlightedColorRes;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T pieceColor(int pieceColor) {
        this.pieceColor = pieceColor;
        return (T) this;
    }

    public int getPieceColor() {
        return pieceColor != null ? pieceColor : normalColor;
    }

    public abstract BoomButton build(Context context);
}
