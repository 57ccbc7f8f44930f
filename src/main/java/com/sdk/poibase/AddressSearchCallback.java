package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.model.RpcPoi;

/**
 * 地址选择回调
 */
public interface AddressSearchCallback {
    /**
     * @param lastPage      上个页面
     * @param rpcPoi        选取poi
     * @param selectHotPosition 选中的热点点位
     */
    void onPoiSelect(Context lastPage, RpcPoi rpcPoi, int selectHotPosition);
}
