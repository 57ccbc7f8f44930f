/*
 * Reports a photo capture as an error or as a non-null result holding the image bytes.
 */
package com.didi.safety.onesdk.callback;

import androidx.annotation.NonNull;

/**
 * 照片拍摄结果回调
 */
public interface CaptureCallback {

    void onError(Throwable e);

    void onCaptured(@NonNull CaptureResult result);

    class CaptureResult {
        // 图片数据，byte[]
        public byte[] data;
    }
}
