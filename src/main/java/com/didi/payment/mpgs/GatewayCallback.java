/*
 * Reports a gateway call's result: a GatewayMap response or a Throwable.
 */
package com.didi.payment.mpgs;

public interface GatewayCallback {
    void onSuccess(GatewayMap response);
    void onError(Throwable throwable);
}
