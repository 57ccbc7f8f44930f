package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

/**
 * Business-side view of the location data: recent, cached and historical fixes, Wi-Fi info and the
 * output packet.
 */
public interface IDIDILocBusinessHelper {



    /**
     * 获取指定位置类型的位置
     * @param key 位置类型
     * @return 符合位置类型的位置
     */

    DIDILocation getLocationAt(int key);

    /**
     * 获取最新的位置列表
     *
     * @param count 长度
     * @return 位置列表
     */
    List<DIDILocation> getRecentLocations(int count);

    /**
     * Wi-Fi entries use the LocDataDef.LocWifiInfo model, not the platform ScanResult.
     */
    List<LocDataDef.LocWifiInfo> getWifiInfos();

    /**
     * 获取缓存位置列表
     *
     * @param count 长度
     * @return 位置列表
     */
    List<DIDILocation> getOfflineLocations(int count);
    /**
     * 获取输出数据包内容
     * @return 数据字节数组
     */
    byte[] getPacketBytes();


    void destroy();

    String getSessionId();


    String getCellToken();

    /**
     * Takes an interval rather than a count, unlike getRecentLocations and getOfflineLocations.
     */
    List<DIDILocation> getHistory(int interval);

    void init(Context context);

}
