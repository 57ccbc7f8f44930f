package com.weltetor.foundation.teleporterclient.utils;

/**
 * 引擎接口的返回码：0 成功，负数为失败原因。
 */
public enum ErrorCode {
    SUCCESS(0),
    ERR_NO_PERMISSION(-3),
    ERR_UNINIT_ENGINE(-4),
    ERR_ALREADY_JOIN_ROOM(-5);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
