/*
 * Callback that receives a cutout rectangle, which may be null.
 */
package com.didi.map.sdk.fullscreen.listener;

import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * 获取刘海屏的矩形
 */
public interface GetPCutoutRectListener {

    void onGetPCutoutRect(@Nullable Rect rect);
}
