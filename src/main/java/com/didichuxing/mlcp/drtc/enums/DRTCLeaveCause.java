package com.didichuxing.mlcp.drtc.enums;

/** Why a session was left, as the SDK logs it. */
public enum DRTCLeaveCause {
    ClientInvoke,
    JoinFailed,
    Disconnect,
    HangupByRemote,
    SeDestroy
}
