/*
 * Holds every setting for one HTTP request as public mutable fields with defaults. T types the
 * outgoing body and V types the result handed to the listener. Being package-private, it is only
 * built and filled inside this package.
 */
package com.didichuxing.tracklib.component.http;

import com.didichuxing.tracklib.component.http.listener.IHttpListener;
import com.didichuxing.tracklib.component.http.model.StreamBody;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * HTTP请求的所有参数配置实体
 * T：发送请求时的body泛型
 * V：请求结果返回体的泛型
 */
class RequestParameters<T, V> {
    public static final int DEFAULT_FLAGS = 0;

    //gzip标记
    public boolean compressed = false;
    //网络请求url
    public String url;

    //请求返回的body恢复成的类型
    public Type responseType;

    //用作同类请求时的标记
    public String tag;

    //请求返回监听器，用于返回结果回调请求的调用方
    public IHttpListener<V> listener;

    //请求失败时，是否需要重试，默认需要重试
    public boolean shouldRetry = true;
    //请求失败时的，重试次数，默认为0
    public int retryCount = 0;
    /**
     * Latitude and longitude stay 0.0 until a caller assigns them.
     */
    public double lat;
    public double lng;
    public String apiVersion = "1.0.0";
    //当前请求是否需要强制刷新，默认无需强制刷新
    public boolean forceRefresh = false;
    //当前请求多久之后才能开始真正执行
    public long delayMillis = 0;
    //流数据
    public Map<String, StreamBody> multiData;
    //是否以multipart/form-data发送
    public boolean isMultiPart = false;
    //开始发送的时间
    public long startTime;
    //请求的Body
    public T body;

    /**
     * Leaves all fields at the defaults declared above.
     */
    public RequestParameters() {}
}
