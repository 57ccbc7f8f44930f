/*
 * Static helpers that send setting calls to the ISettingStorage matching the current user's biz
 * type from UserInfos.a().b(). getInstance asks MapSettingManager for the extra storage of that
 * biz type. clearAllSettings resolves that storage and clears it, returning false without touching
 * storage when the context is null. isDriverClient compares the biz type with DRIVER_BIZ (30022).
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.extra.ISettingStorage;
import com.maprepo.settinguserinfo.UserInfos;

public class HaiTunMapSettingManager {

    private static final String TAG = "HaiTunMapSettingManager";

    public static final int HAITUN_BIZ = 30023;
    public static final int DRIVER_BIZ = 30022;


    /**
     * No instances; every member is static.
     */
    private HaiTunMapSettingManager() {

    }



    public static boolean isDriverClient() {
        return UserInfos.a().b() != null && UserInfos.a().b().getBizType() == DRIVER_BIZ;
    }
    public static ISettingStorage getInstance(Context context) {

        return MapSettingManager.getInstance(context).getExtraStorage(UserInfos.a().b().getBizType());
    }

    public static boolean clearAllSettings(Context context) {
        if (context == null) {
            MapSettingLog.log2sd(TAG, "clearAllSettings but context is null");
            return false;
        }

        ISettingStorage map = getInstance(context);
        return map.clearAllSettings();

    }
}
