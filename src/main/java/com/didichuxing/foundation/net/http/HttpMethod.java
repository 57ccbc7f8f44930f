package com.didichuxing.foundation.net.http;

/**
 * HTTP request methods.
 */
public enum HttpMethod {
    GET,
    HEAD,
    POST,
    PUT,
    DELETE,
    PATCH;

    /** Whether the method sends a body. */
    public boolean permitsRequestBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }
}
