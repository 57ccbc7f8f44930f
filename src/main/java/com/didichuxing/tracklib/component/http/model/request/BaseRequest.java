package com.didichuxing.tracklib.component.http.model.request;

import java.util.UUID;

/**
 * A request of the tracker's gateway API. Its public fields are the request's parameters; the
 * id, priority and retry settings steer the queue and the cache of failed requests (the cache
 * keeps only requests that support it).
 */
public abstract class BaseRequest {
    public static final int DEFAULT_PRIORITY = 0;
    public static final int DEFAULT_MAX_RETRY_COUNT = 3;
    public static final int DEFAULT_RETRY_INTERVAL = 60 * 1000;

    /** When the request was made; the cache keys a request's stored files by it. */
    public long createTime = System.currentTimeMillis();

    private String requestId = UUID.randomUUID().toString();

    /** The gateway API's name, e.g. "pf.dss.startJourney". */
    public abstract String getApi();

    public String getRequestId() {
        return requestId;
    }

    /** Requests with a lower value are sent first. */
    public int getPriority() {
        return DEFAULT_PRIORITY;
    }

    public int getMaxRetryCount() {
        return DEFAULT_MAX_RETRY_COUNT;
    }

    /** Milliseconds to wait before a failed request is tried again. */
    public int getRetryInterval() {
        return DEFAULT_RETRY_INTERVAL;
    }

    /** Whether a failed request is kept and tried again later. */
    public boolean isSupportCache() {
        return false;
    }
}
