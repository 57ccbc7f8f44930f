/*
 * Converts a route calculation result into a serializable response for the JS side by copying the
 * code and message and wrapping each route in an HMXIRouteInfo.
 */
package com.didi.hummerx.internal.didimap.component.route;

import com.didi.hummerx.internal.didimap.multiroute.model.DJRoute;
import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DMKDJRouteComResponse implements Serializable {

    public int code;
    public String msg;
    public List<HMXIRouteInfo> routes = new ArrayList<>();

    public DMKDJRouteComResponse(DJRouteResult result) {
        // A null result leaves code 0, msg null and routes an empty list.
        if (result == null) {
            return;
        }
        code = result.code;
        msg = result.msg;
        List<DJRoute> routeList = result.routeList;
        // A null or empty route list keeps the initial empty list, so routes is never null.
        if (routeList != null && !routeList.isEmpty()) {
            routes = new ArrayList<>();
            for (DJRoute route : result.routeList) {
                routes.add(new HMXIRouteInfo(route));
            }
        }
    }
}
