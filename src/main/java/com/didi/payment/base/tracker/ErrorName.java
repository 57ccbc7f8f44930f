package com.didi.payment.base.tracker;

/**
 * 预置错误name
 */
public interface ErrorName {

    /**
     * 网络错误
     */
    String networkError = "NETWORK_ERROR";

    /**
     * 接口返回状态错误
     */
    String responseStatusError = "RESPONSE_STATUS_ERROR";

    /**
     * 接口返回param错误
     */
    String responseDataError = "RESPONSE_DATA_ERROR";

    /**
     * catch后的错误
     */
    String catchedException = "CATCHED_EXCEPTION";

    /**
     * 第三方支付错误
     */
    String thirdPartPayError = "THIRD_PART_PAY_ERROR";

    /**
     * context invalid 错误
     */
    String contextInvalidError = "CONTEXT_INVALID_ERROR";

    /**
     * 传参错误
     */
    String paramsError = "PARAMS_ERROR";
}
