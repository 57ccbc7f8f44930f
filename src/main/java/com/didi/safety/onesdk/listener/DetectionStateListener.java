package com.didi.safety.onesdk.listener;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * 检测动作结果的回调，返回当前图像数据以及检查动作的结果
 */
public interface DetectionStateListener {

    /**
     * 检查动作
     */
    void onDetectionResult(byte[] imageData, DetectResultBean resultBean);
}
