/*
 * Callback that receives the outcome of a dynamic route re-search.
 */
package com.didi.hawiinav.route.dynamic;

import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;

public interface NavDynamicSearchCallback {
    void onSearchResult(NavigationPlanDescriptor_V2 navigationPlanDescriptor,String reason);
}
