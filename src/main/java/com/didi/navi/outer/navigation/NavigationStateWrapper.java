package com.didi.navi.outer.navigation;

import java.util.ArrayList;

/**
 * The state of one route request that the navigation reports to its request-state listener: the
 * kind of request (1 and 2 change the traffic bar, 3 and 4 the speed view) and, once it has
 * ended, its error code (0 when it succeeded) and the routes a failed request still brought.
 */
public class NavigationStateWrapper {
    private int type;
    private int errorCode;
    private ArrayList<NavigationPlanDescriptor> routes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRoutes(ArrayList<NavigationPlanDescriptor> routes) {
        this.routes = routes;
    }

    @Override
    public String toString() {
        return "NavigationStateWrapper{type=" + type + ", errorCode=" + errorCode
                + ", routes=" + (routes == null ? 0 : routes.size()) + "}";
    }
}
