package com.didichuxing.mlcp.drtc.interfaces;

import com.didichuxing.mlcp.drtc.enums.DrtcCameraType;

/** Stand-in for the DRTC SDK (outside real-time call engine, not served): controls during a call. */
public interface InCallingService {
    void muteAudio(boolean mute);

    void switchCamera(DrtcCameraType cameraType);

    void enableSpeaker(boolean enable);
}
