/*
 * Declares the Wi-Fi calls that both the wrapper and its caching dynamic proxy expose;
 * Proxy.newProxyInstance needs this interface to build the proxy.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

/**
 * 考虑各个系统的兼容性
 */
public interface IDIDIWifiManager {

    public List<ScanResult> getScanResults();

    public boolean isWifiEnabled();

    public WifiInfo getConnectionInfo();

    public boolean startScan();

    public boolean isScanThrottled();

    public int getWifiState();
}
