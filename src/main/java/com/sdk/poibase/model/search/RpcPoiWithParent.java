/*
 * Serializable record of a chosen point: the current POI, an optional parent POI, and a flag
 * marking whether it is the user's own location, which starts false. Each of the two getters
 * unwraps one POI's base info. It returns null when either the POI or its base info is missing, so
 * callers need only one null check.
 */
package com.sdk.poibase.model.search;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;

/**
 * 用于表示选中的点信息
 */
public class RpcPoiWithParent implements Serializable {
    private static final long serialVersionUID = 1636134742927150084L;
    public RpcPoi currentPoi;
    public RpcPoi parentPoi;
    public boolean isUserLocation = false;

    public RpcPoiBaseInfo getCurrentPoiBaseInfo() {
        if (currentPoi != null && currentPoi.base_info != null) {
            return currentPoi.base_info;
        }
        return null;
    }

    public RpcPoiBaseInfo getParentPoiBaseInfo() {
        if (parentPoi != null && parentPoi.base_info != null) {
            return parentPoi.base_info;
        }
        return null;
    }
}
