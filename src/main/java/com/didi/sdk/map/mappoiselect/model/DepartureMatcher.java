/*
 * Keeps one stored address and the business id it belongs to, and swaps an incoming coordinate for
 * one rebuilt from that address when the business differs and LatLngUtil.isSameLatLng reports the
 * two points as the same.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DepartureMatcher {
    private RpcPoi address;
    private int bizId;

    public DepartureMatcher(int bizId, RpcPoi address) {
        this.address = address;
        this.bizId = bizId;
    }

    /**
     * 业务不同且坐标与已存地址一致时，返回由已存地址重新构建的LatLng
     */
    public LatLng matchDeparture(LatLng latLng, int businessId) {
        // With no stored address, or when the business ids are equal, the caller's LatLng comes
        // back unchanged.
        if (address != null && bizId != businessId) {
            RpcPoiBaseInfo baseInfo = address.base_info;
            LatLng latLngResult = new LatLng(baseInfo.lat, baseInfo.lng);
            if (LatLngUtil.isSameLatLng(latLngResult, latLng)) {
                baseInfo = address.base_info;
                return new LatLng(baseInfo.lat, baseInfo.lng);
            }
        }
        return latLng;
    }
}
