/*
 * Serializable set of options handed to the city picker under EXTRA_CITY_PARAM. It carries the
 * product id, display and broadcast toggles, request code, font scale, the current city, a city
 * list and a manager callback.
 */
package com.sdk.address.city;

import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择城市参数
 */
public class CityParam implements Serializable {
    /**
     * 传递 CityParam 时使用的 extra key
     */
    public static final String EXTRA_CITY_PARAM = "ExtraCityParam";

    /**
     * 产品 id
     */
    public int productId = -1;

    /**
     * 是否显示全部城市
     */
    public boolean isShowAllCity = false;

    /**
     * 是否开启城市的聚合功能
     */
    public boolean isGatherCity = false;

    /**
     * 请求码
     */
    public int requestCode = -1;

    /**
     * 字体缩放比例
     */
    public float fontScale = 0;

    /**
     * 是否显示顶部城市tab
     */
    public boolean isDisplayTopCityTab = true;

    /**
     * 是否显示城市索引控件
     */
    public boolean isShowCityIndexControlView = true;

    /**
     * 顶部城市tab是否可点击
     */
    public boolean isNeedEnableClickCityTopTab = false;

    /**
     * 选城成功是否发送广播
     */
    public boolean isNeedSendBroadCast = true;

    /**
     * The city to show as current; the presenter may swap it for the server's object with the same
     * cityId.
     */
    public RpcCity currentCity;

    /**
     * 城市数据模型列表
     */
    private ArrayList<RpcCity> cities;

    public ArrayList<RpcCity> getCities() {
        return cities;
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setCities(ArrayList<RpcCity> cities) {
        this.cities = cities;
    }

    public AddressManagerCallback managerCallback;


    /**
     * Lists only some fields; the tab, index, click flags, request code and callback are left out.
     */
    @Override
    public String toString() {
        return "CityParam{" +
                "productId=" + productId +
                ", isGatherCity=" + isGatherCity +
                ", isShowAllCity=" + isShowAllCity +
                ", currentCity=" + currentCity +
                ", cities=" + cities +
                ", fontScale=" + fontScale +
                ", isNeedSendBroadCast=" + isNeedSendBroadCast +
                '}';
    }
}
