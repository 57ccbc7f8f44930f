package com.didi.alvilix.record;

/**
 * 录音状态
 */
public @interface RecordStatus {
    /**
     * 空闲
     */
    int STATUS_IDLE = 0;
    /**
     * 录音停止
     */
    int STATUS_STOPPED = 1;
    /**
     * 开始录音
     */
    int STATUS_STARTED = 2;
    /**
     * 权限被拒
     */
    int STATUS_PERMISSION_DENIED = 3;
    /**
     * 录音暂停
     */
    int STATUS_PAUSED = 4;
    /**
     * 录音状态异常
     */
    int STATUS_ERROR = 5;
}
