/*
 * Receives the openid bind result: VerifyOpenidUtil passes WeChat's extMsg as the token and null
 * as the error.
 */
package com.didi.payment.auth.open.feature.callback;

public interface VerifyOpenidCallback {
    void onSuccess(String token);
    void onFailure(String error);
}
