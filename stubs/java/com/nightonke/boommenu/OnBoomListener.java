/*
 * Stand-in for BoomMenu 2's OnBoomListener (UI library, not served here).
 */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public interface OnBoomListener {

    void onClicked(int index, BoomButton boomButton);

    void onBoomDidHide();
}
