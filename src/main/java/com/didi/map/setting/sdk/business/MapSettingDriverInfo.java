/*
 * Holds the driver identity and app fields that SettingModel copies into every settings request,
 * and decides whether that identity is too incomplete to send.
 */
package com.didi.map.setting.sdk.business;

import android.text.TextUtils;

public class MapSettingDriverInfo {
    private String driverID;
    private int bizType;
    private int businessID;
    private String phone;
    private String token;
    private String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public int getBizType() {
        return bizType;
    }

    public int getBusinessID() {
        return businessID;
    }

    public String getDriverID() {
        return driverID;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    /**
     * All six fields are replaced together and none are validated, so an empty driverID makes the
     * object count as default.
     */
    public void setDriverInfo(String driverID, int bizType, String phone, String token, int businessID, String appVersion) {
        this.driverID = driverID;
        this.bizType = bizType;
        this.phone = phone;
        this.token = token;
        this.businessID = businessID;
        this.appVersion = appVersion;
    }

    public boolean isDefaultInfo() {
        // Info counts as default when driverID is empty or, only for bizType 30023, when either
        // driverID or token is empty. SettingModel skips both fetch and push for default info.
        boolean kflyFlag = bizType == 30023 && (TextUtils.isEmpty(driverID) || TextUtils.isEmpty(token));
        return TextUtils.isEmpty(driverID) || kflyFlag;
    }

    @Override
    public String toString() {
        // phone and token are left out of this string, which SettingModel writes to its log.
        return "MapSettingDriverInfo{" +
                "driverID='" + driverID + '\'' +
                ", bizType=" + bizType +
                ", businessID=" + businessID +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
