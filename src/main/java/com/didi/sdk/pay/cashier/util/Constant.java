/*
 * Deprecated shared constants for the cashier: payment channel ids, a not-logged-in result code,
 * the cash flag, key names for recharge links and dialogs, trace event keys and values, and the
 * Alipay package name.
 */
package com.didi.sdk.pay.cashier.util;

/**
 * 收银台相关参数
 *
 * @Deprecated
 */
@Deprecated
public class Constant {

    /** 阿里支付渠道ID */
    public static final int CHANNEL_ALIPAY = 128;
    /** 微信支付渠道ID */
    public static final int CHANNEL_WEIXIN = 127;
    /** 信用卡渠道ID */
    public static final int CHANNEL_CREDIT_CARD = 150;
    /** 未登录 */
    public static final int RESULT_UNLOGIN = 101;

    /** 现金标识 */
    public static final String  CASH_FLAG = "CASH";

    // 以下参数为统一充值外链接的参数
    public static final String CARD_TYPE = "CARD_TYPE";
    /**
     * Each of these keys has the same value as its own name in upper case.
     */
    public static final String AMOUNT = "AMOUNT";
    public static final String PRODUCT_LINE = "PRODUCT_LINE";
    public static final String PROJECT_NAME = "PROJECT_NAME";

    /** 产品线ID */
    public static final String PRODUCT_ID = "PRODUCT_ID";

    /**
     * The key under which one of the three DIALOG_TYPE_* values is passed to choose the dialog
     * style.
     */
    public static final String DIALOG_TYPE = "DIALOG_TYPE";
    public static final int DIALOG_TYPE_VERIFY = 0; // 人脸识别Dialog类型
    public static final int DIALOG_TYPE_DEPOSIT = 1; // 押金 Dialog 类型
    public static final int DIALOG_TYPE_SIGN = 2; // 签约 Dialog 类型
    /**
     * Keys for the dialog's title, subtitle and button text.
     */
    public static final String TITLE = "DIALOG_TITLE";
    public static final String SUBTITLE = "DIALOG_SUBTITLE";
    public static final String BUTTON_TEXT = "DIALOG_BUTTON_TEXT";
    /**
     * Keys for trace events; the VALUE_TRACE_EVENT_* strings below are the values stored under
     * them.
     */
    public static final String KEY_TRACE_EVENT_SOURCE = "source";
    public static final String KEY_TRACE_EVENT_OPTION = "option";

    /**
     * Short strings recorded as trace event values, one for each payment option.
     */
    public static final String VALUE_TRACE_EVENT_DIDI = "didi";
    public static final String VALUE_TRACE_EVENT_WECHAT = "we";
    public static final String VALUE_TRACE_EVENT_ALIPAY = "alipay";
    public static final String VALUE_TRACE_EVENT_YCAR = "no1";

    /** 阿里支付包名 */
    public static final String ALIPAY_APK_PACKAGE_NAME = "com.eg.android.AlipayGphone";

}
