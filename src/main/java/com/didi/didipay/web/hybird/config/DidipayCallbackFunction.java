/*
 * Receives a result code and any values to send back to the JavaScript side of the bridge.
 */
package com.didi.didipay.web.hybird.config;

import androidx.annotation.Keep;

@Keep
public interface DidipayCallbackFunction {

    void onCallBack(Integer innerCode, Object... attachedValues);

}
