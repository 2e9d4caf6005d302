/*
 * Stand-in for BoomMenu 2's ButtonPlaceEnum (UI library, not served here): how many buttons a
 * boom menu shows, chosen in the layout with app:bmb_buttonPlaceEnum (res/values/attrs_bmb.xml;
 * its enum values are this enum's ordinals).
 */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {

    SC_1(1), SC_2_1(2), SC_3_1(3), SC_4_1(4), Unknown(-1);

    private final int buttonNumber;

    ButtonPlaceEnum(int buttonNumber) {
        this.buttonNumber = buttonNumber;
    }

    public int buttonNumber() {
        return buttonNumber;
    }

    public static ButtonPlaceEnum getEnum(int index) {
        return index < 0 || index >= Unknown.ordinal() ? Unknown : values()[index];
    }
}
