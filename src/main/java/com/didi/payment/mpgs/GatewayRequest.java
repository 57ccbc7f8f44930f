package com.didi.payment.mpgs;

import java.util.HashMap;
import java.util.Map;

/**
 * {@code GatewayRequest} represents a HTTP API request to the gateway.
 */
class GatewayRequest {
    public GatewayRequest() {
        // Headers start empty, so callers can add entries without a null check.
        this.headers = new HashMap<String, String>();
    }

    public Gateway.Method method;
    public String url;
    public GatewayMap params;
    public Map<String, String> headers;
}
