/*
 * Holds shared string constants: an alias key for each payment channel, keys derived from the
 * DiDiPay alias for parameter objects, and an error code with a message prefix.
 */
package com.didi.paysdk_business_base;

public class Const {

    // alias
    public static final String DIDIPAY_ALIAS = "ALIAS_DIDIPAY";
    public static final String HEBEPAY_ALIAS = "ALIAS_HEBEPAY";
    public static final String WXPAY_ALIAS = "ALIAS_WXPAY";
    public static final String QQPAY_ALIAS = "ALIAS_QQPAY";
    public static final String ALIPAY_ALIAS = "ALIAS_ALIPAY";
    public static final String DCEPPAY_ALIAS = "ALIAS_DCEPPAY";
    public static final String YUNSHANFU_ALIAS = "ALIAS_YUNSHANFU";

    // feild for didi pay
    public static final String DIDIPAY_PAGE_PARAMS_ALIAS = DIDIPAY_ALIAS + "_DDPSDKPageParams";
    /**
     * Like the key above, this one and the three after it are DIDIPAY_ALIAS plus a fixed suffix,
     * so this one is "ALIAS_DIDIPAY_DDPSDKVerifyPwdPageParams"; changing DIDIPAY_ALIAS changes all
     * five.
     */
    public static final String DIDIPAY_VERIFY_PWD_PAGE_PARAMS_ALIAS = DIDIPAY_ALIAS + "_DDPSDKVerifyPwdPageParams";
    public static final String DIDIPAY_PAY_PARAMS_ALIAS = DIDIPAY_ALIAS + "_DDPSDKPayParams";
    public static final String DIDIPAY_BIND_CARD_PARAMS_ALIAS = DIDIPAY_ALIAS + "_DDPSDKBindCardParams";
    public static final String DIDIPAY_FACE_PARAMS_ALIAS = DIDIPAY_ALIAS + "_DDPSDKFaceParams";

    // error
    public static final String SDK_ERROR_CODE = "1190";
    /**
     * The text ends in a colon and a space, so a detail can be appended directly.
     */
    public static final String ERROR_MESSAGE_TEXT = "解析参数报错: ";

}
