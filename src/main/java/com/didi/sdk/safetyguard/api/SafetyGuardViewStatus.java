package com.didi.sdk.safetyguard.api;

public class SafetyGuardViewStatus {

    // 0 默认 1 停止 2 录制中 3 永久拒绝 4 系统版本过低 5 系统异常
    public static final int RECORD_INVALID_VALUE = 0;
    public static final int RECORD_STATUS_STOP = 1;//  停止
    public static final int RECORD_STATUS_RECORDING = 2; // 录音状态
    public static final int RECORD_STATUS_CLOSED_NO_PERMISSION = 3; // 永久拒绝
    public static final int RECORD_STATUS_CLOSED_LOW_VERSION = 4; // 系统低版本
    public static final int RECORD_STATUS_CLOSED_EXCEPTION = 5; // 系统异常

    // 0 安全中心 1 录音停止 2 正在录音 3 录音失败-不再提示 4 录音失败-系统低版本 5 录音失败-系统异常
    public static final int SHIELD_STATUS_SAFETY_CENTER = 0; // 安全中心
    public static final int SHIELD_STATUS_RECORD_STOP = 1;// 录音中止
    public static final int SHIELD_STATUS_RECORD_START = 2; // 录音状态
    public static final int SHIELD_STATUS_RECORD_FAILED_NO_PERMISSION = 3; // 永久拒绝
    public static final int SHIELD_STATUS_RECORD_FAILED_LOW_VERSION = 4; // 系统低版本
    public static final int SHIELD_STATUS_RECORD_FAILED_EXCEPTION = 5; // 系统异常
}
