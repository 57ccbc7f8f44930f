/*
 * Holds the result of a planning request: the plan descriptors (null until filled), a message, a
 * status code starting at STATUS_OK, an error message, and the navigation data.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.json.NavigationData;

import java.util.ArrayList;

public class NavigationPlanResult {
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_OK = 0;

    public ArrayList<NavigationPlanDescriptor_V2> planDescriptors = null;
    public String message = "";
    public int code = 0;
    public String errorMsg;

    public NavigationData navigationData;

}
