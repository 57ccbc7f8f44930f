package com.didi.loc.btclient;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * Callback surface that BLEInteraction reports through; BTManager supplies the only implementation
 * shown here.
 */
public interface BLEListener {

    /**
     * Status values for callers; nothing in these files reads them.
     */
    int STATUS_SUCCESS = 0;
    int STATUS_FAILURE = 1;

    /**
     * 连接/验签/绑定时出现错误回调
     */
    void onError(ErrInfo errInfo);

    /**
     * 服务下发的一段原始数据，未解析
     *
     * @param type    数据类型
     * @param rawData 数据原文内容
     */
    void onRawDataReceived(int type, byte[] rawData);

    /**
     * 服务下发的数据，已解析
     *
     * @param type 数据类型
     * @param data 对象数据
     */
    void onDataParsed(int type, BaseBLEData data);

    /**
     * 载体已向BLE模块发送完一个包的数据
     */
    void onDataSent();

    /**
     * 连接断开
     */
    void onDisconnected();

    /**
     * 验签结果
     */
    void onVerified(boolean isVerified);

}
