/*
 * Receives local navigation events for the map that MapReadyCallback set up. When the route
 * becomes visible, it re-applies the enlarged visible area with the small zoom factor. Toggling a
 * traffic icon passes the icon, the map view and the shared marker to DriverReportFunctions. Icon
 * selection and bubble clicks do nothing here.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.nav.sdk.driver.utils.VecEnlargeVisibleArea;

class LocalNavigationListenerImpl implements DiDiNavigationContract.INavigationPresenter.LocalNavigationListener {
    final MapReadyCallback parent;
    final MapDrawMarker marker;

    public LocalNavigationListenerImpl(MapReadyCallback p, MapDrawMarker marker) {
        parent = p;
        this.marker = marker;
    }

    @Override
    public void onTrafficIconSelected(MapTrafficIcon trafficIcon) {

    }

    @Override
    public void onBubbleClick(ClickBlockBubbleParam clickBlockBubbleParam) {

    }

    @Override
    public void onRouteVisibilityChanged(boolean visible) {
        // Only the visible case acts; hiding the route leaves the visible area as it is.
        if (visible) {
            VecEnlargeVisibleArea.applyEnlargeVisibleArea(
                    parent.context,
                    SelfNaviPresenter.getMap(parent.presenter), UtilsFunction.getMapZoomFactorSmall(parent.context));
        }
    }

    @Override
    public void onTrafficIconToggled(MapTrafficIcon icon, boolean isShow) {
        MapView mapView = SelfNaviPresenter.getView(parent.presenter).getMapView();
        // isShow is passed as 1 when the icon is shown and 2 when it is hidden, next to the fixed
        // values that follow it.
        DriverReportFunctions.handleTrafficIconData(icon, mapView, marker, parent.context
                ,SelfNaviPresenter.getNavPresenter(parent.presenter), null, isShow ? 1 : 2 , 2, 3, 3, false, "");
    }
}
