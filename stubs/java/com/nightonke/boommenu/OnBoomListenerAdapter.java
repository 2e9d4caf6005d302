/*
 * Stand-in for BoomMenu 2's OnBoomListenerAdapter (UI library, not served here): an OnBoomListener
 * that does nothing, to override in part.
 */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public class OnBoomListenerAdapter implements OnBoomListener {

    @Override
    public void onClicked(int index, BoomButton boomButton) {
    }

    @Override
    public void onBoomDidHide() {
    }
}
