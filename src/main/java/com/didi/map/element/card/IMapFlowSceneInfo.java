/*
 * Gives map-flow cards the current scene's phone number and pickup point.
 */
package com.didi.map.element.card;

import com.sdk.poibase.model.RpcPoi;

public interface IMapFlowSceneInfo {

    String getPhoneNum();

    /**
     * 获取上车点
     */
    RpcPoi getDepartureAddress();
}
