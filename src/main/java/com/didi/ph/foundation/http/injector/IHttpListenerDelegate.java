package com.didi.ph.foundation.http.injector;

import com.didichuxing.kop.listener.IHttpListener;

/**
 * Listener代理
 */
public interface IHttpListenerDelegate {
    <V> IHttpListener<V> createHttpListener(IHttpListener<V> iHttpListener, String url, String traceId);
}
