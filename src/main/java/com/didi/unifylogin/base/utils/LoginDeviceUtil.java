/*
 * Static wrapper that returns the device IMEI as obtained from SystemUtil.
 */
package com.didi.unifylogin.base.utils;

import com.didi.sdk.util.SystemUtil;

public class LoginDeviceUtil {

    /**
     * 获取IMEI号
     *
     * @return IMEI
     */
    public static String getIMEI() {
        return SystemUtil.getIMEI();
    }
}
