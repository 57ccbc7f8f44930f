/*
 * Serializable response pairing a vehicle type id with its manual URL and the time it was cached.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.driver.response;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

@KeepAnnotation
public class VehicleManualResponse implements Serializable {

    public long cacheTs;	// 缓存时间

    public String typeId;       // 车辆typeId
    public String manualUrl;    // 车辆说明书地址

}
