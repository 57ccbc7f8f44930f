/*
 * Reads the SSID of the current Wi-Fi connection for script code through the application context's
 * WifiManager. It falls back to an empty string when the service is absent, Wi-Fi is switched off,
 * or no connection info is returned.
 */
package com.didi.hummerx2.privateinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

@HMComponent("HMXSensitiveInfo")
@Keep
public class HMXSensitiveInfo extends Component {

  private final static String TAG = "HMXSensitiveInfo";

  public HMXSensitiveInfo(HummerContext hummerContext) {
    super(hummerContext);
  }

  @HMMethod("getWifiSSID")
  public static String getWifiSSID(Context context) {
    WifiManager wifiManager =
            (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

    if (wifiManager != null) {
      if (wifiManager.isWifiEnabled()) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
          // WifiInfo can wrap the name in double quotes; the string is returned exactly as
          // reported, quotes included.
          return wifiInfo.getSSID();
        }
      }
    }
    return "";
  }
}
