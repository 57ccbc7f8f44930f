package com.didi.daijia.camera;

/**
 * CamManager arms its enable timeout only for ConnectType.TYPE_INITIAL.
 */
public class CamConstant {

    /**
     * These codes are passed to CamListener.onStatus and compared as plain ints, so each value
     * must stay distinct.
     */
    public interface ErrorCode {

        // BLE 已连接
        int CONNECTED = 1;

        // BLE 重连中
        int RECONNECTING = 2;

        // BLE 已丢失
        int LOST = 3;

        // 未绑定车记
        int NO_DEVICE_BOUND = 4;

        // 手机不支持蓝牙功能
        int BLE_NOT_SUPPORTED = 5;

        // 权限不足
        int PERMISSION_DENIED = 6;

        // 开启蓝牙失败
        int ENABLE_BLE_FAILED = 7;

        // 扫描超时
        int SCAN_TIMEOUT = 8;

        // 连接失败
        int CONNECT_FAILED = 9;

    }


    /**
     * 蓝牙连接类型
     */
    public interface ConnectType {

        // 首次连接
        int TYPE_INITIAL = 1;

        // 重新连接
        int TYPE_RECONNECT = 2;

    }
}
