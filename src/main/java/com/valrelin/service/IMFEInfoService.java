/*
 * Interface for supplying host-app details and device details as string-keyed maps.
 */
package com.valrelin.service;

import java.util.Map;

public interface IMFEInfoService {
    /** 获取宿主信息 **/
    Map<String, Object> getHostAppInfo();

    /** 获取设备信息 **/
    Map<String, Object> getDeviceInfo();

}
