/*
 * Declares the three contracts behind the trip-order screen. The view interface exposes the
 * navigation views and containers for a presenter to drive, and it receives passenger updates. The
 * model interface asks for one route from a start to an end point through optional pass points,
 * and the answer comes back through a callback. The presenter interface takes back the clicks and
 * margin changes that the view forwards.
 */
package com.didi.nav.sdk.driver.order.trip;

import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.driver.IBaseDriverView;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.List;

public class BaseOrderContract {

    /**
     * T is the presenter type given to IBaseDriverView; BaseOrderView binds it to
     * IBaseOrderPresenter.
     */
    public interface IBaseOrderView<T> extends IBaseDriverView<T>, IPassengerLocation.GetPassengerListener {

        DiDiNavigationContract.INavigationView getDefaultNavigationView();

        ViewGroup getDependenciesView();

        DiDiNavigationContract.INavigationView getLightNavigationView();

        ViewGroup getTripOrderNavView();

        void setLightNavVisible(boolean visible);

        void setLightNavTitle(String title);

        void setNavAnimationEndCallback(NavAnimationHelper.AnimationEndCallback callback);

        void attachMsgView();

        void dismissLightNav();

        IMapRouterContract.IViewInternal getMainView();

        /**
         * BaseOrderView forwards both arguments to the light view's speed-limit layout.
         */
        void updateLightNavLayout(boolean visible, int height);

        void onStart();

        void setLightNavSubtitle(String marginContent);

        /** A short notice to the driver over the order page (a route that failed, to retry). */
        void showTip(String tip);

        /**
         * In BaseOrderView this destroys every widget and drops the main view, so the view cannot
         * be used after this call.
         */
        void stop();
    }

    public interface IBaseOrderModel {

        /**
         * No result is returned; success or failure arrives only through the callback.
         */
        void searchRoute(final NaviPoi fromPoi, final NaviPoi toPoi,
                         final List<DriverRouteParamReq.OrderPoint> passPoi,
                         final IDiDiRoutePlanner.GetSingleRouteCallback callback);

    }

    public interface IBaseOrderPresenter {
        void onItemClick(int itemId);

        void onPrimaryButtonClick();

        void onSecondaryButtonClick();

        void onTopMarginChanged(int margin);

        void onBottomMarginChanged(int height);

        /**
         * BaseOrderView reads this to decide whether keys go to the navigation view and which logo
         * and scale layout the map uses.
         */
        boolean isOrderActive();

        void setTrafficForPushListener(OnTrafficForPushListener trafficForPushListener);
    }

}
