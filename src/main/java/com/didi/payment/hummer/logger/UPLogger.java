package com.didi.payment.hummer.logger;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.utils.PayLogUtils;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 支付打点
 */
@Component("UPLogger")
public class UPLogger {

    private static final String MODULE = "UPLogger";

    /**
     * One shared Gson instance turns each event's data into JSON.
     */
    private static final Gson gson = new Gson();

    /**
     * 防止构造函数被调用
     */
    public UPLogger() {
        // Every member is static. Any new UPLogger, including the one the Hummer invoker creates,
        // throws.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * 设置log类型
     */
    @JsMethod("setLogType")
    public static void setLogType(int flag) {
        // no need interface
    }

    /**
     * 打debugEvent打点
     *
     * @param key  支付打点-key
     * @param data 支付打点-数据，必须为key-value
     */
    @JsMethod("debugEvent")
    public static void debugEvent(String key, Map<String, Object> data) {
        // Each entry is written as key + "||" + JSON of the data. For key "pay" and data {a=1},
        // the line is pay||{"a":1}.
        PayLogUtils.b("HummerBase", MODULE, key + "||" + gson.toJson(data));
    }

    /**
     * 打errorEvent打点
     *
     * @param key  支付打点-key
     * @param data 支付打点-数据，必须为key-value
     */
    @JsMethod("errorEvent")
    public static void errorEvent(String key, Map<String, Object> data) {
        PayLogUtils.d("HummerBase", MODULE, key + "||" + gson.toJson(data));
    }

    /**
     * 打infoEvent打点
     *
     * @param key  支付打点-key
     * @param data 支付打点-数据，必须为key-value
     */
    @JsMethod("infoEvent")
    public static void infoEvent(String key, Map<String, Object> data) {
        PayLogUtils.f("HummerBase", MODULE, key + "||" + gson.toJson(data));
    }

    /**
     * 打traceEvent打点
     *
     * @param key  支付打点-key
     * @param data 支付打点-数据，必须为key-value
     */
    @JsMethod("traceEvent")
    public static void traceEvent(String key, Map<String, Object> data) {
        PayLogUtils.i("HummerBase", MODULE, key + "||" + gson.toJson(data));
    }

    /**
     * 打warnEvent打点
     *
     * @param key  支付打点-key
     * @param data 支付打点-数据，必须为key-value
     */
    @JsMethod("warnEvent")
    public static void warnEvent(String key, Map<String, Object> data) {
        PayLogUtils.j("HummerBase", MODULE, key + "||" + gson.toJson(data));
    }

}
