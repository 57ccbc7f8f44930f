package com.didichuxing.kop;

import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.listener.IHttpListenerForMsgTransmission;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One gateway request as {@link KopClient} builds, signs and answers it.
 * B: the request body; N: the response's data.
 */
public class RequestParameters<B, N> {

    /** The body, sent as JSON (or as multipart text parts) and signed field by field. */
    public B body;
    /** The gateway API name. */
    public String api;
    public String apiVersion = "1.0.0";
    /** Headers that win over the client's HeaderGetter. */
    public Map<String, String> headers;
    public IHttpListener<N> listener;
    public IHttpListenerForMsgTransmission<N> transmission;
    public double latitude;
    public double longitude;
    /** Whether the caller passed a token; only then are token, userId and userRole signed. */
    public boolean hasToken;
    public String token;
    /** Sent as the didi-header-rid header when set. */
    public String requestId;
    /** The response's data class, or null to parse the response with {@link #type}. */
    public Class<N> dataClass;
    public Type type;
    public String tag;
    /** When the request was enqueued, in milliseconds. */
    public long startTime;
}
