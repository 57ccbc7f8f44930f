package com.didichuxing.mlcp.drtc.enums;

/** Stand-in for the DRTC SDK (outside real-time call engine, not served): the SDK's call state. */
public enum DrtcSvcState {
    idle,
    onCalling,
    inCall,
    onDisconnect
}
