/*
 * Hands out HTTP services: getShared returns one instance made when the class loads, while create
 * builds a new one on each call.
 */
package com.didi.hummerx2.internal.http.network;

public class HttpServiceLoader {
    public static final HttpClientService shared = new HttpClientServiceImpl();

    public static HttpClientService create() {
        return new HttpClientServiceImpl();
    }

    public static HttpClientService getShared() {
        return shared;
    }
}
