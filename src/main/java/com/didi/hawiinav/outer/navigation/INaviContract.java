/*
 * Groups, under the nested IModel interface, the contract for a navigation model. It covers route
 * planning and re-planning requests, conversion of navigation data between String or byte forms
 * and NavigationData, registration of listeners and downloaders, and lifecycle calls. Some
 * planning calls return a NavigationPlanResult directly and declare throws Exception, while others
 * return void and take listener objects, so each signature decides how a caller receives the
 * outcome. The interface declares no constants or default methods, so all behaviour and state come
 * from implementors.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnNavigationListener;

import java.util.HashMap;
import java.util.List;

public interface INaviContract {
    /**
     * As a member of an interface, IModel is implicitly public and static, so implementors need no
     * INaviContract instance.
     */
    interface IModel {
        /**
         * Returns a boolean immediately and also takes a plan listener. It receives two separate
         * LatLng positions, gpsPoint and gpsLatLng.
         */
        boolean startNavigationPlan(NavigationWrapper.OnNavigationPlanListener onNavigationPlanListener, LatLng gpsPoint, LatLng gpsLatLng, float direction, boolean showNavIcon, boolean continueNavi, boolean isOffRoute, boolean isDebug,
                  List<LatLng> passedTrack, int planMode, String tag);

        /**
         * Shares its four-parameter shape with serializeNavigationData and encodeNavigationData: a
         * data string, a boolean flag, the attached points keyed by Long, and isCancelEqualsStop.
         * This one returns NavigationData, while the other two return byte arrays.
         */
        NavigationData parseNavigationData(
                String data,
                boolean isProtocolBuffer,
                HashMap<Long, NavAttachedPoint> attachedPoints,
                boolean isCancelEqualsStop
        );

        byte[] serializeNavigationData(
                String data,
                boolean isParseVector,
                HashMap<Long, NavAttachedPoint> attachedPoints,
                boolean isCancelEqualsStop
        );

        void reset();

        /**
         * Takes raw bytes and returns a NavigationPlanResult directly, with no listener involved.
         */
        NavigationPlanResult setTestData(byte[] data);

        void setUserAttachPoints(List<NavigationGpsDescriptor> descriptors);

        void setNavigationListener(OnNavigationListener listener);

        void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

        void setRequestStateListener(NavigationWrapper.OnNavigationRequestStateListener listener);

        void setPlanMode(int planMode);

        void setRouteKey(String routeKey);

        void setBusUserPoints(List<LatLng> busUserPoints);

        void setTrafficDataForPush(byte[] traffic);

        /**
         * Unlike the other converters, it takes bytes as an argument alongside the string, with no
         * attached points or flags.
         */
        NavigationData decodeNavigationData(
                String data,
                byte[] b);

        byte[] encodeNavigationData(
                String data,
                boolean isProtocolBuffer,
                HashMap<Long, NavAttachedPoint> attachedPoints,
                boolean isCancelEqualsStop
        );

        void clearSession();

        /**
         * Synchronous: the result comes back as a NavigationPlanResult rather than through a
         * listener.
         */
        NavigationPlanResult planBetweenRoutes(
                int index1, int index2, int planMode,
                long currentRouteId, Route newRoute,
                Route defaultRoute,
                NavigationGpsDescriptor orderGps,
                int type);

        void startRouteRequest(int planMode, String trajectoryPoints, List<LatLng> recentlyPassedStoppedPoints, NavigationGpsDescriptor gpsDescriptor, LatLng gpsLatlng, String routeKey);

        /**
         * Takes the same leading arguments as startRouteRequest, plus driverOrderStatus and
         * isOffRoute.
         */
        void startRouteRefresh(int planMode, String trajectoryPoints, List<LatLng> recentlyPassedStoppedPoints, NavigationGpsDescriptor gpsDescriptor, LatLng gpsLatlng, String routeKey, String driverOrderStatus, boolean isOffRoute);

        void startPlanning(int planMode, NavigationGpsDescriptor descriptor, LatLng gpsLatlng, List<LatLng> passedTrack, String currentTime,
                           NavigationWrapper.OnNavigationPlanListener onNavigationPlanListener);

        /**
         * Takes both a lost listener and an OnNavigationListener, plus a trailing int i;
         * startLostWatch takes only the lost listener and no plan mode.
         */
        void startLostRouting(int planMode, NavigationGpsDescriptor descriptor, LatLng gpsLatlng, List<LatLng> passedTrack, String currentTime,
                              NavigationWrapper.OnNavigationLostListener onNavigationLostListener, OnNavigationListener onPlanListener, int i);

        void startLostWatch(NavigationGpsDescriptor descriptor, LatLng gpsLatlng, List<LatLng> passedTrack, String currentTime,
                            NavigationWrapper.OnNavigationLostListener onNavigationLostListener);

        /**
         * Returns nothing, so outcomes can reach the caller only through planListener or the
         * downloader it is given.
         */
        void startExtraRouteSearch(String routeKey,
                                   INaviWrapper.OnNavigationPlanListener planListener,
                                   OnNavigationDataDownloaderJson downloader,
                                   LatLng origin, LatLng destination, float startDirection,
                                   boolean showNavIcon, boolean continueNavi, boolean isOffRoute, boolean isDebug,
                                   List<LatLng> passedTrack, int dynamicRouteVersion, int planMode,
                                   float startDirectionDiff, String routeSearchTime, int serviceArea, int type);

        /**
         * Differs from planRoute only by the needMapMatch flag. Like planRoute and
         * planRouteWithTag, it declares throws Exception, so callers must catch or propagate it.
         */
        NavigationPlanResult planRouteLegacy(
                Context context,
                LatLng origin,
                LatLng destination,
                float startDirection,
                boolean showNavIcon,
                boolean continueNavi,
                boolean isOffRoute,
                boolean isDebug,
                List<LatLng> passedTrack,
                int dynamicRouteVersion,
                float startDirectionDiff,
                String routeSearchTime,
                int serviceArea,
                boolean needMapMatch,
                int planMode,
                long pruneDistance
        ) throws Exception;

        NavigationPlanResult planRoute(
                Context context,
                LatLng origin,
                LatLng destination,
                float startDirection,
                boolean showNavIcon,
                boolean continueNavi,
                boolean isOffRoute,
                boolean isDebug,
                List<LatLng> passedTrack,
                int dynamicRouteVersion,
                float startDirectionDiff,
                String routeSearchTime,
                int serviceArea,
                int planMode,
                long pruneDistance
        ) throws Exception;

        /**
         * Adds tag, navTag and isMainSession to the planRoute parameter list.
         */
        NavigationPlanResult planRouteWithTag(
                Context context,
                LatLng origin,
                LatLng destination,
                float startDirection,
                boolean showNavIcon,
                boolean continueNavi,
                boolean isOffRoute,
                boolean isDebug,
                List<LatLng> passedTrack,
                int dynamicRouteVersion,
                float startDirectionDiff,
                String routeSearchTime,
                int serviceArea,
                int planMode,
                String tag,
                long pruneDistance,
                String navTag,
                boolean isMainSession
        ) throws Exception;

        void requestPlanWithPoiParams(int changeRouteSearchType, int inPlanMode,
                                      List<NaviPoi> poiList, int multiRouteStatus, String naviRouteExtra,
                                      boolean isOffRoute, long frequency, DriverRouteParamReq dynamicRouteParamsReq,
                                      NavigationGpsDescriptor orderGps, long orderCreatType, int orderStatus,
                                      LatLng passAreaStartPoint, LatLng passAreaEndPoint,
                                      String trajectoryAddress, RouteStrategy routeStrategy,
                                      INaviWrapper.OnNavigationPlanListener planListener,
                                      boolean needUpdateSelectRouteUI, @Nullable INaviWrapper.RefreshOption policy);

        void requestPlanWithId(DriverRouteParamReq dynamicRouteParamsReq, LatLng passAreaStartPoint, NaviPoi passAreaStartPoi, List<NaviPoi> passAreaPassPointPois, NavigationGpsDescriptor orderGps, long orderCreatType, int orderStatus, RouteStrategy routeStrategy, INaviWrapper.OnNavigationPlanListener planListener);

        /**
         * Besides its boolean return, the listener is the only way a result can reach the caller.
         */
        boolean requestPlan(int callTimeType, INaviWrapper.OnNavigationPlanListener listener);

        void startWayOutRoute(CarNavInternalEngine.WayOutInfo wayOutInfo, int planMode, DriverRouteParamReq dynamicRouteParamsReq, NavigationGpsDescriptor gps, long time, int orderCreatType, LatLng startPoint, LatLng endPoint, List<NaviPoi> routePassPointsPoiList, RouteStrategy routeStrategy, INaviWrapper.OnNavigationLostListener listener);

        void setTrafficForPushListener(NavigationWrapper.OnTrafficForPushListener listener);

        void setEnabled(boolean enabled);

        /**
         * cancel, destroy, reset and clearSession are four separate calls, and the interface
         * imposes no order among them.
         */
        void cancel();

        void destroy();

    }
}
