package com.didichuxing.mlcp.drtc.enums;

/** The requests a SIP plugin handle sends, by the names the plugin reads in "request". */
public enum DrtcMessageType {
    register,
    call,
    update,
    hangup,
    dtmf_info
}
