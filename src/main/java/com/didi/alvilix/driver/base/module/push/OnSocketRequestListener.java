/*
 * Receives a prepare code, then the completion details, for one socket request.
 */
package com.didi.alvilix.driver.base.module.push;

public interface OnSocketRequestListener {
    void onSocketRequestPrepareCallback(int retCode);
    void onSocketRequestCompleteCallback(RequestCallbackInfo socketCallbackInfo);
}
