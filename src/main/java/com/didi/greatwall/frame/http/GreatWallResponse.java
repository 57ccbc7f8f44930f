package com.didi.greatwall.frame.http;

import java.io.Serializable;

/**
 * The gateway's envelope around a flow request's answer: the gateway's own code (200 when the
 * request got through, see {@link GreatWallHttp#getHttpAction}) and the business data.
 */
public class GreatWallResponse<T> implements Serializable {

    public int apiCode;
    public String apiMsg;
    public T data;

    public int getCode() {
        return apiCode;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "GreatWallResponse{apiCode=" + apiCode + ", apiMsg=" + apiMsg + ", data=" + data + "}";
    }
}
