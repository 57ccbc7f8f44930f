package com.didi.commoninterfacelib.statuslightning.impl;

import android.app.Activity;

import com.didi.commoninterfacelib.statuslightning.ILightningCompat;

/**
 * For systems that can't draw dark status bar icons (before Android 6.0): the status bar is left
 * as the theme draws it.
 */
public class NoneLightningCompatImpl implements ILightningCompat {

    @Override
    public void setLightStatusBar(Activity activity, boolean light) {
        // dark icons need Android 6.0
    }

    @Override
    public void setStatusBarColor(Activity activity, int color) {
        // a light colour under white icons would hide them
    }
}
