/*
 * Declares a one-method callback type that receives an RTCSessionParams.
 */
package com.didi.hummerx2.internal.drtc;

public interface OnRTCCallAwakeListener {

    void a(RTCSessionParams sessionParams);

}
