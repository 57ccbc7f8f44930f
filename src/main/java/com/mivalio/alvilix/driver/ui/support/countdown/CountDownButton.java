/*
 * A button that shows a countdown driven by a CountDownTimer, using the hint and text from its
 * layout. After inflation those two strings go to the timer along with a default
 * ButtonCountCallback, and the button's own text is cleared. startWithDisabledCount chains two
 * countdowns. First comes a disabled phase whose ticks are formatted into the label, then, at
 * zero, an enabled phase on the default callback. reset drops the external callback, stops the
 * timer and shows the hint again, and detaching from the window also stops the timer.
 */
package com.mivalio.alvilix.driver.ui.support.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Locale;

/**
 * 倒计时按钮
 */
public class CountDownButton extends Button implements CountDownView {
    CountDownTimer      countDown       = new CountDownTimer();
    /**
     * External listener stored by setCallback. reset clears it to null.
     */
    CountDownCallback   callback;
    /**
     * True only during the disabled phase of startWithDisabledCount. startCountdown leaves it
     * unchanged.
     */
    private boolean     counting        = false;

    private CountDownCallback defaultCallback = new ButtonCountCallback(this);

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Replaces any RestartCallback left by startWithDisabledCount.
        countDown.setCallback(defaultCallback);
    }

    /**
     * Changes the timer's texts but keeps the current callback.
     */
    public void setText(String hint, String text) {
        countDown.setTexts(hint, text);
    }

    public void setTextResources(int hint, int text) {
        countDown.setTexts(getResources().getString(hint), getResources().getString(text));
    }

    @Override
    public void startCountdown(int count) {
        countDown.start(count);
    }

    /**
     * 启动 不能点击的倒计时 和 可点击的倒计时
     * @param disableCount 不能点击倒计时时长
     * @param enableCount  可点击倒计时时长
     * @param format 不能点击倒计时的格式字符串
     */
    public void startWithDisabledCount(int disableCount, int enableCount, String format) {
        // For example, with disableCount 5 and enableCount 60, the button is disabled and labelled
        // through format for 5 ticks. At 0 it is enabled and a 60-tick countdown starts. When
        // disableCount is 0 or less, the enabled countdown starts at once.
        counting = disableCount > 0;
        setEnabled(!counting);
        if (counting) {
            countDown.setCallback(new RestartCallback(enableCount, format));
            countDown.start(disableCount);
        } else {
            countDown.setCallback(defaultCallback);
            countDown.start(enableCount);
        }
    }

    @Override
    public void reset() {
        setCallback(null);
        countDown.onDestory();
        // Shows the timer's hint text. counting and the enabled state are left unchanged.
        setText(countDown.hint);
    }

    public int getCount() {
        return countDown.count;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setCallback(CountDownCallback callback) {
        this.callback = callback;
    }

    /***
     * 重启计时任务
     */
    private class RestartCallback implements CountDownCallback {
        /**
         * Length of the enabled phase that starts once the disabled phase ends.
         */
        private int count;
        private String format;
        RestartCallback(int count, String format) {
            this.count  = count;
            this.format = format;

        }
        @Override
        public void onTick(int count) {
            // Here count is the remaining disabled time and this.count is the enabled length. At
            // zero or below, the button switches to the default callback and the enabled phase.
            if (count <= 0) {
                counting = false;
                setEnabled(true);
                countDown.setCallback(defaultCallback);
                countDown.start(this.count);
            } else {
                // For example, the format "%ds" with count 3 gives "3s", with digits formatted for
                // Locale.CHINESE.
                setText(String.format(Locale.CHINESE, format, count));
            }
        }
    }

}
