/*
 * Holds string keys for looking up mode and configuration values, plus three small integer codes,
 * all as static constants with no behavior.
 */
package com.weltetor.didispeech.framework;

public class AssistantConstant {
    // mode key
    public static final String SAMPLE_KEY = "sample";
    public static final String URL_KEY = "url";
    public static final String PID_KEY = "pid";
    public static final String APP_PARAM_KEY = "app_param";
    public static final String USE_MIC_KEY = "useMic";
    public static final String PARAM_11_KEY = "param_11";
    public static final String VAD_CONFIG_KEY = "vadConfig";

    /**
     * These three keys sit apart from the mode keys above.
     */
    public static final String ORDER_ID_KEY = "order_id";
    public static final String TYPE_KEY = "type";
    public static final String XTYPE_KEY = "xtype";

    // config code
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
}
