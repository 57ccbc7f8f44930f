/*
 * Callback type for the SDK initialize result and for its release notice.
 */
package com.didi.hummerx2.internal.drtc;

public interface OnRTCInitializeListener {

    void onSDKInitializeResult(String tag, int statusCode);

    void onRTCReleased();

}
