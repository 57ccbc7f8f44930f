/*
 * Answers the script call for current Wi-Fi info. It gathers the network list, the Wi-Fi switch
 * state and the location permission from WiFiManager on the calling thread and packs them into one
 * WiFiModule. Only the delivery to the callback is posted to the UI thread, and the method returns
 * null.
 */
package com.didi.hummerx.internal.extend;

import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.utils.HummerxServiceFunc;

import java.util.List;

public class HMXWiFiScanExtend implements HummerxServiceFunc {

    @Override
    public Object callFunc(Context context, Object param, final JSCallback callback, JSCallback failCallback) {
        WiFiManager wiFiManager = new WiFiManager();
        List<WiFiManager.WiFiInfo> wiFiList = wiFiManager.getCurrentWifiList();
        boolean wifiEnabled = wiFiManager.isWifiEnabled(context);
        boolean permission = wiFiManager.checkPermission(context);

        final WiFiManager.WiFiModule wiFiModule = new WiFiManager.WiFiModule();
        // Booleans become 1 or 0, so granted permission with Wi-Fi switched off gives
        // permissionStatus 1 and functionalStatus 0.
        wiFiModule.setPermissionStatus(permission ? 1 : 0);
        wiFiModule.setFunctionalStatus(wifiEnabled ? 1 : 0);
        wiFiModule.setWifiList(wiFiList);

        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.call(wiFiModule);
                }
            }
        });
        return null;
    }

}
