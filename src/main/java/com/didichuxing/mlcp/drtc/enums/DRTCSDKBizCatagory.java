package com.didichuxing.mlcp.drtc.enums;

/** The kind of call the SDK is carrying, set once a call is established. */
public enum DRTCSDKBizCatagory {
    Standard,
    VoIP
}
