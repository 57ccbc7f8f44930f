package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.IWifiManagerWrapper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef.LocWifiInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.DIDIWifiManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell.IDIDIWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The location SDK's Wi-Fi: the platform's scan results and connection through DIDIWifiManager
 * (which keeps each answer for the SDK's cache time), and the scanned access points as the SDK's
 * LocWifiInfo entries, strongest first.
 */
public class WifiManagerWrapper implements IWifiManagerWrapper {

    private static final String NO_MAC = "02:00:00:00:00:00";

    private volatile IDIDIWifiManager wifiManager;

    private WifiManagerWrapper() {
    }

    public static WifiManagerWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        wifiManager = DIDIWifiManager.getInstance(context);
    }

    @Override
    public boolean isEnabled() {
        IDIDIWifiManager manager = wifiManager;
        return manager != null && manager.isWifiEnabled();
    }

    @Override
    public WifiInfo getConnectionInfo() {
        IDIDIWifiManager manager = wifiManager;
        return manager == null ? null : manager.getConnectionInfo();
    }

    @Override
    public List<ScanResult> getScanResults() {
        IDIDIWifiManager manager = wifiManager;
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** The connected access point's BSSID in lower case, or null when none (or a hidden one) is connected. */
    public String getConnectedMac(WifiInfo info) {
        if (info == null || TextUtils.isEmpty(info.getBSSID()) || NO_MAC.equals(info.getBSSID())) {
            return null;
        }
        return info.getBSSID().toLowerCase();
    }

    /** The scanned access points, strongest first; with markConnected, the connected one is flagged. */
    public List<LocWifiInfo> getWifiList(boolean markConnected) {
        List<LocWifiInfo> list = new ArrayList<>();
        WifiInfo info = getConnectionInfo();
        fillWifiList(markConnected, list, getConnectedMac(info), info);
        return list;
    }

    /**
     * Adds the scanned access points to dest, strongest first, each with its age in ms; with
     * markConnected, the one whose BSSID is connectedMac is flagged.
     */
    public void fillWifiList(boolean markConnected, List<LocWifiInfo> dest, String connectedMac, WifiInfo info) {
        if (dest == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        List<LocWifiInfo> found = new ArrayList<>();
        for (ScanResult result : getScanResults()) {
            if (result == null || TextUtils.isEmpty(result.BSSID)) {
                continue;
            }
            LocWifiInfo wifi = new LocWifiInfo();
            wifi.mac = result.BSSID.toLowerCase();
            wifi.ssid = result.SSID;
            wifi.level = result.level;
            wifi.time_diff = result.timestamp > 0 ? Math.max(0, now - result.timestamp / 1000) : 0;
            wifi.connect = markConnected && wifi.mac.equals(connectedMac);
            found.add(wifi);
        }
        java.util.Collections.sort(found, (a, b) -> Integer.compare(b.level, a.level));
        dest.addAll(found);
    }

    private static class SingletonHolder {
        static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();
    }
}
