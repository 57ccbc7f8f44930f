/*
 * Draws a static order on the map without starting navigation: it reads the start, end and
 * pass-way points from the order contract given in onStart, builds the navigation adapter and
 * model in initMapLayers, requests a route, then draws markers and fits the camera to the route or
 * to the points. Margins come from the host's main view at start and later from
 * PlayOrderBottomChangeEvent, which re-runs the camera fit. onStart must run before most getters,
 * since they read orderContract, and onStop unregisters the event subscriber that onStart
 * registered.
 */
package com.didi.nav.sdk.driver.staticorder.playorder;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.data.DiDiMarkerPoint;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.PlayOrderBottomChangeEvent;
import com.didi.nav.sdk.driver.order.wait.BaseWaitBusinessPresenter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.utils.XApolloSPI;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IOrderContract;
import com.didichuxing.map.maprouter.sdk.base.PassWayPoint;
import com.didichuxing.map.maprouter.sdk.base.Point;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayOrderBusinessPresenter extends BaseWaitBusinessPresenter implements
        PlayOrderContract.IPlayOrderPresenter {

    public static final String logTag = "PlayOrderBusinessPresenter";

    /**
     * Set in onStart from the router contract. getEndLatLng, getEndPoi and getMapTheme dereference
     * it without a null check, so they need onStart to have run first.
     */
    public IOrderContract orderContract;

    public PlayOrderModel playOrderModel;

    public PlayOrderBusinessPresenter(BaseWaitContract.IBaseWaitView view, String orderId, int stage) {
        super(view, orderId, stage);
    }

    @Override
    public BaseWaitContract.IBaseWaitModel createModel() {
        // Only the first call builds the model, so a navigationAdapter assigned later is not
        // passed to a model that already exists.
        if (playOrderModel == null) {
            playOrderModel = new PlayOrderModel(navigationAdapter);
        }
        return playOrderModel;
    }

    @Override
    public void initMapLayers(DidiMap map) {
        // Parameters for drawing only: auto navigation is off, the source is the draw value, and
        // the dispatch and passenger ids are left empty.
        ReqParam reqParam = new ReqParam.ReqParamBuilder()
                .withAutoNav(false)
                .withNaviEngine(getThirdPartyNavType())
                .withOrderId(orderId)
                .withOrderStage(initialType)
                .withDispatchId("")
                .withDispatchType("")
                .withPassengerTraceId("")
                .withSource(NavSource.DRAW.getValue())
                .withBizType(NavigationGlobalInfo.getInstance().getNaviType())
                .withRequestExtendData(false)
                .withYawResidentialEnable(false)
                .withNewAccidentBubbleEnable(false)
                .withNewVecEnlargeMapEnable(false)
                .build();
        // The adapter is assigned before createModel because the model takes it in its
        // constructor.
        navigationAdapter = new NavigationAdapter(context, map, reqParam);
        model = createModel();
        requestRoute();
        // With the flag on and an end point present, markers and the camera fit are drawn right
        // after the route request is sent, without waiting for a route; getEndPoi needs
        // orderContract to be set here.
        if (XApolloSPI.getInstance().isEnabled() && getEndPoi() != null) {
            MR2Log.d(logTag, "add Marker before request");
            showDestinationMarker(getEndLatLng());
            updateRouteDisplay();
        }

    }

    @Override
    public void onStart(IContract routerContract) {
        orderContract = (IOrderContract) routerContract;
        // Margins change only when the flag is on and the main view reports a positive bottom
        // margin; e.g. 300 gives bottom 300 and 50 on each other side, while 0 leaves the base
        // margins as they are.
        if (view instanceof PlayOrderView && XApolloSPI.getInstance().isEnabled()) {
            IMapRouterContract.IViewInternal mainView = ((PlayOrderView) view).getMainView();
            if (mainView != null) {
                int playOrderBottomMargin = mainView.getPlayOrderBottomMargin();
                if (playOrderBottomMargin > 0) {
                    bottomMargin = playOrderBottomMargin;
                    topMargin = 50;
                    leftMargin = 50;
                    rightMargin = 50;
                    MR2Log.d(logTag, "play order with bottom margin =" + bottomMargin);
                }
            }
        }
        // The margins are set before the base start, so any use of them there sees the new values.
        super.onStart(routerContract);
        // Registered after the base start so bottom-change events only arrive once the presenter
        // is set up; onStop unregisters it.
        EventBus.getDefault().register(this);
        MR2Log.d(logTag, "onStart()");
    }

    @Override
    public int getMapTheme() {
        boolean dayNightMode = orderContract.isOrderInProgress();
        MR2Log.d(logTag, "dayNightMode=" + dayNightMode);
        // map style picked by the day/night mode
        return dayNightMode ? 12 : 0;
    }

    public final NaviPoi getStartNaviPoi() {
        return orderContract != null ? convertPointToNaviPoi(orderContract.getStartPoint()) : null;
    }

    private LatLng getStartLatLng() {
        return orderContract != null ? convertPointToLatLng(orderContract.getStartPoint()) : null;
    }

    /**
     * The camera's current point on this screen is the order's start point, not the device
     * location, and it is null until onStart sets orderContract.
     */
    @Override
    public LatLng getCurrentLatLng() {
        return getStartLatLng();
    }

    @Override
    public NaviPoi getStartPoi() {
        return getStartNaviPoi();
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        // Each pass-way point becomes a route-request order point with its type, order id and
        // status copied; null is returned, not an empty list, when there is no contract or no
        // pass-way point.
        if (orderContract != null) {
            List<PassWayPoint> passWayPoints = orderContract.getPassWayPoints();
            if (passWayPoints != null && passWayPoints.size() > 0) {
                List<DriverRouteParamReq.OrderPoint> orderPoints = new ArrayList<>();
                for (PassWayPoint passWayPoint : passWayPoints) {
                    DriverRouteParamReq.OrderPoint orderPoint = new DriverRouteParamReq.OrderPoint();
                    orderPoint.point = convertLatLng(passWayPoint.latLng);
                    orderPoint.pointType = passWayPoint.pointType;
                    orderPoint.orderId = passWayPoint.orderId;
                    orderPoint.pointStatus = passWayPoint.pointStatus;
                    orderPoints.add(orderPoint);
                }
                return orderPoints;
            }
        }
        return null;
    }

    @Override
    public LatLng getEndLatLng() {
        // An end point at exactly (0, 0) counts as absent: (0, 0) gives null, but (0, 116.4) is
        // kept because only one coordinate has to be non-zero.
        Point endPoint = orderContract.getEndPoint();
        if (endPoint != null && endPoint.position != null
                && (endPoint.position.latitude != 0 || endPoint.position.longitude != 0)) {
            return convertPointToLatLng(orderContract.getEndPoint());
        }
        return null;
    }

    @Override
    public NaviPoi getEndPoi() {
        // Uses the same (0, 0) rule as getEndLatLng, so the two agree on whether an end point
        // exists.
        Point endPoint = orderContract.getEndPoint();
        if (endPoint != null && endPoint.position != null
                && (endPoint.position.latitude != 0 || endPoint.position.longitude != 0)) {
            return convertPointToNaviPoi(orderContract.getEndPoint());
        }
        return null;
    }

    @Override
    public void setMapUserInteracting(boolean interacting) {
        // ignore
    }

    /**
     * Margin changes from the view are not used here; the bottom margin arrives through
     * PlayOrderBottomChangeEvent instead.
     */
    @Override
    public void onTopMarginChanged(int margin) {
        //ignore
    }

    @Override
    public void onBottomMarginChanged(int margin) {
        //ignore
    }

    @Override
    public void updateRouteDisplay() {
        // With route points, the bounds take the route, the start and the location. Without them
        // they take the start point alone, plus the location and pass-way points when the flag is
        // on and a contract exists.
        List<LatLng> latLngList = new ArrayList<>();
        if (routePoints != null && routePoints.size() > 0) {
            // With a route, the bounds are the route points plus the start point and the last
            // location, if one is known.
            latLngList.addAll(routePoints);
            latLngList.add(getStartLatLng());
            // The location is fetched only while the field is null, so once it is set it is reused
            // here and not refreshed.
            if (lastLocation == null) {
                lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
            }
            if (lastLocation != null) {
                latLngList.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                MR2Log.d(logTag, "routePoints not empty currentLocation=" + lastLocation);
            }
        } else {
            latLngList.add(getCurrentLatLng());
            if (XApolloSPI.getInstance().isEnabled() && orderContract != null) {

                if (lastLocation == null) {
                    lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
                }
                if (lastLocation != null) {
                    latLngList.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    MR2Log.d(logTag, "currentLocation=" + lastLocation);
                }

                List<PassWayPoint> passWayPoints = orderContract.getPassWayPoints();
                if (passWayPoints != null && passWayPoints.size() > 0) {
                    for (PassWayPoint passWayPoint : passWayPoints) {
                        // Unlike the end-point rule, a pass-way point is skipped if either
                        // coordinate is zero, so (39.9, 0) is left out.
                        if (passWayPoint != null && passWayPoint.latLng != null &&
                                passWayPoint.latLng.latitude != 0 && passWayPoint.latLng.longitude != 0) {
                            MR2Log.d(logTag, "PassWayPoint=" + passWayPoint.latLng);
                            latLngList.add(new LatLng(passWayPoint.latLng.latitude,
                                    passWayPoint.latLng.longitude));
                        }
                    }

                }
            }
        }
        fitRouteBounds(latLngList);
    }

    /**
     * Gives each pass-way point a marker with its name and offsetY 99; null in the same cases as
     * getOrderPoints.
     */
    private List<DiDiMarkerPoint> getPassWayMarkerPoints() {
        if (orderContract != null) {
            List<PassWayPoint> passWayPoints = orderContract.getPassWayPoints();
            if (passWayPoints != null && passWayPoints.size() > 0) {
                List<DiDiMarkerPoint> markerPoints = new ArrayList<>();
                for (PassWayPoint passWayPoint : passWayPoints) {
                    DiDiMarkerPoint markerPoint = new DiDiMarkerPoint();
                    markerPoint.position = convertLatLng(passWayPoint.latLng);
                    markerPoint.offsetY = 99;
                    markerPoint.name = passWayPoint.name;
                    markerPoints.add(markerPoint);
                }
                return markerPoints;
            }
        }
        return null;
    }

    @Override
    public void showDestinationMarker(LatLng endPoi) {
        // Nothing is drawn until a marker drawer exists. The start, pass-way and car markers are
        // drawn on each call, and the end marker only for a non-null point.
        if (mapDrawMarker != null) {
            mapDrawMarker.showStartMarkerDefault(getStartLatLng(), 99);
            mapDrawMarker.showPassPointList(getPassWayMarkerPoints());
            if (endPoi != null) {
                mapDrawMarker.showEndMarkerDefault(endPoi,
                        98);
            }
            // A fresh location is read on each call into a local that hides the lastLocation
            // field, which stays unchanged; without a fix no car marker is drawn.
            DIDILocation lastLocation = DIDILocationManager.getInstance(context)
                    .getLastLocation();
            if (lastLocation != null) {
                mapDrawMarker.showCarMarker(new LatLng(lastLocation.getLatitude(),
                                lastLocation.getLongitude()), lastLocation.getBearing(),
                        95);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MR2Log.d(logTag, "onStop()");
        // The check lets onStop run even when no registration was made.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread: the new bottom height replaces bottomMargin, then the camera fit is
     * redone with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayOrderBottomChange(PlayOrderBottomChangeEvent event) {
        if (event != null) {
            bottomMargin = event.getBottomHeight();
            MR2Log.d(logTag, "onPlayOrderBottomChangeEvent bottomMargin=" + bottomMargin);
            updateRouteDisplay();
        }
    }
}
