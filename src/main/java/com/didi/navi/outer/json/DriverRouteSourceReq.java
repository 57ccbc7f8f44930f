package com.didi.navi.outer.json;

/**
 * The scene numbers that a route request carries as its source (DriverRouteParamReq.source, the
 * route requester's source, the navigation flag's match index) and the groups the route engine
 * tells apart by them. The driver's own requests stand in 9000..9998 (the route requester's
 * range): 9001 to 9006 are the self-navigation scenes, the order pages' sources follow them. The
 * passenger's same-route view asks with 2. The order pages' numbers are chosen here; the server's
 * own numbering is not known.
 */
public final class DriverRouteSourceReq {

    public static final int PASSENGER_SAME_ROUTE = 2;
    public static final int HOT_NAVI = 9001;
    public static final int HOMEPAGE_DISPATCH = 9003;
    public static final int INTERVENE = 9004;
    public static final int SELF_NAVI = 9006;
    /** The driver's order pages: a trip's pickup or send-off, a carpool trip, a drawn route. */
    public static final int DRIVER_NORMAL = 9007;
    public static final int DRIVER_CARPOOL = 9008;
    public static final int DRIVER_DRAW = 9009;

    private DriverRouteSourceReq() {
    }

    /** An order page's request: its routes and traffic come from the driver's servers. */
    public static boolean isDriverSource(int source) {
        return source == DRIVER_NORMAL || source == DRIVER_CARPOOL || source == DRIVER_DRAW;
    }

    /** Any request the driver's app makes itself (self-navigation or an order page). */
    public static boolean isDriverRouteSource(int source) {
        return source >= 9000 && source < 9999;
    }

    /** The sources whose routes the engine may take as a packed (NG) answer. */
    public static boolean isSupportedSource(int source) {
        return isDriverRouteSource(source);
    }

    /** A route that the operations side sends the driver on: heat map, dispatch, intervention. */
    public static boolean isOperationSource(int source) {
        return source == HOT_NAVI || source == HOMEPAGE_DISPATCH || source == INTERVENE;
    }

    /** The passenger's own view of a route (the same-route page). */
    public static boolean isPassengerSelfNavi(int source) {
        return source == PASSENGER_SAME_ROUTE;
    }
}
