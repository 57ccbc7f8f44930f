package com.didi.payment.creditcard.china.utils;

import android.view.View;

import java.util.Calendar;

/**
 * Passes a click on to onSingleClick only if more than CLICK_INTERVAL_MS have gone by since the
 * last click passed on. Each listener instance keeps its own lastClickTime, so separate views do
 * not block each other.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int CLICK_INTERVAL_MS = 1000;
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // A dropped click does not reset the timer, so tapping quickly forwards one click per
        // second at most.
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = currentTimeMillis;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

}
