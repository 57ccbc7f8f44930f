package com.didichuxing.kongming.emergency.shaking;

/**
 * 晃动检测结果监听
 */
public interface OnShakingDetectorListener {

    /** 检测成功 */
    int RESULT_DETECTED = 1;
    /** 晃动不够快：晃够了次数，但用时超过了检测窗口 */
    int RESULT_NOT_FAST_ENOUGH = -1;
    /** 晃动时间不够：晃动在够次数之前就停了 */
    int RESULT_NO_ENOUGH_TIME = -2;

    /**
     * Called on the sensor's thread at the end of each shake with one of the RESULT_ values.
     */
    void onShakingDetected(int result);
}
