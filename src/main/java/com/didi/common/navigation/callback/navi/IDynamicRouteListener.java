package com.didi.common.navigation.callback.navi;

/**
 * Listens for the dynamic route a navigation offers (set through
 * {@code DidiNavigation.setDynamicRouteListener}); no caller in the tree names what it is told.
 */
public interface IDynamicRouteListener {
}
