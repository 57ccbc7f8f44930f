/*
 * Hands out HttpClientService instances: load builds a fresh HttpClientServiceImpl on each call,
 * while loadSingleton returns one shared static instance.
 */
package com.didi.hummerx.internal.http.network;

/**
 * ServiceLoader
 * <br>
 *
 */
public class HttpServiceLoader {
    private static final HttpClientService httpClientService = new HttpClientServiceImpl();

    private HttpServiceLoader() {
    }

    public static HttpClientService load() {
        return new HttpClientServiceImpl();
    }

    public static HttpClientService loadSingleton() {
        return httpClientService;
    }
}
