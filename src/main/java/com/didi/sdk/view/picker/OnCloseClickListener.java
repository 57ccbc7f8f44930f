package com.didi.sdk.view.picker;

/**
 * <samp>选择器关闭回调</samp>
 *
 *
 */
public interface OnCloseClickListener {
    /**
     * 选择器关闭的时触发
     */
    void onCloseClick();
}
