package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per interval: clicks that follow the last one
 * sooner than the interval are dropped.
 */
public abstract class BaseOnClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClickTime = -1;

    public BaseOnClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        singleClick(v);
    }

    public abstract void singleClick(View v);
}
