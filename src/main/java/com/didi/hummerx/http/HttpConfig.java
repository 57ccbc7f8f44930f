/*
 * Carries the background injector and the request blocker for HTTP setup and is built through
 * Builder. Each setter stores its value and returns the builder for chaining, and builder() copies
 * both values into a new HttpConfig.
 */
package com.didi.hummerx.http;

import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.RequestBlocker;

public class HttpConfig {
    private BackgroundInjector backgroundInjector;
    private RequestBlocker requestBlocker;

    public HttpConfig(Builder builder) {
        // Values are read once here, so changing the builder afterwards does not affect this
        // config, and anything never set stays null.
        this.backgroundInjector = builder.backgroundInjector;
        this.requestBlocker = builder.requestBlocker;
    }

    /**
     * 获取背景注入器
     */
    public BackgroundInjector getBackgroundInjector() {
        return backgroundInjector;
    }

    /**
     * 获取请求拦截器
     */
    public RequestBlocker getRequestBlocker() {
        return requestBlocker;
    }

    public static class Builder {
        private BackgroundInjector backgroundInjector;
        private RequestBlocker requestBlocker;

        public HttpConfig builder() {
            return new HttpConfig(this);
        }

        /**
         * 设置背景注入器
         */
        public Builder setBackgroundInjector(BackgroundInjector backgroundInjector) {
            this.backgroundInjector = backgroundInjector;
            return this;
        }

        /**
         * 设置请求拦截器
         */
        public Builder setRequestBlocker(RequestBlocker requestBlocker) {
            this.requestBlocker = requestBlocker;
            return this;
        }
    }
}
