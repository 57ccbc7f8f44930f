package com.didi.hawiinav.route.search;

import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.service.SearchResult;

import java.util.ArrayList;

/**
 * Route search result that holds the parsed routes, a result type and an optional recommendation
 * text.
 */
public class RouteSearchResult extends SearchResult {
    public ArrayList<Route> routes;
    public static final int RESULT_KIND_2 = 2;
    public static final int  RESULT_KIND_6 = 6;
    public static final int  RESULT_KIND_7 = 7;

    /**
     * Defaults to 0, and the RESULT_KIND constants give the non-default values.
     */
    public int resultType = 0;
    /** What kind of answer the routes came from: RESULT_KIND_2 for the route server's answer. */
    public int resultKind;
    public String recommendInfo;

}
