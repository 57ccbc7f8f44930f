package com.didi.hawiinav.route.search;

import com.didi.hawiinav.route.data.Route;

import java.util.ArrayList;

/**
 * Routes offered for navigation with the chosen one.
 */
public class NaviData {
    public String name;
    public ArrayList<Route> routes;

    /**
     * -1 while no route is chosen.
     */
    public int selectedIndex = -1; // 选上的路线在routes中的下标
    public boolean dirty = false;
    /** The route server's return code for the request (0 when it succeeded). */
    public int errorCode;
    /** How the server's result is to be taken: whether the routes are mandatory for the order. */
    public int resultType;
    /** The server's recommendation text for the routes, "" when it gave none. */
    public String recommendInfo;
}
