package com.didi.map.constant;

import com.didi.map.outer.map.DidiMap;

/**
 * The map parameters that navigation sets on the map: the traffic colours of light navigation,
 * lighter than the full navigation's so that the route stays the strongest line.
 */
public class MapParamConstant {

    /** Light navigation's traffic colours: smooth, slow, jammed, badly jammed. */
    public static final int[] LIGHT_NAV_TRAFFIC_COLORS = {0x9934C759, 0x99FFC107, 0x99F2514B, 0x99A61E1E};

    public static void setLightNavTrafficColor(DidiMap map) {
        map.setTrafficColors(LIGHT_NAV_TRAFFIC_COLORS);
    }
}
