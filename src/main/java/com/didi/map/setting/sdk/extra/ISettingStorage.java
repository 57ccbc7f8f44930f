/*
 * Contract for a map-setting store: whole MapSettingData snapshots can be read and written at
 * memory, local and server level or taken as defaults, and single settings have their own getters
 * and save or set methods. Most save and set methods report success as a boolean, while server
 * reads return nothing and can report through a SettingDataUpdateListener. Other members cover
 * driver info, per-order navigation paths, the TTS broadcast type, show flags for which settings
 * are displayed, and opening the settings pages.
 */
package com.didi.map.setting.sdk.extra;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.model.SettingModel;

public interface ISettingStorage {

    MapSettingData getMapSettingDataFromMemory();

    MapSettingData getMapSettingDataFromLocal();

    /**
     * Returns nothing; the overload below takes a listener to be told about the update.
     */
    void getMapSettingDataFromServer();

    void getMapSettingDataFromServer(SettingModel.SettingDataUpdateListener listener);

    MapSettingData getDefaultMapSettingData();

    /**
     * These three updates mirror the three reads above, writing a snapshot to memory, to local
     * storage or to the server.
     */
    void updateMapSettingDataToMemory(MapSettingData mapSettingData);

    void updateMapSettingDataToLocal(MapSettingData mapSettingData);

    void updateMapSettingDataToServer(MapSettingData mapSettingData);


    MapSettingDriverInfo getDriverInfo();


    boolean getOpenNavigationStatus();


    boolean getGuideLineStatus();


    boolean getTrafficBreviary();


    boolean getRecordLocation();


    boolean getNavAutoMock();


    boolean getRouteTrafficStatus();

    boolean getIsAllowMjonav();

    boolean getIsAllowVoiceAssist();

    boolean getIsPlayTtsWhenCall();

    boolean getNavWindowShow();


    boolean getNavVoice();


    void setNavAutoMock(boolean mockFlag);


    int getNavTTSBroadcastType();

    int getNavigationDirection();

    int getPathPreference();

    /**
     * In ExtraStorage this variant is keyed by the current driver ID, unlike
     * getNavTTSBroadcastType.
     */
    int getNavTTSBroadcastTypeWithId();


    String getNavSelectedPath();

    int getScreenOrientation();


    String getNavSelectedPath(String selectedPathKey);


    int getMapNightModeStatus();


    boolean getExploreWay();


    String getNavPathOrderId();


    int getAudioFocusStyle();


    void setNavPathOrderId(String orderId);

    void setNavPathForOrder(String path);


    String getNavPathForOrder();

    /**
     * These show and support flags are read here and written by the matching setShow and
     * setSupport methods below.
     */
    boolean isShowOpenNav();

    boolean isShowNavVendor();

    boolean isShowRecordLocation();

    boolean isShowVoiceAssistant();

    boolean isSupportVoicePack();

    void setShowVoiceAssistant(boolean voiceAssistant);

    void setSupportVoicePack(boolean supportVoicePack);

    void setShowOpenNav(boolean openNav);

    void setShowNavVendor(boolean navVendor);

    void setShowRecordLocation(boolean recordLocation);

    void setWindowShow(boolean windowShow);


    boolean clearAllSettings();


    boolean savePlayTtsWhenCall(boolean status);


    boolean saveRouteTrafficStatus(boolean flag);


    boolean saveNavVoice(boolean openNavVoice);


    boolean saveNavigationDirection(int setting);

    /**
     * @param pathPreference 路线偏好值
     * @return 是否保存成功
     */
    boolean savePathPrference(int pathPreference);

    /**
     * @param screenOrientation 屏幕横屏竖屏设置
     * @return 是否保存成功
     */
    boolean saveScreenOrientation(int screenOrientation);

    /**
     * @param mapNightModeStatus 夜间模式值
     * @return 是否保存成功
     */
    boolean saveMapNightModeStatus(int mapNightModeStatus);

    boolean saveExploreWay(boolean exploreWay);


    boolean saveAudioFocusStyle(int audioFocusStyle);


    boolean setNavTTSBroadcastType(final int broadcastType);

    /**
     * Stores the same kind of value as setNavTTSBroadcastType, but ExtraStorage scopes it to the
     * current driver ID.
     */
    boolean setNavTTSBroadcastTypeWithId(final int broadcastType);

    /**
     * @param context          上下文对象
     * @param pathPreferenceId 需要跳转的页面的id
     */
    void startMapSettingActivity(Context context, int pathPreferenceId);

    /**
     * ExtraStorage turns null did, carpooluid and token into empty strings and reloads setting
     * data afterwards.
     */
    void setDriverInfo(String productId, int bizType, String did, String carpooluid, int cityId, String token);

    void clearNavPathForOrder();

}
