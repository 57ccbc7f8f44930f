/*
 * Argument-free success callback, used when leaving a session.
 */
package com.didi.hummerx2.internal.drtc;

public interface RTCCallback {

    void onSuccess();

}
