package com.didi.sdk.security;

import android.content.Context;

import com.didi.sdk.util.SUUIDHelper;
import com.didi.support.device.DeviceUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * The ids that identify this device and install to the servers: init with the application
 * first, then the device id, the install's uuid and the security id (suuid).
 */
public class SecurityUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        WsgSecInfo.init(sContext);
    }

    public static String getDeviceId() {
        return sContext == null ? "" : DeviceUtils.getDeviceId(sContext);
    }

    public static String getUUID() {
        return sContext == null ? "" : DeviceUtils.getUuid(sContext);
    }

    public static String getSUUID() {
        return SUUIDHelper.getDiDiSUUID();
    }
}
