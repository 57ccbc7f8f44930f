/*
 * Pairs an error code with a message for BLEListener.onError. Codes are 0 for success and negative
 * for each failure, and every code has a matching message constant.
 */
package com.didi.loc.btclient;

public class ErrInfo {

    /**
     * The code and the message are stored as given; nothing checks that they belong to each other,
     * so callers must pair them.
     */
    public ErrInfo(int code, String msg) {
        message = msg;
        this.code = code;
    }

    public static final int CODE_OK = 0;

    /**
     * Failure codes run from -2 to -10, and -1 is not assigned here.
     */
    public static final int CODE_BT_CLOSED = -2;
    public static final int CODE_NO_SERVICES = -3;
    public static final int CODE_GATT_NULL = -4;
    public static final int CODE_RETRY_EXCEEDED = -5;
    public static final int CODE_VERIFY_FAILED = -6;
    public static final int CODE_ADAPTER_NULL = -7;
    public static final int CODE_REQUEST_INFO_FAILED = -8;
    public static final int CODE_SET_NOTIFY_FAILED = -9;

    /**
     * These codes are separate from BLEScanner's ERR_ values, which reach ScanCallback and overlap
     * them numerically (-2 there is ERR_START_FAILED), so the two sets must not be mixed.
     */
    public static final int CODE_SCAN_FAILED = -10;

    /****************************
     *        描述信息
     ****************************/

    public static final String MSG_OK = "OK";

    /**
     * 蓝牙未开启
     */
    public static final String MSG_BT_CLOSED = "Bluetooth is closed";

    /**
     * 找不到服务
     */
    public static final String MSG_NO_SERVICES = "Don't discover services";

    /**
     * 必要的gatt为空
     */
    public static final String MSG_GATT_NULL = "Gatt from callback of connection or discovering services is null";

    /**
     * 超过最大的失败重试次数
     */
    public static final String MSG_RETRY_EXCEEDED = "Exceed max retry count";

    /**
     * 验证失败
     */
    public static final String MSG_VERIFY_FAILED = "Verify failed";

    /**
     * 关键对象为空，adapter或者device
     */
    public static final String MSG_ADAPTER_NULL = "Adapter or device null";

    /**
     * 请求服务端绑定信息失败
     */
    public static final String MSG_REQUEST_INFO_FAILED = "Request recorder info fail";

    /**
     * notify设置失败，无法获取到数据
     */
    public static final String MSG_SET_NOTIFY_FAILED = "Set notification fail";

    /**
     * 扫描异常
     */
    public static final String MSG_SCAN_FAILED = "Scan fail";

    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
