/*
 * Callback type carrying an integer state, used for incoming-call window state changes.
 */
package com.didi.hummerx2.internal.drtc;

public interface RTCStateCallback {

    void onStateChanged(int state);

}
