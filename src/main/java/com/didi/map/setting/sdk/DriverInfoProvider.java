/*
 * Builds a new MapSettingDriverInfo on every call from the user info returned by
 * UserInfos.a().b(), passing 30023 (the value of HaiTunMapSettingManager.HAITUN_BIZ) as the second
 * argument. DefaultSettingStorage calls it whenever its driver info is null or default.
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.maprepo.settinguserinfo.UserInfoProvider;
import com.maprepo.settinguserinfo.UserInfos;

public class DriverInfoProvider {
    public static MapSettingDriverInfo getDriverInfo(Context context) {
        MapSettingDriverInfo info = new MapSettingDriverInfo();
        UserInfoProvider userInfo = UserInfos.a().b();
        info.setDriverInfo(userInfo.getUserId(), 30023, userInfo.getPhoneNumber(), userInfo.getToken(), userInfo.a(), userInfo.c(context));
        return info;
    }

}
