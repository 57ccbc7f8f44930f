/*
 * Stores a cutout layout mode in window params, which apply once passed to Window.setAttributes.
 */
package com.didi.map.sdk.fullscreen;

import android.view.WindowManager;

public final class LayoutInDisplayCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attrs, int layoutInDisplayCutoutMode) {
        attrs.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
