/*
 * Receives the outcome of settlement verification, where success and error both carry a tel type.
 */
package com.didi.payment.auth.open.feature.callback;

public interface VerifyCallback {
    // 入驻校验完成时回调
    void onSuccess(int telType, String authType);
    // 入驻校验失败时回调
    void onError(int state, int telType);
}
