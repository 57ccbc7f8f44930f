package com.mivalio.alvilix.driver.bridge.manager.sound;

/**
 * 定义需要播放的铃声
 */
public enum Ringtone {
    /**
     * Each constant is a key in SoundPoolManager.soundIdMap; a ringtone with no loaded sound plays
     * nothing.
     */
    WORK_ON,
    WORK_OFF,
    ORDER_NEW,//new order
    ORDER_TIMEOUT,//timeout
    ORDER_RELEASE,//order release
    ORDER_ONLINE_PAY,//pay online
    ORDER_NEW_SUPER,//super order
    ORDER_NEW_SHARE,//share
    ORDER_NEW_PRE,//pre order
    ORDER_FORCE_ACCEPTED,//invite order
    ORDER_SUPER_TIMEOUT,//super timeout
    ORDER_FAILED,
    ORDER_CANCEL,
    ORDER_ROBBED,
    WAITTING_TIMEOUT,//waiting timeout
    TCP_UNCONNECT,//TCP_UNCONNECT
    LEVEL_UP,
    MSG_ARRIVE,//message arrive
    MSG_TTS_START,//voice start
    AUTOPAY_PROCESSING,//self-payment in progress
    ALARM_ACCETPED,//Security alarm accepted
    CONFIRM_SAFETY,//do safety check
    SAFETY_NOT_CONFIRMED,//safety not checked
    SAFETY_DRIVE,//safety drives
}
