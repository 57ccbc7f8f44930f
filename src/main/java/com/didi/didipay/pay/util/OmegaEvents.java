package com.didi.didipay.pay.util;

import androidx.annotation.Keep;

/**
 * Didipay Omega 事件定义处
 */
@Keep
public class OmegaEvents {

    // 扫码金额页展示
    public static final String DETAIL_SWITCH = "fin_pay_detail_sw";
    // 金额页删除按钮点击
    public static final String DETAIL_MINUS_CLICK = "fin_pay_detail_minus_ck";
    // 付款按钮点击
    public static final String DETAIL_PAY_CLICK = "fin_pay_detail_pay_ck";
    // 拾取凭证页展示
    public static final String ENTCODE_SWITCH = "fin_pay_entcode_sw";
    // 拾取凭证页点击
    public static final String ENTCODE_CLICK = "fin_pay_entcode_ck";
    // 支付结果页展示
    public static final String RESULT_WAIT_SWITCH = "fin_pay_resultwait_sw";
    // 支付结果页（支付成功）展示
    public static final String PAY_SUCCESS_SWITCH = "fin_pay_paysuc_sw";
    // 支付结果页（支付失败）展示
    public static final String PAY_FAIL_SWITCH = "fin_pay_fail_sw";
    // 余额不足页展示
    public static final String LESS_BALANCE_SWITCH = "fin_pay_lessbalance_sw";
}
