/*
 * Contract for starting and stopping location updates and for reading the last known location,
 * with results sent to a LocationCallback.
 */
package com.didi.ph.foundation.service.location;

import android.content.Context;

public interface LocationService {
    /**
     * These code and message pairs match the int and String arguments of LocationCallback.onError.
     */
    int ERR_CODE_NO_LOCATION_PERMISSION = 1001;
    String ERR_MSG_NO_LOCATION_PERMISSION = "ERROR_NO_LOCATION_PERMISSION";
    int ERR_CODE_NO_LOCATION_SERVICE = 1002;
    String ERR_MSG_NO_LOCATION_SERVICE = "ERROR_NO_LOCATION_SERVICE";

    /**
     * 停止定位
     */
    void stopLocation();

    /**
     * 开始定位
     */
    void startLocation(Context context, LocationCallback callback, long minTime, long minDistance);

    void getLastLocation(Context context, LocationCallback callback);
}
