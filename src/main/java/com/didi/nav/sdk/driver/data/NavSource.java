package com.didi.nav.sdk.driver.data;

import com.didi.navi.outer.json.DriverRouteSourceReq;

/**
 * Where a navigation is asked from, as the route server's source number: SELF is the driver's
 * own navigation (self-driving), 9006, the number the route requester sends to the self-drive
 * route address and reads as the self-navigation scene. The order pages' sources (a trip, a
 * carpool trip, a drawn route) are the route source numbers DriverRouteSourceReq counts as the
 * driver's.
 */
public enum NavSource {
    SELF(DriverRouteSourceReq.SELF_NAVI),
    NORMAL_NAV(DriverRouteSourceReq.DRIVER_NORMAL),
    CAR_POOL_NAV(DriverRouteSourceReq.DRIVER_CARPOOL),
    DRAW(DriverRouteSourceReq.DRIVER_DRAW);

    private final int value;

    NavSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
