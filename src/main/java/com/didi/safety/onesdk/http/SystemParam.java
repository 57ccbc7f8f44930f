package com.didi.safety.onesdk.http;

import android.content.Context;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * The data JSON of a request that has nothing of its business to send: the device and SDK facts,
 * under the keys the OneSDK's events carry them.
 */
public class SystemParam {
    public String sdk_version;
    public String model;
    public String brand;
    public String os_version;
    public String app_version;
    public String package_name;

    public SystemParam() {
        Context context = OneSdkManager.getAppContext();
        sdk_version = OneSdkManager.getSdkVersion();
        model = WsgSecInfo.getModel(context);
        brand = WsgSecInfo.getBrand(context);
        os_version = WsgSecInfo.getOsVersion(context);
        app_version = WsgSecInfo.getAppVersion(context);
        package_name = WsgSecInfo.getPackageName(context);
    }
}
