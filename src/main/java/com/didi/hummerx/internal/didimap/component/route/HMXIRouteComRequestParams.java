/*
 * Holds route request fields read from a JS object and converts them to a DJRouteParam by copying
 * each of the seven fields one to one. The city id fields map to startCityID and endCityID.
 */
package com.didi.hummerx.internal.didimap.component.route;

import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteParam;

import java.io.Serializable;

public class HMXIRouteComRequestParams implements Serializable {
    public int bizType;
    public String uid;
    public String token;
    public int orderType;
    public int startCityId;
    public int endCityId;
    public int routeType;


    public DJRouteParam toDJRouteParam() {
        DJRouteParam param = new DJRouteParam();
        param.bizType = bizType;
        param.uid = uid;
        param.token = token;
        param.orderType = orderType;
        param.startCityID = startCityId;
        param.endCityID = endCityId;
        param.routeType = routeType;
        return param;
    }
}
