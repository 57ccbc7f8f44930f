/*
 * A plain error record that the HTTP helper fills in and serializes with Gson into the JSON passed
 * to failure callbacks.
 */
package com.valrelin.function.net;

import com.google.gson.JsonObject;

public class DidiPayHttpError {

    /**
     * 错误码
     */
    public String code;
    /**
     * 报错提示
     */
    public String message;
    /**
     * 原始异常
     */
    public Throwable cause;
    /**
     * 响应 JSON
     */
    public JsonObject json;
}
