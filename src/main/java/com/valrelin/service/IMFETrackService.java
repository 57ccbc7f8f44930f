package com.valrelin.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Tracking service that covers page views, performance, errors, sessions and UI interactions.
 */
public interface IMFETrackService {
    
    /**
     * 页面浏览埋点
     * @param page 页面
     */
    void trackPageView(String page);
    
    /**
     * 性能埋点
     * @param performanceType 性能指标名
     * @param sid 模块ID
     * @param name 耗时场景名
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param duration 执行时间
     * @param netRespTime 网络请求时间
     * @param state 结束状态
     */
    void trackPerformance(@NonNull String performanceType, @NonNull String sid,
                          @Nullable String name, @Nullable Object startTime,
                          @Nullable Object endTime, @NonNull long duration,
                          @NonNull long netRespTime, @NonNull int state);

    /**
     * 事件日志埋点
     * @param key  事件key
     * @param params  携带参数
     */
    void trackEvent(String key, Map<String, Object> params);


    /**
     * 事件日志定时埋点
     * @param key 事件key
     * @param type 类型
     * @param params 携带参数
     */
    void trackTimedEvent(String key, String type, Map<String, Object> params);

    /**
     * 错误埋点
     * @param sid 模块ID or key
     * @param eventId 事件ID
     * @param error  error
     * @param params 携带参数
     */
    void trackError(@NonNull String sid, @NonNull String eventId, @Nullable Exception error,
                    @Nullable Map<String, Object> params);

    /**
     * 计数埋点
     * @param eventId 事件ID
     * @param target  target
     * @param params 携带参数
     */
    void trackCounter(String eventId, String target, Map<String, Object> params) ;

    /**
     * Session 追踪
     * @param eventId 事件ID
     * @param type  Session 类型
     * @param currentVC 当前页面
     * @param targetVC 目标页面
     */
    void trackSession(String eventId, String type, String currentVC, String targetVC);


    /**
     * 网络请求打点
     * @param eventId 事件ID
     * @param type 类型
     * @param url URL
     */
    void trackNetwork(String eventId, String type, String url);

    /**
     * 支付追踪
     * @param eventId 事件ID
     * @param netType 网络类型
     * @param payType 支付类型
     * @param tradeType 交易类型
     */
    void trackPayment(String eventId, String netType, String payType, String tradeType);


    /**
     * 事件追踪
     * @param viewId 控件ID
     * @param text 文本
     */
    void trackAction(String viewId, String text);

    /**
     * 事件点击-click
     * @param viewId 控件ID
     * @param name 控件名称
     */
    void trackClick(String viewId, String name);

    /**
     * 页面事件追踪-screen
     * @param desc 页面描述
     */
    void trackScreen(String desc);

    /**
     * 状态事件追踪-state
     * @param viewId 控件ID
     * @param state 控件状态
     */
    void trackState(String viewId, String state);


    /**
     * 接口事件追踪-api
     * @param url 接口URL
     * @param method 请求方法
     * @param data 参数
     */
    void trackApiCall(String url, String method, String data);
}
