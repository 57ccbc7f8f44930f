/*
 * Maps integer pay-type codes to the availability check of one payment helper class, so a caller
 * can ask whether a given pay type can be used right now. The constants group several codes per
 * helper. isPayTypeSupported switches on the code and falls through each group to a single
 * isAvailable call. Any code outside all groups returns false.
 */
package com.didi.paysdk_api.util;

import com.didi.paysdk_api.AliPayUtil;
import com.didi.paysdk_api.DcepPayUtil;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_api.HebePayUtil;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.paysdk_api.WxPayUtil;

public class PaySdkUtil {

    public static final int ALIPAY_CODE = 128;
    public static final int ALIPAY_SCAN_CODE = 134;
    public static final int ALIPAY_FALLBACK_A = 170;
    public static final int ALIPAY_FALLBACK_B = 172;

    public static final int WXPAY_CODE = 127;
    public static final int WXPAY_CODE_B = 133;
    public static final int WXPAY_FALLBACK_A = 171;
    public static final int WXPAY_FALLBACK_B = 173;

    public static final int QQPAY_CODE = 132;
    public static final int QQPAY_CODE_B = 144;

    public static final int DIDIPAY_CODE = 166;
    public static final int DIDIPAY_CODE_B = 185;
    public static final int DIDIPAY_CODE_C = 186;

    public static final int HEBEPAY_CODE = 305;

    public static final int DCEPPAY_CODE = 302;

    /**
     * The result depends on runtime availability, not only on the code. For example, 170 reaches
     * AliPayUtil.isAvailable() and returns whatever that reports, while 999 hits default and gives
     * false.
     */
    public static boolean isPayTypeSupported(int payType) {
        switch (payType) {
            case ALIPAY_CODE:
            case ALIPAY_FALLBACK_A:
            case ALIPAY_FALLBACK_B:
            case ALIPAY_SCAN_CODE:
                return AliPayUtil.isAvailable();
            case WXPAY_CODE:
            case WXPAY_CODE_B:
            case WXPAY_FALLBACK_A:
            case WXPAY_FALLBACK_B:
                return WxPayUtil.isAvailable();
            case QQPAY_CODE:
            case QQPAY_CODE_B:
                return QqPayUtil.isAvailable();
            case DIDIPAY_CODE:
            case DIDIPAY_CODE_B:
            case DIDIPAY_CODE_C:
                return DiDiPayUtil.isAvailable();
            case DCEPPAY_CODE:
                return DcepPayUtil.isAvailable();
            case HEBEPAY_CODE:
                return HebePayUtil.isAvailable();
            default:
                return false;
        }

    }
}
