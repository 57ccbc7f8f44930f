/*
 * Holds the timeouts, default headers and hostname verifier for the HTTP client. It is filled
 * through a Builder whose setters return the builder for chaining, and build copies the builder's
 * current values into a new config.
 */
package com.didi.payment.base.net;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;

/**
 * http配置类，用于http的初始化
 */
public class HttpConfig {
    /**
     * Each timeout defaults to 10000 in the Builder and is passed unchanged to the client's
     * timeout setters.
     */
    public long connectTimeout;
    public long readTimeout;
    public long writeTimeout;
    /**
     * Null unless set. PayHttpManager puts these into each request first, so caller headers with
     * the same key replace them.
     */
    public Map<String,String> headers;
    public HostnameVerifier hostnameVerifier;

    /**
     * The headers map is assigned, not copied, so later changes to the builder's map also show in
     * this config.
     */
    private HttpConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        hostnameVerifier = builder.hostnameVerifier;
        headers = builder.headers;
    }

    public static class Builder {
        public long connectTimeout = 10000;
        public long readTimeout = 10000;
        public long writeTimeout = 10000;
        public Map<String, String> headers;
        public HostnameVerifier hostnameVerifier;

        public HttpConfig build() {
            return new HttpConfig(this);
        }

        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }
    }
}
