package com.didi.unifylogin.base.view;

import android.graphics.Color;

/**
 * The background a login page stands on: the sign-in pages' plain one, the information pages'
 * tinted one, or none at all for a page that lets the screen below show (the half-screen sign-in).
 */
public enum FragmentBgStyle {
    LOGIN_STYLE(Color.WHITE),
    INFO_STYLE(0xFFF5F7F8),
    TRANSPARENT_STYLE(Color.TRANSPARENT);

    private final int color;

    FragmentBgStyle(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
