package com.sdk.address;

import com.sdk.poibase.model.city.RpcCity;

/**
 * 城市自定义选择输出接口。
 */
public interface AddressCitySelecter {

    /**
     * 选择的城市回调。
     *
     * @param city 选取的城市
     */
    void onCitySelected(RpcCity city);
}
