/*
 * Declares hooks for an off-route search. A start carries a type, and a finish carries plans, a
 * message and a success flag. There are also a separate passenger-sync result and timeout,
 * retry-failure and fence notices.
 */
package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;

public interface SearchOffRouteCallback {

    void onBeginToSearch(int type);

    void onFinishToSearch(ArrayList<NavigationPlanDescriptor> plans, String message, boolean success);

    void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> plans, String message);

    void onOffRouteRequestTimeOut();

    void onOffRouteRetryFail();

    void onNavigationFence();
}
