/*
 * Carries one cutout rectangle, set once by the constructor and read back through the getter.
 */
package com.didi.map.sdk.fullscreen.event;

import android.graphics.Rect;

/**
 * 获取刘海屏的响应事件
 */
public class GetPCutoutRectEvent {
    private Rect cutoutRect;

    public GetPCutoutRectEvent(Rect cutoutRect) {
        this.cutoutRect = cutoutRect;
    }

    public Rect getCutoutRect() {
        return cutoutRect;
    }
}
