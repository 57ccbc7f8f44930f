/*
 * Keys read from event JSON parameters, plus the mode values that the param_11 key is compared
 * against.
 */
package com.weltetor.didispeech.asr;

public class DidiConstant {
    public static final String KEY_SAMPLE = "sample";
    public static final String KEY_URL = "url";
    public static final String KEY_PID = "pid";
    public static final String KEY_APP_PARAM = "app_param";
    public static final String KEY_USE_MIC = "useMic";
    public static final String KEY_PARAM_11 = "param_11";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_XTYPE = "xtype";

    /**
     * EventAsrVad compares param_11 with MODE_ONE to pick the VAD-backed model; any other value
     * gets the no-VAD model.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
}
