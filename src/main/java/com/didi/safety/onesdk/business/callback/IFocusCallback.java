package com.didi.safety.onesdk.business.callback;

/**
 * 通用的焦点变化回调
 */
public interface IFocusCallback {
    /**
     * 触发焦点变化时回调
     * @param isFocusing 是否处于对焦状态
     */
    void onFocusChanged(boolean isFocusing);
}
