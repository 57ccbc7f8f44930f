package com.didi.sdk.keyreport.ui.widge.photo;

/**
 * @description: 缩放监听
 */
public interface OnScaleChangedListener {
    /*
    判断当前状态是否可以缩放
    Determine if the current state is scalable
    */
    default boolean enableScaleChange() {
        // Scaling is allowed by default. Override and return false to block it.
        return true;
    }

    /*
    缩放回调
    zoom callback
    */
    default void onScaleChange(float scale, float focalX, float focalY) {}

    /*
    缩放结果
    Scaling result
    */
    default void onScaleResult(boolean isScale) {}
}
