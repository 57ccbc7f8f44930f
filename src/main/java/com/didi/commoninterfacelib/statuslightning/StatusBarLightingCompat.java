package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;
import android.os.Build;

import com.didi.commoninterfacelib.statuslightning.impl.MLightningCompatImpl;
import com.didi.commoninterfacelib.statuslightning.impl.NoneLightningCompatImpl;

/**
 * Gives a screen a light status bar (dark icons on a light background) where the system can draw
 * one.
 */
public class StatusBarLightingCompat {

    private static final ILightningCompat IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? new MLightningCompatImpl() : new NoneLightningCompatImpl();

    /** The implementation that this system gets. */
    public static ILightningCompat vr() {
        return IMPL;
    }

    /**
     * Light or dark status bar icons, on the given background colour; a colour of 0 leaves the
     * background as it is.
     */
    public static void setStatusBarLighting(Activity activity, boolean light, int color) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (color != 0) {
            IMPL.setStatusBarColor(activity, color);
        }
        IMPL.setLightStatusBar(activity, light);
    }

    public static void setLightStatusBar(Activity activity, boolean light, int color) {
        setStatusBarLighting(activity, light, color);
    }

    public static void setStatusBarColor(Activity activity, boolean light, int color) {
        setStatusBarLighting(activity, light, color);
    }

    /** Light or dark status bar icons, the background left as it is. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setStatusBarLighting(activity, light, 0);
    }
}
