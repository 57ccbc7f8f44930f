/*
 * Drives driver-side navigation on top of DiDiNavigationV2, forwarding route searches and queries
 * to the inherited navigationAdapter. Each route search passes a scene and an
 * OnNavigationPlanListener, and the listener turns the adapter's result into the caller's
 * GetSingleRouteCallback: the first route with its recommend info on success, or the error code on
 * failure. The queries return null, 0 or false when no adapter is present, and the setters for
 * navigation and the avoid-jam popup write inherited fields directly. Both constructors switch off
 * the default day and night skin providers after the parent is built.
 */
package com.didi.nav.sdk.driver;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.navigation.DiDiNavigationV2;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;

import java.util.ArrayList;
import java.util.List;

public class DriverNavigationPresenter extends DiDiNavigationV2 implements IDriverNavigationPresenter {

    public DriverNavigationPresenter(@NonNull Context context,
                                     @NonNull DidiMap map,
                                     ReqParam reqParam,
                                     @NonNull MapDrawMarker mapDrawMarker) {
        super(context, map, reqParam, mapDrawMarker);
        initSkinProviders();
    }

    /**
     * Both default providers are obtained through getDefault, so turning them off here affects
     * every user of those defaults, not only this presenter.
     */
    private void initSkinProviders() {
        DaySkinProvider.getDefault().setEnabled(false);
        NightSkinProvider.getDefault().setEnabled(false);
    }

    @Override
    public void searchSingleRouteByOrder(long oid, long pid, final String routeIds, final IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        // With no adapter the method returns without invoking any callback method, so the caller
        // gets no result at all.
        if (navigationAdapter == null) {
            return;
        }
        // Start, end and waypoints are null here; the route is identified by order id, pid and
        // route ids under the sync-passenger scene.
        navigationAdapter.searchNavigationRouteByOrder(null,
                null,
                null,
                oid,
                pid,
                routeIds,
                NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_SYNC_PASSENGER,
                new INaviWrapper.OnNavigationPlanListener() {
                    @Override
                    public void onBeginToSearch() {
                    }

                    @Override
                    public void onFinishToSearch(SearchRouteResultWrapper searchRouteResultWrapper) {
                        // A null wrapper leaves the list null and errMsg empty, giving onFail("");
                        // an empty list gives onFail with the wrapper's error code; with three
                        // routes only routes.get(0) is passed and the other two are dropped.
                        ArrayList<NavigationPlanDescriptor> navigationPlanDescriptorList = null;
                        String errMsg = "";
                        if (searchRouteResultWrapper != null) {
                            navigationPlanDescriptorList = searchRouteResultWrapper.getRoutes();
                            errMsg = searchRouteResultWrapper.getErrorCode();
                        }
                        if (navigationPlanDescriptorList != null && navigationPlanDescriptorList.size() > 0) {
                            // A non-empty list implies a non-null wrapper, so reading
                            // getRecommendInfo here cannot hit a null wrapper.
                            callback.onRouteSuccess(navigationPlanDescriptorList.get(0), searchRouteResultWrapper.getRecommendInfo());
                        } else {
                            callback.onFail(errMsg);
                        }
                    }

                    @Override
                    public void onRetryFail() {
                        // The retry failure is forwarded only when a callback was given.
                        if (callback != null) {
                            callback.onRetryFail();
                        }
                    }
                });
    }

    @Override
    public void changeDriverDestination(@NonNull NaviPoi startPoi,
                                        @NonNull NaviPoi endPoi,
                                        List<DriverRouteParamReq.OrderPoint> wayPoints,
                                        final IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        if (navigationAdapter == null) {
            return;
        }
        // When the presenter already counts as arrived, the route status is reported with a reason
        // string before the new search starts.
        if (this.isArrived()) {
            notifyRouteStatus(true, "driverChangeDestination");
        }
        // The driver path fixes its scene, whereas changePassengerDestination takes the scene from
        // its caller.
        NavigationAdapter.SearchNavigationRouteScene scene = NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_DRIVER_CHANGE_DESTINATION;
        navigationAdapter.searchNavigationRoute(startPoi,
                endPoi,
                wayPoints,
                scene,
                new INaviWrapper.OnNavigationPlanListener() {
                    @Override
                    public void onBeginToSearch() {
                    }

                    @Override
                    public void onFinishToSearch(SearchRouteResultWrapper searchRouteResultWrapper) {
                        ArrayList<NavigationPlanDescriptor> navigationPlanDescriptorList = null;
                        String errMsg = "";
                        if (searchRouteResultWrapper != null) {
                            navigationPlanDescriptorList = searchRouteResultWrapper.getRoutes();
                            errMsg = searchRouteResultWrapper.getErrorCode();
                        }
                        if (navigationPlanDescriptorList != null && navigationPlanDescriptorList.size() > 0) {
                            callback.onRouteSuccess(navigationPlanDescriptorList.get(0), searchRouteResultWrapper.getRecommendInfo());
                        } else {
                            callback.onFail(errMsg);
                        }
                    }

                    @Override
                    public void onRetryFail() {
                        if (callback != null) {
                            callback.onRetryFail();
                        }
                    }
                });
    }

    @Override
    public void changePassengerDestination(@NonNull NaviPoi startPoi,
                                           @NonNull NaviPoi endPoi,
                                           List<DriverRouteParamReq.OrderPoint> wayPoints,
                                           NavigationAdapter.SearchNavigationRouteScene scene,
                                           final IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        if (navigationAdapter == null) {
            return;
        }
        if (this.isArrived()) {
            notifyRouteStatus(true, "passengerChangeDestination");
        }
        // The result handling is identical to the driver variant: first route on success, error
        // code otherwise.
        navigationAdapter.searchNavigationRoute(startPoi, endPoi, wayPoints, scene, new INaviWrapper.OnNavigationPlanListener() {
            @Override
            public void onBeginToSearch() {
            }

            @Override
            public void onFinishToSearch(SearchRouteResultWrapper searchRouteResultWrapper) {
                ArrayList<NavigationPlanDescriptor> navigationPlanDescriptorList = null;
                String errMsg = "";
                if (searchRouteResultWrapper != null) {
                    navigationPlanDescriptorList = searchRouteResultWrapper.getRoutes();
                    errMsg = searchRouteResultWrapper.getErrorCode();
                }
                if (navigationPlanDescriptorList != null && navigationPlanDescriptorList.size() > 0) {
                    callback.onRouteSuccess(navigationPlanDescriptorList.get(0), searchRouteResultWrapper.getRecommendInfo());
                } else {
                    callback.onFail(errMsg);
                }
            }

            @Override
            public void onRetryFail() {
                if (callback != null) {
                    callback.onRetryFail();
                }
            }
        });
    }

    @Override
    public void searchSingleRouteForPassenger(final IDiDiRoutePlanner.GetSingleRouteCallback callback) {
        if (navigationAdapter == null) {
            return;
        }
        // Uses the same sync-passenger scene as searchSingleRouteByOrder but passes no order ids
        // and no endpoints, leaving both to the adapter.
        navigationAdapter.searchNavigationRoute(null,
                null,
                null,
                NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_SYNC_PASSENGER,
                new INaviWrapper.OnNavigationPlanListener() {
                    @Override
                    public void onBeginToSearch() {
                    }

                    @Override
                    public void onFinishToSearch(SearchRouteResultWrapper searchRouteResultWrapper) {
                        ArrayList<NavigationPlanDescriptor> navigationPlanDescriptorList = null;
                        String errMsg = "";
                        if (searchRouteResultWrapper != null) {
                            navigationPlanDescriptorList = searchRouteResultWrapper.getRoutes();
                            errMsg = searchRouteResultWrapper.getErrorCode();
                        }
                        if (navigationPlanDescriptorList != null && navigationPlanDescriptorList.size() > 0) {
                            callback.onRouteSuccess(navigationPlanDescriptorList.get(0), searchRouteResultWrapper.getRecommendInfo());
                        } else {
                            callback.onFail(errMsg);
                        }
                    }

                    @Override
                    public void onRetryFail() {
                        if (callback != null) {
                            callback.onRetryFail();
                        }
                    }
                });
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        if (navigationAdapter != null) {
            return navigationAdapter.getMatchedRouteInfo();
        }
        return null;
    }

    @Override
    public int getRemainingDistance(int routeIndex) {
        if (navigationAdapter != null) {
            return navigationAdapter.getRemainingDistance(routeIndex);
        }
        return 0;
    }

    @Override
    public int getRemainingTime(int routeIndex) {
        if (navigationAdapter != null) {
            return navigationAdapter.getRemainingTime(routeIndex);
        }
        return 0;
    }

    @Override
    public List<LatLng> getWayPoints() {
        if (navigationAdapter != null) {
            return navigationAdapter.getWayPoints();
        }
        return null;
    }


    @Override
    public void setTrafficDataForPush(byte[] data) {
        // Push traffic data is dropped rather than kept when no adapter exists yet.
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficDataForPush(data);
        }
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener onTrafficForPushListener) {
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficForPushListener(onTrafficForPushListener);
        }
    }

    /**
     * The same as the other constructor minus the marker drawer; it also disables the skin
     * providers.
     */
    public DriverNavigationPresenter(@NonNull Context context,
                                     @NonNull DidiMap map,
                                     ReqParam reqParam) {
        super(context, map, reqParam);
        initSkinProviders();
    }

    @Override
    public void setNavEnabled(boolean enabled) {
        // Writes the inherited isInitialized flag directly; nothing else is changed.
        isInitialized = enabled;
    }

    @Override
    public boolean isMandatoryLocalNav() {
        // False whenever no adapter exists.
        return navigationAdapter != null && navigationAdapter.isMandatoryLocalNav();
    }

    @Override
    public void setAvoidJamPopEnabled(boolean enabled) {
        // Writes the inherited dynamicRouteEnabled flag.
        dynamicRouteEnabled = enabled;
    }

    @Override
    public void setRouteSearchEnabled(boolean enabled) {
        // The value is not stored here, so a call made before the adapter exists has no lasting
        // effect.
        if (navigationAdapter != null) {
            navigationAdapter.setQueryMultiRouteLightOrderNav(enabled);
        }
    }
}
