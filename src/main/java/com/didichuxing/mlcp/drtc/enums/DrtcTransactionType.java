package com.didichuxing.mlcp.drtc.enums;

/** The kinds of request a session sends to the signalling server, each answered under its transaction id. */
public enum DrtcTransactionType {
    create,
    claim,
    attach,
    detach,
    destroy,
    message,
    trickle,
    keepalive
}
