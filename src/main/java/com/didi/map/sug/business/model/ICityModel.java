package com.didi.map.sug.business.model;

import com.didi.map.sug.base.ResultCallback;
import com.didi.map.sug.business.data.CityList;

/**
 * 城市列表的接口
 */
public interface ICityModel {

    /**
     * 获取城市列表
     *
     * @param callback 回调
     */
    void getCityList(int version, ResultCallback<CityList> callback);
}
