package com.didi.map.sug.business.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.map.sug.base.ResultCallback;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.QueryAddressRec;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

/**
 * 搜索相关接口
 */
public interface ISearchAddressModel extends AddressService.IModel {

    /**
     * 根据输入查询搜索推荐的数据
     *
     * @param query    搜索的关键字，比如：北京
     * @param callback 回调
     */
    void getQueryAddress(@NonNull Context context,SugDriverInfo sugDriverInfo, String query, int cityId, ResultCallback<QueryAddress> callback);

    /**
     * 获取首页推荐搜索结果接口
     *
     * @param callback 回调
     */
    void getRecommendAddress(@NonNull Context context,SugDriverInfo sugDriverInfo, int cityId, ResultCallback<QueryAddressRec> callback);

    /**
     * 获取用户当前位置文案，逆地址
     *
     * @param latLng   经纬度
     * @param callback 回调
     */
    void getReverseAddress(@NonNull Context context,SugDriverInfo sugDriverInfo, LatLng latLng, ResultCallback<ReverseAddress> callback);

    /**
     * 获取逆地址的参数
     */
    ReverseGeoParam getReverseGeoParam(@NonNull Context context, AddressGetUserInfoCallback getUserInfoCallback, LatLng latLng);
}
