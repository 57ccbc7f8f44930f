package com.didichuxing.mlcp.drtc.enums;

/** The transport a signalling messenger runs over. */
public enum MessengerType {
    websocket
}
