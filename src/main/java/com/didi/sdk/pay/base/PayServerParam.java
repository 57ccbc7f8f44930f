/*
 * Holds only string constants for parameter key names, with no state or logic, so changing a value
 * changes the key wherever that constant is used, and the other keys stay as they are.
 */
package com.didi.sdk.pay.base;

@Deprecated
public class PayServerParam {
    /**
     * 是否取消跳转选择支付方式
     */
    public final static String PARAM_CANCEL = "cancel";

    public final static String PARAM_TOKEN = "token";

    // 支付类型
    public final static String PARAM_CHANNEL = "channel";

    public final static String PARAM_CHANNEL_ID = "channel_id";

    // 绑定类型
    public final static String PARAM_BIND_TYPE = "bind_type";

    // 验证码
    public final static String PARAM_VCODE = "vcode";

    // 充值方案id
    public final static String PARAM_PLAN_ID = "plan_id";

    // 用户ID
    public final static String PARAM_UUID = "uuid";
    public final static String PARAM_SUUID = "suuid";

    // 终端ID
    public final static String PARAM_TERMINAL_ID = "terminal_id";

    // 支付宝用户ID
    public final static String PARAM_ALIPAY_USER_ID = "alipay_user_id";

    // 产品线
    public final static String PARAM_PRODUCT_LINE = "product_line";

    // 签名
    public final static String PARAM_SIGNATURE = "sig";

    // 轮询次数
    public final static String PARAM_POLLING_TIMES = "polling_times";

    // 城市ID
    public final static String PARAM_START_CITY_ID = "fcityid";

    // App版本号
    public final static String PARAM_APP_VERSION = "appversion";

    // 版本号
    public final static String PARAM_VERSION = "version";

    /**
     * Key spellings here are not uniform: datatype, appversion and fcityid have no underscore,
     * while channel_id and bind_type do, so copy each value exactly instead of following a
     * pattern.
     */
    public final static String PARAM_DATA_TYPE = "datatype";
}
