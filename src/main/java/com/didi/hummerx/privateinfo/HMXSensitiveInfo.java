/*
 * Exposes getWifiSSID to JavaScript and reads the SSID of the current Wi-Fi connection from the
 * system WifiManager, obtained through the application context.
 */
package com.didi.hummerx.privateinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("HMXSensitiveInfo")
@Keep
public class HMXSensitiveInfo {

    private static final String TAG = "HMXSensitiveInfo";

    @JsMethod("getWifiSSID")
    public static String getWifiSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        // Falls back to the empty string when the Wi-Fi service is unavailable, Wi-Fi is switched
        // off, or no connection info comes back.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getSSID();
            }
        }
        return "";
    }
}
