/*
 * String keys shared between pages, covering intent extra names, event tags, socket names and
 * error labels. Values are plain strings compared exactly, so the side that stores a value and the
 * side that reads it must use the same constant.
 */
package com.didi.didipay.pay.constant;

public class DidipayIntentExtraParams {
    public static final String RESULT_PAGE_TITLE = "ddp_result_page_title";//页面标题
    public static final String EXTRA_PAGE_PARAMS = "extraPageParams";//拓展页面参数
    public static final String SHOW_BIOMETRIC_VIEW = "show_biometric_view";//当前页面是否显示指纹入口
    /**
     * Carries no description, unlike SHOW_BIOMETRIC_VIEW above; its value is a separate key, so
     * the two flags are read independently.
     */
    public static final String NO_OPEN_BIOMETRIC = "no_open_biometric";
    public static final String VERIFY_TYPE = "verify_type";//当前的验证方式
    public static final String SIGN_TAG = "signTag";//签约标签
    public static final String CALLBACK = "callback";//回调
    public static final String RESULT_DATA = "result_data";
    public static final String CLOSE_PAGE_CODE = "close_page_code";

    /**
     * Keys from here to EVENT_SCREEN_SHOT all use the didipay_ prefix, and the event tags add
     * didipay_event_, which keeps them distinct from the short keys above.
     */
    public static final String EXTRA_KEY_MODEL = "didipay_extra_key_model";
    public static final String EVENT_PREPAY = "didipay_event_prepay";//预支付结果通知
    public static final String EVENT_QUERY = "didipay_event_query";
    public static final String EVENT_TAG_GET_PAY_INFO = "didipay_event_tag_getpayinfo";
    public static final String EVENT_PAY_COMPLETION = "didipay_event_pay_completion";
    public static final String EVENT_COUPON_INFO_MAIN_VIEW = "didipay_event_get_coupon_info_main_view";
    public static final String EVENT_COUPON_INFO_COUPON_VIEW = "didipay_event_get_coupon_info_coupon_view";
    public static final String EVENT_SCREEN_SHOT = "didipay_event_screen_shot";
    /**
     * Socket names are camelCase, unlike the snake_case event tags above, so copy the string
     * exactly when matching it elsewhere.
     */
    public static final String SECURITY_KEYBOARD_SOCKET = "securityKeyBoardSocket";
    public static final String HUMMER_MESSAGE_SOCKET = "hummerMessageSocket";
    public static final String EXTRA_CALLBACK_CODE = "extra_callback_code";
    public static final String EXTRA_DATA = "extraData";
    public static final String BIND_CARD_TOKEN = "bindCardToken";
    /**
     * The value is sessionId, which differs from DidipayRequestKey.SESSION_ID (session_id); the
     * two are not interchangeable.
     */
    public static final String SESSION_ID = "sessionId";
    public static final String PRESENT_MODE = "presentMode";
    public static final String TITLE = "title";
    /**
     * Mixes an underscore prefix with a camelCase suffix, so a lookup must use this exact
     * spelling.
     */
    public static final String PAGE_TOP_OFFSET = "page_topOffset";

    /**
     * These three values equal NETWORK_ERROR_KEY, REQUEST_ERROR_KEY and RPC_INIT_ERROR_KEY in
     * DidipayRavenKey, so either constant yields the same string.
     */
    public static final String NETWORK_ERROR = "networkError";
    public static final String REQUEST_ERROR = "requestError";
    public static final String RPC_SERVICE_INIT_ERROR = "rpcServiceInitError";

}
