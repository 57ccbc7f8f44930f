package com.didi.ph.foundation.http.injector;

import java.util.Map;

/**
 * Header注入
 */
public interface HeaderInjector {

    /**
     * 获取请求公共header
     */
    Map<String,String> getHeaders();
}
