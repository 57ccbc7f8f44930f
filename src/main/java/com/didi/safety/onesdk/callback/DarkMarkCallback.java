package com.didi.safety.onesdk.callback;

import com.didi.safety.onesdk.OneSdkError;

/**
 * 提取暗水印回调
 */
public interface DarkMarkCallback {

    /**
     * 返回提取到的水印信息
     */
    void onWaterMarkReady(WaterMarkResult result);

    /**
     * 检测过程中出现了异常，返回具体信息
     */
    void onError(OneSdkError error);

    // 暗水印检测结果内容
    class WaterMarkResult {
        // 提取出的暗水印id
        public String markId;
        // 提取出的暗水印图片
        public byte[] data;
        // 水印检测结果状态码
        public int status = -2;
    }

}
