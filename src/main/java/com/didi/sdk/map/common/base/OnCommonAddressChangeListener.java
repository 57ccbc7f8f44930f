package com.didi.sdk.map.common.base;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonAddressResult;

/**
 * Callbacks for the map pin address flow, from drag start through loading to a resolved address or
 * failure.
 */
public interface OnCommonAddressChangeListener {

    /**
     * 地图开始拖动
     */
    void onStartDragging();

    /**
     * 默认的拖动失败提示
     *
     * @param latLng 拖动失败后选中地点的经纬度
     */
    void onFetchAddressFailed(LatLng latLng, String reason);

    /**
     * 地图加载中
     */
    void onLoading(final LatLng latLng ,String mCurrentCity);

    /**
     * Bind current poi to map when poi/city changed.
     */
    void onCommonAddressChanged(CommonAddressResult commonAddressResult);


    /**
     * Called when the resolved address falls in a different city from the current one.
     */
    void onCityChanged(CommonAddressResult commonAddressResult);


}
