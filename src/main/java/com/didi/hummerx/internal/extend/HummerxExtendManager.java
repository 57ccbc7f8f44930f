/*
 * Registers the Bluetooth and Wi-Fi handlers with HummerxServiceFactory under their script-facing
 * names, creating one handler instance per name on each init call.
 */
package com.didi.hummerx.internal.extend;

import com.didi.hummerx.utils.HummerxServiceFactory;

public class HummerxExtendManager {
    public static final String HMXBLUETOOTH_STARTSCAN = "HMXBluetooth.startScan";

    public static final String HMXWIFI_GETCURRENTWIFIINFO = "HMXWiFi.getCurrentWiFiInfo";

    /**
     * 初始化各个模块
     */
    public static void init() {
        HummerxServiceFactory.register(HMXBLUETOOTH_STARTSCAN, new HMXBluetoothScanExtend());
        HummerxServiceFactory.register(HMXWIFI_GETCURRENTWIFIINFO, new HMXWiFiScanExtend());
    }

}
