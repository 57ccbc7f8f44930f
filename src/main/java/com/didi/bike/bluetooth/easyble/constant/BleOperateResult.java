package com.didi.bike.bluetooth.easyble.constant;

/**
 * ble operate result
 */
public class BleOperateResult {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * 失败
     */
    public static final int FAILURE = -1;
    /**
     * 错误
     */
    public static final int ERROR = -2;
    /**
     * 服务不可用
     */
    public static final int SERVICE_NOT_EXIST = -3;
    /**
     * 超时
     */
    public static final int TIMEOUT = -4;
    /**
     * 取消
     */
    public static final int CANCELLED = -5;
}
