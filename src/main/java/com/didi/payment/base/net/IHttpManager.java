package com.didi.payment.base.net;

import android.content.Context;

import java.util.Map;

/**
 * Http框架接口类，负责网络请求的初始化以及进行网络请求
 */
public interface IHttpManager {

    /**
     * 初始化http
     * @param context application context不能为null
     * @param config http请求的配置，不能为null。如果其中某一项参数未设置则使用默认值
     */
    void init(Context context, HttpConfig config);

    /**
     * 进行get请求
     * @param url 请求的url
     * @param headers 额外的请求头，受到{@link HttpConfig}的影响
     * @param callback 用于回调的接口
     */
    void get4(String url, Map<String, String> headers, Map<String, Object> queryParams, HttpCallback callback);

    /**
     * 进行post请求
     * @param url 请求的url
     * @param headers 额外的请求头，受到{@link HttpConfig}的影响
     * @param postParams post请求的参数
     * @param callback 用于回调的接口
     */
    void post2(String url, Map<String, String> headers, Map<String, Object> postParams, HttpCallback callback);

    /**
     * 进行文件下载
     * @param url 下载的url
     * @param fileName 文件名称
     * @param callback 用于回调的接口
     */
    void download(String url, String fileName, DownCallback callback);

    /**
     * 获取后台返回的请求数据，统一使用 HttpCallback.onFailure 返回请求失败
     * @param url 请求的url
     * @param heads 头部信息
     * @param queryParams 请求接口的参数列表
     * @param callback 用于回调的接口
     */
    void getWithBackMessage(String url, Map<String, String> heads, Map<String, Object> queryParams, HttpCallback callback);

    /**
     * 进行post请求
     * @param url 请求的url
     * @param heads 头部信息
     * @param queryParams 请求接口的参数列表
     * @param postParams post请求的参数
     * @param callback 用于回调的接口
     */
    void postWithQuery(String url, Map<String, String> heads, Map<String, Object> queryParams, Map<String, Object> postParams, HttpCallback callback);
}
