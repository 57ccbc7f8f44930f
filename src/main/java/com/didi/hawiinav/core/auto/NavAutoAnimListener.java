/*
 * Callbacks from the camera animation thread: one after each interpolated step, one when a
 * segment's final camera is applied.
 */
package com.didi.hawiinav.core.auto;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

/**
 * Auto模式下，当前Camera和下一个Camera的插值线程结束时的回调
 */
public interface NavAutoAnimListener {

    void onCameraStepEnd(MapAutoCameraDescriptor currentCamera);

    void onCameraAnimationEnd(MapAutoCameraDescriptor currentCamera);
}
