/*
 * Receives one float result: the computed change in map zoom level.
 */
package com.didi.common.navigation.callback.navi;

public interface ICalculateDeltaZoomLevelCallback {

    /**
     * 缩放层级差值计算结果
     *
     * @param deltaZoomLevel 缩放层级差值
     */
    void onResult(float deltaZoomLevel);

}
