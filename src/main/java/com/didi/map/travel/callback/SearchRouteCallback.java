/*
 * Declares a two-step route search listener: a start notice, then a finish carrying candidate
 * plans and a message.
 */
package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;

public interface SearchRouteCallback {

    void onBeginToSearch();

    void onFinishToSearch(ArrayList<NavigationPlanDescriptor> plans, String message);
}
