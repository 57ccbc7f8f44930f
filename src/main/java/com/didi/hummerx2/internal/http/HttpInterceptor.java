/*
 * Lets host code claim a request before HMXIHttpClient sends it; returning true stops both the
 * client and any later interceptors.
 */
package com.didi.hummerx2.internal.http;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;

/**
 * 拦截器接口
 */
public interface HttpInterceptor {

    boolean intercept(final HummerContext hummerContext,
                      final HMXIHttpClient.Request req,
                      final JsiFunction success,
                      final JsiFunction error);
}
