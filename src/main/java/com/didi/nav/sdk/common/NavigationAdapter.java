package com.didi.nav.sdk.common;

/**
 * The order pages' facade over the navigation engine. So far it holds the kinds its callers
 * pass around: how the map follows the car, why a route is asked for, and which road a driver
 * switches to.
 */
public class NavigationAdapter {

    /**
     * How the map shows the drive: the light route view of an order page, or full navigation
     * seen from above (2D), behind the car (3D), or behind the car with north kept up.
     */
    public enum ViewMode {
        LIGHT,
        FULL_2D,
        FULL_3D,
        FULL_3D_NORTH
    }

    /**
     * Why a route is searched: to draw it, to navigate it, to follow the passenger's route, or
     * because the destination or a pass point changed.
     */
    public enum SearchNavigationRouteScene {
        CALC_TYPE_DRAW_LINE,
        CALC_TYPE_DRAW_NAV,
        CALC_TYPE_SYNC_PASSENGER,
        CALC_TYPE_DRIVER_CHANGE_DESTINATION,
        CALC_TYPE_PASSENGER_CHANGE_DESTINATION,
        CALC_TYPE_CHANGE_PASSPOINT,
        CALC_TYPE_CHANGE_PASSPOINT_AND_DEST
    }

    /**
     * The road a driver tells navigation he is on: the main road or the side road beside it, or
     * the upper or lower deck of a bridge.
     */
    public enum RoadType {
        MAIN_ROAD,
        SERVING_ROAD,
        UPSTAIRS,
        DOWNSTAIRS
    }
}
