package com.mivalio.alvilix.driver.ui.support.countdown;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down by the second on the main thread and tells its callback each count, from the start
 * count down to 0. It also keeps the texts of its view: the hint shown while idle and the
 * counting text, a format that takes the count.
 */
class CountDownTimer {

    String hint;
    String text;
    int count;

    private CountDownCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            count--;
            dispatch();
        }
    };

    void setTexts(String hint, String text) {
        this.hint = hint;
        this.text = text;
    }

    void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    /** Starts again from count; a count that runs still is stopped first. */
    void start(int count) {
        handler.removeCallbacks(tickTask);
        this.count = count;
        dispatch();
    }

    void onDestory() {
        handler.removeCallbacks(tickTask);
    }

    private void dispatch() {
        if (count < 0) {
            count = 0;
        }
        if (callback != null) {
            callback.onTick(count);
        }
        if (count > 0) {
            handler.postDelayed(tickTask, 1000);
        }
    }
}
