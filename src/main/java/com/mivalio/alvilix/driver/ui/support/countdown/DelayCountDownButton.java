/*
 * A frame holding two CountDownButtons from layout_delay_count_button: btn_count, which is
 * clickable, and btn_disable_count, shown during a delay. Clicks, the enabled state and the text
 * are routed to the clickable button, and touches to the disabled one. startWithDelay shows the
 * disabled button and counts down the delay on it. setCallback gives the disabled button a
 * DisableButtonCallback wrapping this frame, and gives the clickable button the caller's callback.
 * Both children stay null in edit mode or when the frame is created in code, so every method
 * checks them first.
 */
package com.mivalio.alvilix.driver.ui.support.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mivalio.alvilix.driver.R;

/**
 * 包含一个可点击和一个不可点击的倒计时按钮
 */
public class DelayCountDownButton extends FrameLayout {
    /**
     * Set by startWithDelay. getCount returns it only when countButton is null.
     */
    int             count;
    CountDownButton countButton, disableCountButton;

    public DelayCountDownButton(Context context) {
        super(context);
        init(context);
    }

    public DelayCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DelayCountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** 初始化布局资源 */
    private void init(Context context) {
        // In a layout preview nothing is inflated, so both buttons stay null.
        if (isInEditMode()) {
            return;
        }
        // Attaches the children directly to this frame.
        inflate(context, R.layout.layout_delay_count_button, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate only runs when this frame is itself inflated from XML.
        countButton = CountDownButton.class.cast(findViewById(R.id.btn_count));
        disableCountButton = CountDownButton.class.cast(findViewById(R.id.btn_disable_count));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both children's timers, which also stop their own on detach.
        reset();
    }

    public void reset() {
        if (countButton != null) {
            countButton.reset();
        }
        if (disableCountButton != null) {
            disableCountButton.reset();
        }
    }

    /** 启动不可点击的倒计时 */
    public void startWithDelay(int delaySec, int count) {
        // Kept for getCount. What follows the delay depends on the disabled button's callback,
        // which setCallback sets.
        this.count = count;
        if (disableCountButton != null) {
            // 设置不可点击的倒计时按钮可见
            disableCountButton.setVisibility(VISIBLE);
            // 启动不可点击倒计时
            disableCountButton.startCountdown(delaySec);
        }
    }

    /** 设置倒计时回调 */
    public void setCallback(CountDownCallback callback) {
        if (disableCountButton != null) {
            // Set regardless of the argument, even when it is null.
            disableCountButton.setCallback(new DisableButtonCallback(this));
        }
        if (countButton != null) {
            countButton.setCallback(callback);
        }
    }

    /**
     * 设置按钮默认文字
     * @param resId 字符串资源ID
     */
    public void setText(int resId) {
        if (countButton != null) {
            // Resolves to TextView.setText(int), which sets the visible label but not the timer's
            // hint or text.
            countButton.setText(resId);
        }
    }

    /**
     * 获取可点击的最终倒计时
     */
    public int getCount() {
        // For example, before inflation a startWithDelay(3, 60) call makes this return 60.
        return countButton != null ? countButton.getCount() : count;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if (countButton != null) {
            countButton.setOnClickListener(l);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so only the clickable button's state changes.
        if (countButton != null) {
            countButton.setEnabled(enabled);
        }
    }

    public void setDisableBtnOnTouchListener(View.OnTouchListener l) {
        if (disableCountButton != null) {
            disableCountButton.setOnTouchListener(l);
        }
    }

}
