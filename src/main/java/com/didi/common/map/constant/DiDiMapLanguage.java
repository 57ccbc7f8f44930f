package com.didi.common.map.constant;

/** The languages the DiDi map engine labels its map in; code is the engine's language number. */
public enum DiDiMapLanguage {
    LAN_CHINESE(0),
    LAN_ENGLISH(1),
    /** Traditional Chinese. */
    LAN_CHINESE_FON(2);

    public final int code;

    DiDiMapLanguage(int code) {
        this.code = code;
    }
}
