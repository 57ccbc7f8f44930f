package com.didichuxing.tracklib.common;

/**
 * 行为录音事件类型
 */
public interface CallRecordEventId {

    /**
     * 摘机事件
     */
    int OFF_HOOK = 1;

    /**
     * 到挂机事件的最大速度
     */
    int MAX_SPEED = 3;

    /**
     * 挂机事件
     */
    int HUNG_UP = 2;
}
