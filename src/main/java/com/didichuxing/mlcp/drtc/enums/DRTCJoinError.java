package com.didichuxing.mlcp.drtc.enums;

/** What joinRTCSession answers: 0 once the join has begun, else why it could not begin. */
public enum DRTCJoinError {
    JOIN_SUCCESS(0),
    IN_CALLING(1),
    GET_SESSION_INFO_FAILED(2),
    DRTC_SESSION_START_FAILED(3);

    private final int code;

    DRTCJoinError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
