/*
 * Supplies route searches and the current navigation route to the dynamic updater.
 */
package com.didi.hawiinav.route.dynamic;

import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;

public interface NavDynamicUpdateAdapter {
    NavigationPlanDescriptor_V2 searchRoute();
    NavigationPlanDescriptor_V2 getCurrentRoute();
}
