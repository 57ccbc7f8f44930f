package com.didichuxing.mlcp.drtc.interfaces;

import com.didichuxing.mlcp.drtc.enums.NetworkQosLevel;

/** Receives the outcome of each network probe that {@code NetworkHelper.start} runs. */
public interface DetectCallback {
    void onDetectResult(NetworkQosLevel level);
}
