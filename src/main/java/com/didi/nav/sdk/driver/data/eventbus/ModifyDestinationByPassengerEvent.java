/*
 * Event pairing the new destination point with the search-navigation-route scene it belongs to;
 * both are given in the constructor and exposed through getters, and the public fields can also be
 * reassigned directly.
 */
package com.didi.nav.sdk.driver.data.eventbus;

import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.DiDiPoint;

/**
 * 乘客更换终点后通知
 */
public class ModifyDestinationByPassengerEvent {
    public DiDiPoint destinationPoint;
    public NavigationAdapter.SearchNavigationRouteScene scene;
    public ModifyDestinationByPassengerEvent(DiDiPoint point, NavigationAdapter.SearchNavigationRouteScene scene) {
        destinationPoint = point;
        this.scene = scene;
    }

    public DiDiPoint getDestinationPoint() {
        return destinationPoint;
    }

    public NavigationAdapter.SearchNavigationRouteScene getScene() {
        return scene;
    }
}
