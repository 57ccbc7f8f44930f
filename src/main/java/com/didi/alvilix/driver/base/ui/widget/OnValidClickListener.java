package com.didi.alvilix.driver.base.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on only valid clicks: a click that comes within
 * {@link #MIN_CLICK_INTERVAL_MS} of the last one passed on is dropped, so a double tap does not
 * run an action twice.
 */
public abstract class OnValidClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL_MS = 500;

    private long lastValidClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastValidClickTime >= 0 && now - lastValidClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastValidClickTime = now;
        onValidClick(v);
    }

    public abstract void onValidClick(View v);
}
