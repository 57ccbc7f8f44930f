/*
 * Two null-tolerant readers of a route search result: one returns the first planned route, the
 * other the error code.
 */
package com.didi.nav.sdk.common.utils;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

/**
 * route util
 */

public class RouteFunction {
    public static NavigationPlanDescriptor getFirstRoute(SearchRouteResultWrapper wrapper) {
        // A null wrapper, a null route list and an empty list all give null, so callers must check
        // the result.
        if (wrapper == null || wrapper.getRoutes() == null || wrapper.getRoutes().size() <= 0) {
            return null;
        }
        return wrapper.getRoutes().get(0);
    }

    public static String getErrorMessage(SearchRouteResultWrapper wrapper) {
        // A null wrapper yields a fixed text instead of throwing.
        return wrapper == null ? "searchRouteResultWrapper==null" : wrapper.getErrorCode();
    }
}
