/*
 * A TextView that shows a countdown driven by a CountDownTimer through a TextCallback. At
 * inflation its layout hint and text are handed to the timer and its own text is cleared. reset
 * stops the timer and shows the hint, and detaching from the window stops the timer.
 */
package com.mivalio.alvilix.driver.ui.support.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时的TextView
 */
public class CountDownTextView extends TextView implements CountDownView {
    CountDownTimer  countDown = new CountDownTimer();
    /**
     * Stored by setCallback only.
     */
    CountDownCallback callback;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing hint or text becomes an empty string.
        configure(getHint() == null ? "" : getHint().toString(),
                getText() == null ? "" : getText().toString());
        setText(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        countDown.onDestory();
        super.onDetachedFromWindow();
    }

    @Override
    public void configure(String hint, String text) {
        countDown.setTexts(hint, text);
        countDown.setCallback(new TextCallback(this));
    }

    @Override
    public void startCountdown(int count) {
        countDown.start(count);
    }

    @Override
    public void reset() {
        countDown.onDestory();
        // After stopping, the hint is shown again.
        setText(countDown.hint);
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike configure, this updates the texts without replacing the callback.
     */
    public void setTexts(String hint, String text) {
        countDown.setTexts(hint, text);
    }
}
