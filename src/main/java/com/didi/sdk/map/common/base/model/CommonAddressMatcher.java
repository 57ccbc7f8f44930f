/*
 * Replaces a destination point with the stored address's own coordinates when the two count as the
 * same place. The swap happens only when the caller's business id differs from the one this
 * matcher was built with.
 */
package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class CommonAddressMatcher {

    private RpcPoi address;
    private int bizId;

    public CommonAddressMatcher(int bizId, RpcPoi address) {
        this.address = address;
        this.bizId = bizId;
    }

    public LatLng matchDestination(LatLng destLatLng, int bizId) {
        // A null address or an equal business id skips the check, and the input point comes back
        // unchanged.
        if (address != null && this.bizId != bizId) {
            LatLng dida = new LatLng(address.base_info.lat, address.base_info.lng);
            if (LatLngUtil.isSameLatLng(dida, destLatLng)) {
                return new LatLng(address.base_info.lat, address.base_info.lng);
            }
        }
        return destLatLng;
    }

}
