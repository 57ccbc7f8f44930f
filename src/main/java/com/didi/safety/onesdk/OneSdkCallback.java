/*
 * One-method callback that receives a CollectResult, annotated non-null, through onResult.
 */
package com.didi.safety.onesdk;

import androidx.annotation.NonNull;

public interface OneSdkCallback {
    /**
     * 信息采集结果回调接口。
     *
     * @param result 采集结果
     */
    void onResult(@NonNull CollectResult result);
}
