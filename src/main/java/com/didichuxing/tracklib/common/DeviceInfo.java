package com.didichuxing.tracklib.common;

import com.didichuxing.tracklib.BizInfo;
import com.didichuxing.tracklib.BizManager;

/**
 * The driver this device tracks for, as the requests name it: the first business's driver id,
 * business type and token. Before any business is added there is no driver: null ids and type -1.
 */
public class DeviceInfo {

    public static String getDid() {
        DriverInfo driver = driver();
        return driver == null ? null : driver.getId();
    }

    public static int getBizType() {
        return BizManager.getInstance().getFirstBizType();
    }

    public static String getToken() {
        DriverInfo driver = driver();
        return driver == null ? null : driver.getToken();
    }

    private static DriverInfo driver() {
        BizInfo info = BizManager.getInstance().getFirstBizInfo();
        return info == null ? null : info.getDriverInfo();
    }
}
