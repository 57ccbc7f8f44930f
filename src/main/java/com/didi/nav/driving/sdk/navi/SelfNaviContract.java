package com.didi.nav.driving.sdk.navi;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.MapView;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;

/**
 * The self-navigation page's parts: the view over the map, the route model and the presenter that
 * joins them.
 */
public interface SelfNaviContract {

    interface ISelfNaviView {
        /** Tells the driver the route could not be had. */
        void refreshView();

        ViewGroup getContainerView();

        void setCardVisible(boolean show);

        Context getContext();

        MapView getMapView();

        String getString(int resId);

        void setPresenter(ISelfNaviPresenter presenter);

        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    interface ISelfNaviModel {
        void requestRoute(NaviPoi fromPOI, NaviPoi toPOI, SelfNaviDriverInfo driverInfo,
                          IDiDiRoutePlanner.GetSingleRouteCallback callback);
    }

    interface ISelfNaviPresenter {
        void setVoiceEnabled(boolean enabled);

        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
