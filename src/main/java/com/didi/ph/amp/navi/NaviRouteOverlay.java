package com.didi.ph.amp.navi;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;

/**
 * One planned route drawn on the map, remembered by its route id. The selected route is drawn
 * opaque above the others with its turn arrows; an unselected one is drawn translucent beneath.
 */
public class NaviRouteOverlay extends RouteOverLay {
    private static final float UNSELECTED_TRANSPARENCY = 0.5f;

    public int routeId;

    public NaviRouteOverlay(AMap aMap, AMapNaviPath path, Context context) {
        super(aMap, path, context);
    }

    public void setupOptions(boolean unselected) {
        setTransparency(unselected ? UNSELECTED_TRANSPARENCY : 1f);
        setZindex(unselected ? 0 : 1);
        setArrowOnRoute(!unselected);
    }
}
