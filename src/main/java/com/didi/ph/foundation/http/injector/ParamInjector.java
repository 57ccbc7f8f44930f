/*
 * Supplies common request parameters, with one variant that takes a login token.
 */
package com.didi.ph.foundation.http.injector;

import java.util.Map;

/**
 * 接口公共参数注入
 */
public interface ParamInjector {

    /**
     * 获取签名参数
     */
     Map<String, String> getBaseParams(String token);

     Map<String, Object> getBaseParams();
}
