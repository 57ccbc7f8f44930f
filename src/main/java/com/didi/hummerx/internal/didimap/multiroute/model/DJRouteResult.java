/*
 * Result of a route calculation: an integer code, a message and a list of DJRoute objects, all
 * public and settable.
 */
package com.didi.hummerx.internal.didimap.multiroute.model;

import java.util.List;

public class DJRouteResult {
    public int     code;
    public String  msg;
    public List<DJRoute> routeList;

    public DJRouteResult() {
    }

    public DJRouteResult(int code, String msg, List<DJRoute> routeList) {
        this.code = code;
        this.msg = msg;
        this.routeList = routeList;
    }
}
