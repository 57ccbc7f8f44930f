/*
 * Reports a selected best route id among candidate ids, and a replacement-route search result.
 */
package com.didi.hawiinav.core.engine.car;

import java.util.List;

public interface CarNavSelectRouteCallback {
    void onSelectRoute(long bestId, List<Long> longList, int flag);

    void onSearchReplaceRoute(int daonNumber, String replaceData, boolean isReroute);

}
