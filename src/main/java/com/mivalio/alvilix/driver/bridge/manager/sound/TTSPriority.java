package com.mivalio.alvilix.driver.bridge.manager.sound;

/**
 * 播放TTS的优先级
 */
public enum TTSPriority {
    /**
     * Constants the caller picks; TTSManager maps P2-P4 to HIGH/NORMAL/LOW.
     */
    P1,//立即，不中断
    P2,//最高，中断
    P3,//正常，中断
    P4,//最低，中断
    P5,//中断
    ;

    /**
     * Numeric engine priorities; larger means more urgent. P5 uses 0.
     */
    public static final int LOW = 1;
    public static final int NORMAL = 5;
    public static final int HIGH = 10;
}
