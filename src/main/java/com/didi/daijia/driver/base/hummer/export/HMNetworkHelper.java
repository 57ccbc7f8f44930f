/*
 * Answers questions about network and device status for scripts, using static methods that
 * delegate to CommonUtils, NetworkStateManager and DeviceUtils.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.content.Context;

import com.didi.alvilix.driver.base.module.network.NetworkStateManager;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.daijia.driver.base.utils.DeviceUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("NetworkHelper")
@KeepClassMember
public class HMNetworkHelper {
    @JsMethod("getWifiSSID")
    public static String getWifiSSID(Context context) {
        return "";
    }

    @JsMethod("isAirplaneModeOn")
    public static boolean isAirplaneModeOn(Context context) {
        // The context passed in is not used by this check.
        return CommonUtils.isAirplaneModeOn();
    }

    @JsMethod("isDataOn")
    public static boolean isDataOn(Context context) {
        // isDataOn and isSimReady both pass on the application context taken from the given one,
        // so the context must be non-null.
        return NetworkStateManager.isDataOn(context.getApplicationContext());
    }

    @JsMethod("isSimReady")
    public static boolean isSimReady(Context context) {
        return DeviceUtils.isSimReady(context.getApplicationContext());
    }

    @JsMethod("currentNetState")
    public static int currentNetState(){
        // Returns the int code from syncNetWorkState unchanged, using the shared
        // NetworkStateManager instance instead of a context.
        return NetworkStateManager.getInstance().syncNetWorkState();
    }
}
