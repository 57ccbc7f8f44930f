package com.didi.map;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * The navigation's remote switches (Apollo), beside com.didi.map.common.ApolloHawaii: road names
 * from the route server, the route bubbles, and the newer way a view is added to the map to be
 * drawn into a bitmap (taken from its old parent first; read once when the class loads).
 */
public final class MapApolloHawaii {
    static final String FB_ROAD_NAME_TOGGLE = "hawaii_fb_road_name";
    static final String ROUTE_BUBBLES_TOGGLE = "hawaii_route_bubbles";
    static final String NEW_ADDVIEW_TOGGLE = "hawaii_use_new_addview";

    public static final boolean USE_NEW_ADDVIEW = Apollo.o(NEW_ADDVIEW_TOGGLE).a();

    private MapApolloHawaii() {
    }

    /** Whether routes are asked with the road names the route server sends (fb_roadname). */
    public static boolean isOpenFbRoadName() {
        return Apollo.o(FB_ROAD_NAME_TOGGLE).a();
    }

    /** Whether the bubbles on a route (time, distance, lights) are shown. */
    public static boolean canShowRouteBubbles() {
        return Apollo.o(ROUTE_BUBBLES_TOGGLE).a();
    }
}
