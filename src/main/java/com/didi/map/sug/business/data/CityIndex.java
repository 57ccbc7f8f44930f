package com.didi.map.sug.business.data;

import com.google.gson.annotations.SerializedName;

/**
 * 具体的城市
 */
public class CityIndex {
    /**
     * 城市ID
     */
    @SerializedName("cityid")
    public int cityID;
    /**
     * 城市名称
     */
    @SerializedName("name")
    public String cityName;
    /**
     * 城市标签
     */
    @SerializedName("tags")
    public String tags;

    /**
     * 城市所在的组名
     */
    public String groupName;

    /**
     *  是否开通玩车
     */
    @SerializedName("open_wanliu")
    public int openCar = 0;
}
