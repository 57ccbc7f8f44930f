/*
 * Process-wide holder for the route ids from the last reported route calculation and the index of
 * the selected route, written and read by DDNaviListener.
 */
package com.didi.ph.amp.navi;

public class RouteManager {
    private static RouteManager mInstance;
    private int[] routeIds;
    private int selectIndex;

    private RouteManager() {}

    public static RouteManager get() {
        if (mInstance == null) {
            mInstance = new RouteManager();
        }
        return mInstance;
    }

    /**
     * Resets to the initial state: no ids and index 0.
     */
    public void clear() {
        routeIds = null;
        selectIndex = 0;
    }

    public int[] getRouteIds() {
        return routeIds;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setRouteIds(int[] routeIds) {
        this.routeIds = routeIds;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
