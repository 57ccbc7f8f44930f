/*
 * Result codes and the single callback through which DiFaceGauze reports mask recognition
 * outcomes.
 */
package com.didichuxing.diface.gauze;

/**
 * Values arrive from deliverSdkResult, deliverResult or init's validation failure.
 */
public interface IDiFaceGauzeCallback {
    // success
    int RESULT_SUCCESS = 0;
    // failed
    int RESULT_FAILED = 3;
    /**
     * 参数异常
     */
    int RESULT_INVALID_CONFIG = 101;
    /**
     * 提交活体数据失败
     */
    int RESULT_REJECTED = 102;
    /**
     * 无权限
     */
    int RESULT_NO_PERMISSION = 110;
    /**
     * 用户取消
     */
    int RESULT_CANCELED = 112;

    /**
     * 识别结果
     */
    void onResult(int resultCode);
}
