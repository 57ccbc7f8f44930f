/*
 * Shared wallet constants: a version tag, app and module names, a business id, result codes and an
 * intent action string.
 */
package com.didi.payment.wallet.china.wallet.cons;

/**
 * 公用 常量
 *
 */

public class Constant {

    public final static String walletVersionTag = "Passenger_Wallet_Version305_NewUI";
    public final static int defaultCode = 0;

    public final static String appName = "didiApp";
    public final static String moduleName = "payment";

    public final static String cardManageModule = "cardmange";

    public final static String businessId = "2914100114062969";

    /**
     * Nested so callers write Constant.Net.codeSuccess and similar, keeping result codes apart
     * from the other constants.
     */
    public static class Net {
        public final static int codeSuccess = 0;
        public final static int codeNotLogin = 101;
        public final static int codeUnknownError = 10006;
    }

    public static final String externalIntentAction = "com.garmetro.action.EXTERNAL_INTENT";

}
