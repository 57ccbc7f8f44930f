/*
 * Receives a replacement navigation plan whenever a dynamic route change is reported during
 * guidance.
 */
package com.didi.map.travel.callback;

import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

public interface DynamicChangedCallback {

    void onDynamicRouteChanged(NavigationPlanDescriptor plan);
}
