/*
 * Single-method callback interface, taken by NavigationWrapper.setGetLatestLocationListener, that
 * hands back a NavigationGpsDescriptor.
 */
package com.didi.navi.outer.navigation;

public interface OnLastLocationGetter {
    NavigationGpsDescriptor getLastLocation();
}
