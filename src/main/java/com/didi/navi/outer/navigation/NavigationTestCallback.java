/*
 * Test hook to list all route ids, click a route line by route id and index, and register an
 * OnMultiRouteListener.
 */
package com.didi.navi.outer.navigation;

import java.util.List;

public interface NavigationTestCallback {
    interface OnMultiRouteListener {
        void onRoutesChanged();
    }
    List<Long> getAllRouteIds();
    void clickMapLine(long routeId, int index);
    void setOnMultiRouteCallback(OnMultiRouteListener listener);
}
