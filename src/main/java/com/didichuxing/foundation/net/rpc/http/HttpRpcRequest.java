package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP request: method, URL, headers, body and timeouts (ms, 0 keeps the client's).
 */
public class HttpRpcRequest implements RpcRequest {

    private final String mUrl;
    private final HttpMethod mMethod;
    private final List<HttpHeader> mHeaders;
    private final HttpBody mEntity;
    private final long mConnectTimeout;
    private final long mReadTimeout;
    private final long mWriteTimeout;
    private final Object mTag;
    private final RpcClient<HttpRpcRequest, HttpRpcResponse> mRpcClient;

    private HttpRpcRequest(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        mHeaders = Collections.unmodifiableList(new ArrayList<>(builder.mHeaders));
        mEntity = builder.mEntity;
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mWriteTimeout = builder.mWriteTimeout;
        mTag = builder.mTag;
        mRpcClient = builder.mRpcClient;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public HttpMethod getMethod() {
        return mMethod;
    }

    public List<HttpHeader> getHeaders() {
        return mHeaders;
    }

    /** Value of the first header of that name (any case), or null. */
    public String getHeader(String name) {
        for (HttpHeader header : mHeaders) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    public HttpBody getEntity() {
        return mEntity;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    public Object getTag() {
        return mTag;
    }

    /** The client this request was built for, or null. */
    public RpcClient<HttpRpcRequest, HttpRpcResponse> getRpcClient() {
        return mRpcClient;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return mMethod + " " + mUrl;
    }

    public static class Builder {

        private String mUrl;
        private HttpMethod mMethod = HttpMethod.GET;
        private final List<HttpHeader> mHeaders = new ArrayList<>();
        private HttpBody mEntity;
        private long mConnectTimeout;
        private long mReadTimeout;
        private long mWriteTimeout;
        private Object mTag;
        private RpcClient<HttpRpcRequest, HttpRpcResponse> mRpcClient;

        public Builder() {
        }

        Builder(HttpRpcRequest request) {
            mUrl = request.mUrl;
            mMethod = request.mMethod;
            mHeaders.addAll(request.mHeaders);
            mEntity = request.mEntity;
            mConnectTimeout = request.mConnectTimeout;
            mReadTimeout = request.mReadTimeout;
            mWriteTimeout = request.mWriteTimeout;
            mTag = request.mTag;
            mRpcClient = request.mRpcClient;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setMethod(HttpMethod method, HttpBody body) {
            mMethod = method;
            mEntity = body;
            return this;
        }

        public Builder get(String url) {
            return setUrl(url).setMethod(HttpMethod.GET, null);
        }

        public Builder post(HttpBody body) {
            return setMethod(HttpMethod.POST, body);
        }

        public Builder post(String url, HttpBody body) {
            return setUrl(url).post(body);
        }

        public Builder put(HttpBody body) {
            return setMethod(HttpMethod.PUT, body);
        }

        public Builder addHeader(String name, String value) {
            mHeaders.add(new SimpleHttpHeader(name, value));
            return this;
        }

        public Builder addHeaders(HttpHeader... headers) {
            Collections.addAll(mHeaders, headers);
            return this;
        }

        public Builder removeHeaders(String name) {
            for (int i = mHeaders.size() - 1; i >= 0; i--) {
                if (mHeaders.get(i).getName().equalsIgnoreCase(name)) {
                    mHeaders.remove(i);
                }
            }
            return this;
        }

        public Builder setConnectTimeout(long millis) {
            mConnectTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(long millis) {
            mReadTimeout = millis;
            return this;
        }

        public Builder setWriteTimeout(long millis) {
            mWriteTimeout = millis;
            return this;
        }

        public Builder setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Builder setRpcClient(RpcClient<HttpRpcRequest, HttpRpcResponse> client) {
            mRpcClient = client;
            return this;
        }

        public HttpRpcRequest build() {
            if (mUrl == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRpcRequest(this);
        }
    }
}
