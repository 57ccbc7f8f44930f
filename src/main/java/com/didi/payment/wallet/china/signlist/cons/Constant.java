/*
 * Groups shared constants for the sign-list screens into nested holders: server and sign result
 * codes, page addresses, and sign-state values with the key an error code is stored under.
 */
package com.didi.payment.wallet.china.signlist.cons;

public class Constant {

    public static class Net {
        public static final int CODE_SUCCESS = 0;                   // 请求结果成功码
        public static final int CODE_DIALOG_EXIT = 101;             // 弹窗提示后退出页面的错误码
        /**
         * SignActivityPresenter reports this code when the status reply is null or the request
         * fails with an IOException.
         */
        public static final int CODE_UNKNOWN_ERROR = 999999;        // 未知的错误码
        public static final int CODE_SIGN_EXPIRED = 10006;
        public static final int CODE_ACCOUNT_LIMITED = 10608;
    }

    public static class URL {
        public static final String COUPON_RULES_URL = "https://pay.example/h5views/coupon_rules.html?type=payment&showclosebar=true";
        public static final String CARD_MANAGE_URL = "https://checkout.example/checkstand/index.html#/cardManage/list";
        public static final String PAY_SETTING_URL = "https://checkout.example/checkstand/index.html#/paySetting?source=hostapp";
        public static final String PAY_SETTING_NO_CHECK_DCEP_URL = "https://checkout.example/checkstand/index.html#/paySetting/noCheckDCEP";
        // 解约挽留
        public static final String AGREEMENT_RETAIN_URL = "https://checkout.example/checkstand/index.html#/agreementPay/retain?resource=noCheck";
    }

    /**
     * Sign-state values 1 and 2, plus the key named code for an error code.
     */
    public static class SignResult {
        public static final int RESULT_SIGNED = 1;
        public static final int RESULT_UNSIGNED = 2;

        public static final String KEY_ERROR_CODE = "code";
    }

}
