/*
 * Holds the payment server base URL in a public mutable static field; initUrl resets it to the
 * China online address, overwriting any value assigned elsewhere.
 */
package com.didi.sdk.payment.util;

/**
 * 网络URL常量
 */
@Deprecated
public class NetConstant {
    private static final int TERMINAL_ID_CHINA = 1;
    private static final int TERMINAL_ID_GLOBAL = 7;

    /**
     * 正式环境
     */
    private static final String CHINA_ONLINE_URL = "https://pay.example";
    private static final String GLOBAL_ONLINE_URL = "https://pay.example";

    public static String ONLINE_URL = CHINA_ONLINE_URL;

    public static void initUrl() {
        ONLINE_URL = CHINA_ONLINE_URL;
    }
}
