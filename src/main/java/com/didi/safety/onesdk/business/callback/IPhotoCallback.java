package com.didi.safety.onesdk.business.callback;

import com.didi.safety.onesdk.callback.CaptureCallback;

/**
 * 照片采集回调
 */
public interface IPhotoCallback {
    /**
     * 返回采集结果
     * @param result 照片采集结果
     */
    void onPhotoCaptured(CaptureCallback.CaptureResult result);
}
