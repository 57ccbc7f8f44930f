/*
 * Receives a NavigationAttachResult through onRouteAttach.
 */
package com.didi.navi.outer.navigation;

public interface AttachRouteCallback {
    void onRouteAttach(NavigationAttachResult attachResult);
}
