package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;

/**
 * Sets the status bar's colour and whether its icons are dark (a "light" status bar).
 */
public interface ILightningCompat {

    void setLightStatusBar(Activity activity, boolean light);

    void setStatusBarColor(Activity activity, int color);
}
