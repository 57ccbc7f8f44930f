package com.didi.hummer.render.utility;

import com.didi.hummer.HummerSDK;

/**
 * Script's "px" sizes are drawn for a screen 750 px wide; this scales them to the device.
 */
public class RemUtil {

    public static final float DESIGN_WIDTH = 750f;

    public static float c(float designPx) {
        return designPx * HummerSDK.appContext.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }
}
