/*
 * Forwards CountDownTimer ticks and the finish call to a listener held through a weak reference,
 * so a running timer does not keep that listener alive.
 */
package com.didi.unifylogin.utils;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class TimerCount extends CountDownTimer {

    WeakReference<TimerListener> timerListener;

    public TimerCount(long millisInFuture, long countDownInterval, TimerListener listener) {
        super(millisInFuture, countDownInterval);
        timerListener = new WeakReference<TimerListener>(listener);
    }

    @Override
    public void onFinish() {
        // Once the listener has been garbage collected, ticks and finish are dropped silently
        // while the timer keeps running until it ends.
        TimerCount.TimerListener listener = timerListener.get();
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerCount.TimerListener listener = timerListener.get();
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    public interface TimerListener {
        /**
         * millisUntilFinished is the number of milliseconds left, as passed in by CountDownTimer.
         */
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
