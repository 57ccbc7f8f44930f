package com.didichuxing.kop;

import java.util.LinkedHashMap;

/**
 * Body of a gateway response: {"code", "msg", "traceId", "data"}; code 200 is success.
 */
public class ResponseBean<T> {

    public int code;
    public String msg;
    public String traceId;
    public T data;

    /**
     * Data of no fixed shape: the JSON object as a map (nested objects are maps too, arrays are
     * lists, integral numbers are Longs).
     */
    public static class DefaultData extends LinkedHashMap<String, Object> {
    }
}
