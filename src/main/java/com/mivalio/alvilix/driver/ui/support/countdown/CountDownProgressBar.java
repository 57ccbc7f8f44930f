/*
 * A progress bar with a range of 0 to 1000 that starts full and is driven by a CountDownTimer
 * through a ProgressCallback. startCountdown records the requested length in totalCount before
 * starting the timer. reset and detaching from the window both only stop the timer.
 */
package com.mivalio.alvilix.driver.ui.support.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CountDownProgressBar extends ProgressBar implements CountDownView {
    private CountDownTimer countDown = new CountDownTimer();
    CountDownCallback callback;
    /**
     * 1000 until startCountdown stores the length of the latest countdown.
     */
    int totalCount = 1000;
    private static final int MAX_PROGRESS = 1000;

    public CountDownProgressBar(Context context) {
        super(context);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setMax(MAX_PROGRESS);
        // Starts fully filled at inflation.
        setProgress(MAX_PROGRESS);
        // Nulls are passed because configure ignores both texts.
        configure(null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        countDown.onDestory();
        super.onDetachedFromWindow();
    }

    @Override
    public void configure(String hint, String text) {
        // A new ProgressCallback is installed on each call.
        countDown.setCallback(new ProgressCallback(this));
    }

    @Override
    public void startCountdown(int count) {
        totalCount = count;
        countDown.start(count);
    }

    @Override
    public void reset() {
        // Only stops the timer, so the bar keeps its current progress.
        countDown.onDestory();
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }
}
