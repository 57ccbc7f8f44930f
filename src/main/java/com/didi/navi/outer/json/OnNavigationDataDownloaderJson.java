package com.didi.navi.outer.json;

/**
 * Supplies the route request's parameters when the planner asks for them, and receives the
 * route the server sent back.
 */
public interface OnNavigationDataDownloaderJson {
    DriverRouteParamReq doParamGet();

    void onRouteGet(byte[] result) throws Exception;
}
