/*
 * Collects Wi-Fi state for the script bridge: the networks reported by the location SDK, whether
 * the system Wi-Fi switch is on, and whether fine location permission is granted.
 * getCurrentWifiList turns each SDK entry into a WiFiInfo through convert. HMXWiFiScanExtend then
 * packs the three results into a WiFiModule. The methods share no state, so they can be called in
 * any order.
 */
package com.didi.hummerx.internal.extend;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import com.didi.hummerx.internal.utils.LogUtil;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;

import java.util.ArrayList;
import java.util.List;

public class WiFiManager {

    private static final String TAG = "WiFiManager";

    /**
     * 获取当前Wifi
     */
    public List<WiFiInfo> getCurrentWifiList() {
        LogUtil.i(TAG, "getCurrentWifiList");
        // The returned list is never null: a null SDK list or null entries only leave it shorter,
        // possibly empty.
        List<WiFiInfo> wiFiInfoList = new ArrayList<>();
        List<LocDataDef.LocWifiInfo> wifiInfos = DIDILocBusinessHelper.getInstance().getWifiInfos();
        if (wifiInfos != null) {
            for (LocDataDef.LocWifiInfo info : wifiInfos) {
                if (info != null) {
                    WiFiInfo wiFiInfo = convert(info);
                    wiFiInfoList.add(wiFiInfo);
                }
            }
        }
        return wiFiInfoList;
    }

    /**
     * wifi是否打开
     */
    public boolean isWifiEnabled(Context context) {
        LogUtil.i(TAG, "getCurrentWifiList");
        if (context == null) {
            return false;
        }
        // A null context, a missing service and a thrown exception all yield false, so a false
        // result cannot distinguish a switched-off radio from a failed query.
        boolean enable = false;
        try {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                enable = wifiManager.isWifiEnabled();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "isWifiEnabled failed", e);
        }
        return enable;
    }

    /**
     * 是否有权限
     */
    public boolean checkPermission(Context context) {
        // Only ACCESS_FINE_LOCATION is checked, so the result reflects that single grant.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public WiFiInfo convert(LocDataDef.LocWifiInfo locWifiInfo) {
        WiFiInfo wiFiInfo = new WiFiInfo();
        // MAC and SSID pass through Const.g before being stored. The level and time difference are
        // copied directly, and the connect flag becomes 1 or 0.
        wiFiInfo.BSSID = Const.g(locWifiInfo.mac);
        wiFiInfo.ssid = Const.g(locWifiInfo.ssid);
        wiFiInfo.RSSI = locWifiInfo.level;
        wiFiInfo.timDiff = locWifiInfo.time_diff;
        wiFiInfo.connectState = locWifiInfo.connect ? 1 : 0;
        return wiFiInfo;
    }

    /**
     * Payload for the script callback. HMXWiFiScanExtend sets functionalStatus to 1 when Wi-Fi is
     * on and permissionStatus to 1 when location permission is granted, and sets each to 0
     * otherwise.
     */
    public static class WiFiModule {
        public int functionalStatus;
        public int permissionStatus;
        List<WiFiInfo> wifiList;

        public int getFunctionalStatus() {
            return functionalStatus;
        }

        public int getPermissionStatus() {
            return permissionStatus;
        }

        public List<WiFiInfo> getWifiList() {
            return wifiList;
        }

        public void setFunctionalStatus(int functionalStatus) {
            this.functionalStatus = functionalStatus;
        }

        public void setPermissionStatus(int permissionStatus) {
            this.permissionStatus = permissionStatus;
        }

        public void setWifiList(List<WiFiInfo> wifiList) {
            this.wifiList = wifiList;
        }
    }

    public static class WiFiInfo {
        /**
         * Wifi名称（ssid)
         */
        public String ssid;
        /**
         * Wifi地址（BSSID)
         */
        public String BSSID;
        /**
         * 信号强度（RSSI）
         */
        public long RSSI;
        /**
         * 时间差
         */
        public long timDiff;
        /**
         * 连接状态; 0-未连接；1-已连接
         */
        public int connectState;
    }
}
