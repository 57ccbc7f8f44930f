package com.didichuxing.tracklib.cache.retry;

import com.didichuxing.tracklib.component.http.model.request.BaseRequest;

/**
 * 网络重试
 */
public interface IRetryManager {

    /**
     * 初始化，添加网络状态监听
     */
    void init();

    /**
     * 请求重试
     */
    void retryRequest(BaseRequest baseRequest);

    /**
     * 查询并重试所有请求
     */
    void retryRequests();
}
