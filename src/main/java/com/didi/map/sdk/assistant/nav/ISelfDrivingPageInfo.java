/*
 * Exposes the self-driving page's start POI, end POI, waypoint POIs and its page name.
 */
package com.didi.map.sdk.assistant.nav;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

public interface ISelfDrivingPageInfo {

    RpcPoiBaseInfo getStartPoi();

    RpcPoiBaseInfo getEndPoi();

    List<RpcPoiBaseInfo> getWayPois();

    String getPageName();

}
