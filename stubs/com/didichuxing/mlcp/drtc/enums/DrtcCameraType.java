package com.didichuxing.mlcp.drtc.enums;

/** Stand-in for the DRTC SDK (outside real-time call engine, not served): which camera a call uses. */
public enum DrtcCameraType {
    FrontFace,
    BackFacing
}
