/*
 * Defines fetching a driver's settings from the server, with or without a completion listener, and
 * uploading them. Preferences supply the stored configuration and driver info supplies the
 * identity.
 */
package com.didi.map.setting.sdk.business.model;

import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;

public interface ISettingModel {
    void requestSettingData(MapSettingPreferences preferences, MapSettingDriverInfo driverInfo,
        SettingModel.SettingDataUpdateListener listener);

    void requestSettingData(MapSettingPreferences preferences, MapSettingDriverInfo driverInfo);

    void pushSettingData(MapSettingPreferences preferences, MapSettingDriverInfo driverInfo, MapSettingData mapSettingData);
}
