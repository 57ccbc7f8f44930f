/*
 * Tracking event names for the digital-currency payment flow and the parameter keys sent with
 * them, grouped by stage: pay info, prepay, pay, status query and the finish callback, then page
 * exposure and click events, then technical failures. Each request stage has a start name and a
 * result name that differ only in their last word. The class has no behavior, so renaming a string
 * changes the event that gets reported.
 */
package com.garmetro.finance.dcep;

/**
 * PREPAY_RESULT_FAIL_SW, PAY_FINISH_CALLBACK and DETAIL_EXPAND_CK do not begin with fin_pay_dcep_,
 * so grouping events by that prefix leaves those three out.
 */
public class DcepOmegaEvent {
    // 数币验密支付基础埋点
    public static final String PREPAY_RESULT_FAIL_SW =
           "fin_prepay_dcep_result_fail_sw";
    /**
     * 1\. 预下单
     */
    public static final String PAY_GET_INFO_START =
            "fin_pay_dcep_getPayInfo_start";
    /**
     * Result counterpart of PAY_GET_INFO_START; only the last word of the string changes, start
     * becoming result.
     */
    public static final String PAY_GET_INFO_RESULT =
            "fin_pay_dcep_getPayInfo_result";
    /**
     * 2\. 预支付
     */
    // 付款开始(预付款)
    public static final String PAY_PREPAY_START =
            "fin_pay_dcep_prePay_start";
    // 付款结果(预付款)
    public static final String PAY_PREPAY_RESULT =
            "fin_pay_dcep_prePay_result";

    /**
     *  3\. 支付
     */
    // 支付开始
    public static final String PAY_START =
            "fin_pay_dcep_pay_start";
    // 支付结果
    public static final String PAY_RESULT =
            "fin_pay_dcep_pay_result";

    /**
     *  4\. 状态查询
     */
    public static final String PAY_QUERY_STATUS_START =
            "fin_pay_dcep_queryPayStatus_start";
    /**
     * Result counterpart of PAY_QUERY_STATUS_START, using the same start and result naming as the
     * other request stages.
     */
    public static final String PAY_QUERY_STATUS_RESULT =
            "fin_pay_dcep_queryPayStatus_result";

    /**
     *  5\. 回调外部startup返回结果
     */
    public static final String PAY_FINISH_CALLBACK =
            "fin_pay_finish_callback";


    /**
     * 埋点参数
     */
    public static final String PARAM_CHANNEL_ID  = "channel_id";
    /**
     * Parameter keys carry no event prefix and are not tied to any one stage; they are the keys of
     * the data sent with an event, not event names.
     */
    public static final String PARAM_ERR_CODE  = "err_code";
    public static final String PARAM_ERR_MSG  = "err_msg";
    public static final String PARAM_ORDER_STATUS  = "order_status";
    public static final String PARAM_TRADE_STATUS  = "trade_status";
    public static final String PARAM_BIZ_CODE  = "biz_code";
    public static final String PARAM_BIZ_MSG  = "biz_msg";
    public static final String PARAM_ORDER_NO  = "order_no";
    /**
     * The body keys sit with the error and status keys, and nothing in this class limits which
     * event they go with.
     */
    public static final String PARAM_REQUEST_BODY  = "request_body";
    public static final String PARAM_RESPONSE_BODY  = "response_body";

    /**
     * 前端弹窗相关
     */
    // 支付明细页面曝光
    public static final String DETAIL_SW =
            "fin_pay_dcep_detail_sw";
    // 点击支付明细页面关闭按钮
    public static final String DETAIL_CLOSE_CK =
            "fin_pay_dcep_detail_close_ck";
    // 点击支付明细页面付款方式栏
    public static final String DETAIL_PAYMENT_CK =
            "fin_pay_dcep_detail_payment_ck";
    // 点击支付明细页面的立即支付按钮
    public static final String DETAIL_PAY_CK =
            "fin_pay_dcep_detail_pay_ck";
    // 支付明细页展开部分
    public static final String DETAIL_EXPAND_CK =
            "finpay_dcepcashier_detail_expand_ck";
    // 验证密码页面曝光
    public static final String SECURITY_CODE_SW =
            "fin_pay_dcep_securitycode_sw";
    // 关闭验证密码页面曝光
    public static final String SECURITY_CODE_CLOSE_CK =
            "fin_pay_dcep_securitycode_close_ck";
    // 验证方式
    public static final String SECURITY_CODE_TYPE =
            "fin_pay_dcep_securitycode_typ";
    // 点击重新获取验证码
    public static final String SECURITY_CODE_RESEND_CK =
            "fin_pay_dcep_securitycode_resend_ck";
    // 数币支付结果等待页面曝光
    public static final String RESULT_WAIT_SW =
            "fin_pay_dcep_resultwait_sw";
    // 支付成功页曝光
    public static final String PAY_SUCCESS_SW =
            "fin_pay_dcep_paysucess_sw";
    // 支付超时页曝光
    public static final String PAY_TIMEOUT_SW =
            "fin_pay_dcep_paytimeout_sw";
    // 点击重试
    public static final String RETRY_CK =
            "fin_pay_dcep_retry_ck";
    // 支付失败页曝光
    public static final String FAIL_CK =
            "fin_pay_dcep_fail_ck";

    // 前端技术异常
    public static final String TECH_DETAIL_FAIL =
            "tech_pay_dcep_detail_fail";

    /**
     * Technical failure names use the tech_pay_dcep prefix instead of fin_pay_dcep, which sets
     * them apart from the business-flow events above.
     */
    public static final String TECH_RESULT_FAIL =
            "tech_pay_dcep_result_fail";
}
