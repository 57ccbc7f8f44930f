/*
 * Carries the result of a BLE operation as a numeric code, a message, an optional data object and
 * throwable, plus success and failed flags. Predefined static responses name common outcomes such
 * as SUCCESS (code 0) or CONNECT_FAILED (1002). Equality compares only the code and the failed
 * flag.
 */
package com.didi.bike.bluetooth.easyble.constant;

public class BleResponse {
    public int code = 0;
    private boolean success = false;
    /**
     * Set only by failure(); it is what makes failure() unequal to success() even though both have
     * code 0.
     */
    private boolean failed = false;
    public String msg = "";
    private Object data;
    public Throwable throwable;

    public static final int CONNECT_ERROR = 2000;

    public BleResponse(int code) {
        this.code = code;
    }

    public BleResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public BleResponse(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public BleResponse(int code, String msg, Throwable throwable) {
        this.code = code;
        this.msg = msg;
        this.throwable = throwable;
    }

    private BleResponse(boolean success) {
        this.success = success;
    }

    private BleResponse(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public static BleResponse success() {
        return new BleResponse(true);
    }

    public static BleResponse failure() {
        BleResponse response = new BleResponse(false);
        response.failed = true;
        return response;
    }

    /**
     * Leaves both success and failed false, so of(0, ...) equals SUCCESS whatever the message.
     */
    public static BleResponse of(int code, String msg) {
        return new BleResponse(false, code, msg);
    }

    /**
     * Sets data on this same instance and returns it, so the call can be chained after a factory
     * method.
     */
    public BleResponse withData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "result-> "
                + "code: " + code
                + ", msg: " + msg
                + ", data: " + data
                ;
    }

    public static BleResponse SUCCESS = new BleResponse(0, "成功");


    public static BleResponse BLUETOOTH_UNAVAILABLE = new BleResponse(888, "手机蓝牙不可用，请尝试重启蓝牙后开锁");

    public static BleResponse LOW_ANDROID_VERSION = new BleResponse(999, "您手机系统版本（Android4.3及以下）较低，请升级后使用（");

    public static BleResponse DEVICE_NOT_FOUND = new BleResponse(1001, "未扫描到目标设备，请尝试重启蓝牙后开锁");
    public static BleResponse NEW_SCAN_STARTED = new BleResponse(899, "新扫描启动了");

    public static BleResponse OPERATE_TIMEOUT = new BleResponse(1013, "操作超时，请尝试重新开锁");
    public static BleResponse CONNECT_FAILED = new BleResponse(1002, "无法连接设备，请尝试重启蓝牙后开锁");
    public static BleResponse DEVICE_NOT_FOUND_RETRY = new BleResponse(2100, "未扫描到目标设备，请尝试重启蓝牙后开锁");
    public static BleResponse SYSTEM_SCANNER_NOT_FOUND = new BleResponse(1014,"系统scanner未取到，请检查手机蓝牙是否开启");

    public static BleResponse MAC_ABNORMAL = new BleResponse(3001, "mac地址出现异常，请联系产品同学解决");

    public static BleResponse LOCK_ABNORMAL = new BleResponse(3002, "锁出现异常，请联系产品同学解决");

    @Override
    public int hashCode() {
        // Hashes only the code, which keeps it consistent with equals: responses that are equal by
        // code and failed flag always share a hash.
        return Integer.valueOf(code).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BleResponse)) {
            return false;
        }
        // Message, data, throwable and the success flag are ignored; for example failure() has
        // code 0 and failed true, so it does not equal SUCCESS (code 0, failed false), while
        // success() does.
        return code == ((BleResponse) obj).code && failed == ((BleResponse) obj).failed;
    }
}
