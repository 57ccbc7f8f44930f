/*
 * Abstraction over the platform Wi-Fi manager: after init with a Context, it reports whether Wi-Fi
 * is on, the current connection and the latest scan results.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface IWifiManagerWrapper {

    /**
     * 检查wifi是否开启
     *
     * @return 检查wifi是否开启
     */
    boolean isEnabled();

    /**
     * 获取Wifi连接信息
     *
     * @return Wifi信息
     */
    WifiInfo getConnectionInfo();

    /**
     * WiFi点列表
     *
     * @return wifi点列表
     */
    List<ScanResult> getScanResults();


    void init(Context context);
}
