/*
 * Holds city-picker settings as a Serializable bean and turns them into a poibase CityParam
 * through newCityParam. The setters and the public boolean fields write the same state, and
 * nothing reaches the picker until newCityParam copies it. Later changes to the scalar settings
 * are therefore not seen by a CityParam that was already built.
 */
package com.didi.hummerx.internal.didimap.component.sug;

import com.sdk.address.city.CityParam;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;

public class HMXICityParam implements Serializable {

    /**
     * -1 marks bizType and cityId as unset, and newCityParam passes it through unchanged; if
     * setBizType is never called, productId is -1.
     */
    private int bizType = -1;
    private int cityId = -1;
    private String cityName = null;

    public boolean isShowAllCity = false;        //是否展示总列表项
    public boolean isGatherCity = false;            //是否选择聚合城市
    public boolean isDisplayTopCityTab = true;       //是否显示顶部城市标签
    public boolean isShowCityIndex = true;       //是否显示右边的顺序导航标签
    public boolean isEnableClickCityTopTab = false;   //点击顶部控件
    public boolean isNeedSendBroadCast = true;        // 是否需要发送广播

    /**
     * Each instance gets its own manager, which newCityParam hands to the picker as
     * managerCallback; its login callback is transient and must be set again after this object is
     * deserialized.
     */
    private HMXIAddressManager addressManager = new HMXIAddressManager();

    public HMXIAddressManager getAddressManager() {
        return addressManager;
    }

    public int getBizType() {
        return bizType;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isDisplayTopCityTab() {
        return isDisplayTopCityTab;
    }

    public boolean isEnableClickCityTopTab() {
        return isEnableClickCityTopTab;
    }

    public boolean isGatherCity() {
        return isGatherCity;
    }

    public boolean isNeedSendBroadCast() {
        return isNeedSendBroadCast;
    }

    public boolean isShowAllCity() {
        return isShowAllCity;
    }

    public boolean isShowCityIndex() {
        return isShowCityIndex;
    }

    /**
     * Builds a new CityParam on every call, mapping bizType to productId and isShowCityIndex to
     * isShowCityIndexControlView. The current city is built from cityId and cityName even while
     * they are still -1 and null.
     */
    public CityParam newCityParam() {
        CityParam cityParam = new CityParam();

        RpcCity currentCity = new RpcCity();
        currentCity.cityId = cityId;
        currentCity.name = cityName;
        cityParam.currentCity = currentCity;

        cityParam.productId = bizType;
        cityParam.isGatherCity = isGatherCity;
        cityParam.isShowAllCity = isShowAllCity;
        cityParam.isDisplayTopCityTab = isDisplayTopCityTab;
        cityParam.isShowCityIndexControlView = isShowCityIndex;
        cityParam.isNeedEnableClickCityTopTab = isEnableClickCityTopTab;
        cityParam.isNeedSendBroadCast = isNeedSendBroadCast;
        cityParam.managerCallback = addressManager;

        return cityParam;
    }

    /**
     * Setting null here makes later newCityParam calls set managerCallback to null.
     */
    public void setAddressManager(HMXIAddressManager addressManager) {
        this.addressManager = addressManager;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDisplayTopCityTab(boolean displayTopCityTab) {
        isDisplayTopCityTab = displayTopCityTab;
    }

    public void setEnableClickCityTopTab(boolean enableClickCityTopTab) {
        isEnableClickCityTopTab = enableClickCityTopTab;
    }

    public void setGatherCity(boolean gatherCity) {
        isGatherCity = gatherCity;
    }

    public void setNeedSendBroadCast(boolean needSendBroadCast) {
        isNeedSendBroadCast = needSendBroadCast;
    }

    public void setShowAllCity(boolean showAllCity) {
        isShowAllCity = showAllCity;
    }

    public void setShowCityIndex(boolean showCityIndex) {
        isShowCityIndex = showCityIndex;
    }
}
