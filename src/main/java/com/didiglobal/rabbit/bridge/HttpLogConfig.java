/*
 * Chooses the HttpLoggingInterceptor level for each OkHttp request. DEFAULT ignores the request
 * and returns Level.BODY every time.
 */
package com.didiglobal.rabbit.bridge;

import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;

import okhttp3.Request;

public interface HttpLogConfig {
    HttpLogConfig DEFAULT = new HttpLogConfig() {
        @Override
        public HttpLoggingInterceptor.Level getLevel(Request request) {
            return HttpLoggingInterceptor.Level.BODY;
        }
    };

    /**
     * 日志分级
     */
    HttpLoggingInterceptor.Level getLevel(Request request);

}
