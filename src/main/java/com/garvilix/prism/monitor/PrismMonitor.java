package com.garvilix.prism.monitor;

import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * The interaction monitor's settings: how far (in pixels) a touch may move and still count as a
 * click, the platform's default touch slop.
 */
public class PrismMonitor {

    @SuppressWarnings("deprecation")
    public static int touchSlop = (int) (ViewConfiguration.getTouchSlop()
            * Resources.getSystem().getDisplayMetrics().density + 0.5f);
}
