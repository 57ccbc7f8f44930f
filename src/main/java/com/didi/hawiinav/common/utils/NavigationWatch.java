/*
 * Passes the two points and the context's bundle to OmegaUtils.trackEraseFail, and does nothing
 * when the context is null.
 */
package com.didi.hawiinav.common.utils;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.NavContext;

public final class NavigationWatch {
    public static void reportNavigationEvent(NavContext context, LatLng startP, LatLng endP) {
        if (null != context) {
            OmegaUtils.trackEraseFail(startP, endP, context.getBundle());
        }
    }
}
