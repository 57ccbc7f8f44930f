package com.didichuxing.mlcp.drtc.enums;

/** Stand-in for the DRTC SDK (outside real-time call engine, not served): the media a call carries. */
public enum DrtcMode {
    Standard,
    OnlyAudio,
    OnlyVideo,
    NoVideo,
    SIPVOIP
}
