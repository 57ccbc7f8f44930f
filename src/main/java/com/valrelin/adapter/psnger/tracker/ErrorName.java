/*
 * String constants naming error categories. Each value equals its constant's name, so the constant
 * can be used directly as an event or parameter value.
 */
package com.valrelin.adapter.psnger.tracker;

/**
 * @description: 预定义的一些错误类型
 */

public interface ErrorName {
    /**
     * 网络通信失败，通信本身发生了异常
     */
    String NETWORK_ERROR = "NETWORK_ERROR";

    String RESPONSE_STATUS_ERROR = "RESPONSE_STATUS_ERROR";

    String RESPONSE_DATA_ERROR = "RESPONSE_DATA_ERROR";

    /**
     * 捕获到异常
     */
    String CATCHED_EXCEPTION = "CATCHED_EXCEPTION";

    /**
     * 第三方支付错误
     */
    String THIRD_PART_PAY_ERROR = "THIRD_PART_PAY_ERROR";

    /**
     * context错误
     */
    String CONTEXT_INVALID_ERROR = "CONTEXT_INVALID_ERROR";

    /**
     * 参数错误
     */
    String PARAMS_ERROR = "PARAMS_ERROR";
}
