/*
 * Stores a single static header supplier; getHeaderProxy returns null until setHeaderProxy has
 * installed one.
 */
package com.didi.payment.base.proxy;

import java.util.HashMap;

public class HttpHeaderProxyHolder {

    public static IHeaderProxy headerProxy;

    public static IHeaderProxy getHeaderProxy() {
        return headerProxy;
    }

    public static void setHeaderProxy(IHeaderProxy headerProxy) {
        HttpHeaderProxyHolder.headerProxy = headerProxy;
    }

    public interface IHeaderProxy {
        HashMap<String, String> getHeaders();
    }
}
