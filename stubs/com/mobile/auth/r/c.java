package com.mobile.auth.r;

/**
 * Part of the stand-in for the carrier phone-number auth SDK (see PhoneNumberAuthHelper): the
 * SDK's settings that a carrier's task starts with (how long a carrier request may take).
 */
public class c {
    private final long requestTimeoutMs;

    public c(long requestTimeoutMs) {
        this.requestTimeoutMs = requestTimeoutMs;
    }

    public long getRequestTimeoutMs() {
        return requestTimeoutMs;
    }
}
