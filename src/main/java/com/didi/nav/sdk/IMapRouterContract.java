/*
 * Extends the maprouter base view contract with operations on the map screen. These cover access
 * to the MapView and its Context, map padding and language, the back button and its listener, and
 * the passenger info list, header height and view. They also cover the traffic-for-push listener,
 * the bottom margin and mode used for play-order layout, widget view options, and adding,
 * removing, wrapping and attaching child views. Several operations come as getter and setter pairs
 * over the same value, such as the passenger list, header height, widget options and traffic
 * listener, so a value set through one is expected back through the other.
 */
package com.didi.nav.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.outer.map.MapView;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;

import java.util.List;

public interface IMapRouterContract {

    interface IViewInternal extends com.didichuxing.map.maprouter.sdk.base.IMapRouterContract.IViewInternal {

        MapView getMapView();

        void resetViews();


        int dpToPx(int dp);

        View wrapWithPadding(View view);

        void setMapPadding(int left);

        void setBackButton(boolean resetPassengerInfoView, View.OnClickListener listener);

        OnTrafficForPushListener getTrafficForPushListener();

        int getPlayOrderBottomMargin();

        boolean getPlayOrderMode();

        ViewGroup getDependenciesView();

        void onShow();

        void onHide();

        void setTrafficForPushListener(OnTrafficForPushListener trafficForPushListener);


        void setPlayOrderBottom(int bottom);

        void addView(View view);

        void removeView(View view);

        void setPassengerInfoList(List<PassengerInfo> passengerInfoList);

        List<PassengerInfo> getPassengerInfoList();

        void setPassengerHeaderHeight(int headerHeight);

        boolean isShowingPassengerInfo();

        View createDecorView(View interceptTouchView);

        View wrapInContainer(View view);

        void setMapLanguage(int language);

        Context getMapContext();

        ViewGroup getMainView();

        int getPassengerHeaderHeight();

        View getPassengerInfoView();

        WidgetViewOptions getWidgetViewOptions();

        void setWidgetViewOptions(WidgetViewOptions options);

        View getMsgView();

        View getTitleView();

        View getBottomView();

        View.OnClickListener getBackBtnClickListener();

        View attachView(View view);
    }
}
