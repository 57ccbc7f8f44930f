/*
 * Base for content hosted by BottomUpSelectWindow. The window calls onShow and onHide around
 * display, submit from its submit button and reset from cancel. When the state-change listener
 * fires, it reads isSubmitEnabled. The host sets the listener here, and getStateChangeListener
 * exposes it so a subclass can signal a change.
 */
package com.didi.daijia.driver.base.ui.widget.timepick;

import android.view.View;

public abstract class SubmitableView {
    private OnStateChangeListener stateChangeListener;

    /**
     * 重置选择时间
     */
    public abstract void reset();

    /**
     * 获取view
     * <p>
     *
     * @return view
     */
    public abstract View getView();

    /**
     * 是否可以提交
     */
    public abstract boolean isSubmitEnabled();

    /**
     * 窗口隐藏时调用
     */
    public abstract void onHide();

    /**
     * 窗口显示时调用
     */
    public abstract void onShow();

    /**
     * 提交选择的时间
     */
    public abstract void submit();

    public final OnStateChangeListener getStateChangeListener() {
        return stateChangeListener;
    }

    public final void setStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    // 用于回调外部时间选择器是否可提交，提交按钮颜色变化
    public interface OnStateChangeListener {
        void onStateChanged();
    }
}
