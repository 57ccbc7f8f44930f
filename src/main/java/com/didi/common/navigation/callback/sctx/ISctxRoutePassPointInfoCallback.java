/*
 * Delivers the updated list of DidiPassPointInfo entries, each describing one start, pass or end
 * point.
 */
package com.didi.common.navigation.callback.sctx;

import com.didi.common.navigation.data.DidiPassPointInfo;

import java.util.List;

public interface ISctxRoutePassPointInfoCallback {

    /**
     * 已经完成经停点的信息
     *
     * @param didiPassPointInfoList 经过经停点信息
     */
    void onPassPointInfoUpdate(List<DidiPassPointInfo> didiPassPointInfoList);
}
