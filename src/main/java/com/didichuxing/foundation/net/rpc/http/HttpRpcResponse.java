package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.util.List;

/**
 * An HTTP response: status, reason, headers and content.
 */
public class HttpRpcResponse implements RpcResponse {

    private final HttpRpcRequest mRequest;
    private final int mStatus;
    private final String mReason;
    private final List<HttpHeader> mHeaders;
    private final HttpEntity mEntity;

    public HttpRpcResponse(HttpRpcRequest request, int status, String reason, List<HttpHeader> headers,
                           HttpEntity entity) {
        mRequest = request;
        mStatus = status;
        mReason = reason;
        mHeaders = headers;
        mEntity = entity;
    }

    public HttpRpcRequest getRequest() {
        return mRequest;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getReason() {
        return mReason;
    }

    public List<HttpHeader> getHeaders() {
        return mHeaders;
    }

    public String getHeader(String name) {
        for (HttpHeader header : mHeaders) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    public HttpEntity getEntity() {
        return mEntity;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean isSuccessful() {
        return mStatus >= 200 && mStatus < 300;
    }

    public static class Builder {

        private final HttpRpcResponse mResponse;
        private HttpEntity mEntity;

        Builder(HttpRpcResponse response) {
            mResponse = response;
            mEntity = response.mEntity;
        }

        public Builder setEntity(HttpEntity entity) {
            mEntity = entity;
            return this;
        }

        public HttpRpcResponse build() {
            return new HttpRpcResponse(mResponse.mRequest, mResponse.mStatus, mResponse.mReason,
                    mResponse.mHeaders, mEntity);
        }
    }
}
