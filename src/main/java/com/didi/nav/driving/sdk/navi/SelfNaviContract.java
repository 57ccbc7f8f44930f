package com.didi.nav.driving.sdk.navi;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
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

    /**
     * The presenter as the page and the voice assistant reach it: the navigation's names, route
     * and state, and the switches the page hands on to it.
     */
    interface ISelfNaviPresenter {
        void setVoiceEnabled(boolean enabled);

        boolean onKeyDown(int keyCode, KeyEvent event);

        String getStartName();

        String getEndName();

        String getFooterText();

        String getHintText();

        int getSelectedIndex();

        boolean isFullScreen();

        int getRouteCount();

        boolean isIndexValid(int index);

        boolean isTipShown(int index);

        void playHintSound(String sound, boolean isHighPriority, IHintSoundPlayDone callback);

        void setViewMode(int type);

        void audioPermissionForbiden(boolean isForbiden);

        void setZoomLevel(int zoomLevel);

        boolean isNightMode();

        void setDayNightMode(int dayNightMode);

        void setTrafficEnabled(boolean enabled);

        void setCardVisible(boolean ifVisible);
    }
}
