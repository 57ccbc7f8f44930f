package com.didi.didipay.pay.net;

/**
 *
 *  常量配置类
 */
public class DidipayConfig {

    /**
     * SDK版本号
     */
    public static final String sdkVersion = "0.5.7";

    /**
     * 包名
     */
    public static final String packageName = "com.didi" + ".didipay";

    /**
     * URL前缀
     */
    public static final String urlPrefix = "";

    /**
     * 收银台统一域名
     */
    public static final String host = "https://pay.example";

    /**
     * 收银台正式时的api路径
     */
    public static final String apiPath = "/ddpay-api/orders";

    /**
     * 收银台沙盒时的api路径
     * 目前沙盒路由和正式相同
     */
    public static final String testApiPath = "/ddpay-api/orders";

    /**
     * 收银台完整url
     */
    public static final String baseUrl = urlPrefix + host + apiPath;
}
