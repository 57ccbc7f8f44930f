/*
 * Callback delivering image bytes together with their DetectResultBean detection result.
 */
package com.didi.safety.onesdk.listener;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * 处理识别结果回调
 */
public interface AlphaOneSDKDetectListener {

    void onDetectResult(byte[] imageData, DetectResultBean resultBean);

}
