/*
 * Base presenter for a driver's waiting-phase map screen: it readies the map, draws a planned
 * route and overlays illegal-parking sections on it. onStart stores the contract, starts
 * VehicleMove when DriverApollo.isIllegalParkEnabled() is true, and finishes map setup
 * asynchronously. requestRoute hands a search to the model, and routeCallback draws or updates
 * routeLine, then calls queryIllegalStop. Movement callbacks from VehicleMove also call
 * queryIllegalStop, and illegalStopCallback paints the answer onto the polyline and the map.
 * Mutable state such as routePoints, routeLine, searchId, shiningTimes and stopNav is shared by
 * these callbacks, and onStop resets or releases it.
 */
package com.didi.nav.sdk.driver.order.wait;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.hawiinav.outer.move.IVehicleMove;
import com.didi.hawiinav.outer.move.VehicleMove;
import com.didi.hawiinav.outer.move.VehicleMoveParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.illegalStopData.IllegalStopInParkLineData;
import com.didi.nav.sdk.driver.data.illegalStopData.IllegalStopOutParkLineStatusData;
import com.didi.nav.sdk.driver.data.illegalStopData.IllegalStopResponse;
import com.didi.nav.sdk.driver.net.DriverNetApi;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.nav.sdk.driver.utils.Utils;
import com.didi.nav.sdk.driver.xorder.XMapSettingManager;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IWaitContract;
import com.didichuxing.map.maprouter.sdk.base.Point;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the route endpoints, order points, map layers, destination marker and route
 * display, and this class holds the shared map, route and illegal-parking flow.
 */
public abstract class BaseWaitBusinessPresenter extends BaseBusinessPresenter<IContract> implements BaseWaitContract.IBaseWaitPresenter, IVehicleMove{

    /**
     * Only index 0 is used here, as the route polyline's color texture in routeCallback.
     * getColorTextures returns this same public array.
     */
    public static final String[] COLOR_TEXTURES = new String[]{
            "color_texture.png",
            "color_texture_night.png",
            "color_texture_unselected.png",
            "color_texture_unselected_night.png",
    };
    /**
     * Set in the constructor, which also registers this presenter on the view. The map-ready
     * callback reads it and returns early when it is null.
     */
    public BaseWaitContract.IBaseWaitView view;
    /**
     * Created on the first successful route that has points while the map is ready. Later routes
     * only replace its points, and onStop removes it and sets it back to null.
     */
    public Polyline routeLine;
    /**
     * Null until the asynchronous map-ready callback started in onStart has run, so every use
     * outside that callback checks for null first.
     */
    public DidiMap map;
    /**
     * Taken from the map in the ready callback. Its position is the car coordinate sent with the
     * illegal-parking show and hide reports.
     */
    public Locator locator;
    /**
     * Added to a fixed 100-pixel padding in fitRouteBounds, so each margin widens that side's
     * inset around the route.
     */
    public int topMargin;
    public int bottomMargin;
    public int leftMargin = 0;
    public int rightMargin = 0;
    /**
     * When false, onLocationChanged still records lastLocation but stops moving the car marker.
     */
    public boolean followLocation = true;
    public DIDILocation lastLocation;
    public MapDrawMarker mapDrawMarker;

    public static final String LOG_TAG = "BaseWaitBusinessPresenter ";
    public Context context3;
    public BaseWaitContract.IBaseWaitModel model;
    public NavigationAdapter navigationAdapter;
    public IContract contract;
    public String orderId;
    public int initialType;
    public String routeId;
    public List<LatLng> routePoints;
    /**
     * Ids of the sections currently drawn on routeLine. They are removed from the polyline before
     * each new response is applied and again in stopIllegalParkMonitor.
     */
    public final List<Integer> violationSectionIds = new ArrayList<>();
    /**
     * Ids whose last reported status was 1, each kept once. A section leaves this list when a
     * later response reports another status, or when reportFlashingSections sends a hide report
     * for it.
     */
    public final List<Integer> flashingSectionIds = new ArrayList<>();

    /**
     * Set by onStop and cleared by onStart. While true, queryIllegalStop sends nothing and
     * illegalStopCallback ignores replies.
     */
    public boolean stopNav = false;

    /**
     * Regenerated on each query. A response is applied only if its mSearchId equals the latest
     * value, so replies to superseded requests are dropped.
     */
    public String searchId;
    /**
     * 3 when the query came from a new route and 1 when it came from a VehicleMove callback. It is
     * passed to the hide reports sent from illegalStopCallback.
     */
    public int moveType;
    /**
     * Counts the responses that held at least one status-1 item. Once it reaches
     * DriverApollo.getIllegalParkPickUpTipTimes(), queryIllegalStop stops sending requests until
     * onStart resets it.
     */
    public int shiningTimes;

    /**
     * Every touch method returns false, so this listener never consumes a gesture. It only tracks
     * user interaction and drives the vote bottom view owned by ReportManagerV2.
     */
    public MapGestureListener gestureListener = new MapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            // A touch starts interaction, and onMapStable ends it, so subclasses see one
            // interacting span per gesture.
            setMapUserInteracting(true);
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // While the vote view is open, lifting a finger restarts its countdown, so panning the
            // map keeps the view from closing.
            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()){
                ReportManagerV2.getInstance().resetCountdownTime();
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            // A single tap on the map closes an open vote view and reports that tap first.
            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()){
                DriverOmegaReport.reportVoteViewMapTap();
                ReportManagerV2.getInstance().hideEventVoteBottomView(true);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            setMapUserInteracting(false);
        }
    };

    /**
     * Called with true on touch-down and with false once the map settles after the gesture.
     */
    public abstract void setMapUserInteracting(boolean isInteracting);

    /**
     * Called once per map-ready callback, after the theme, gesture listener, marker helper and
     * report receiver are set and before locator is read.
     */
    public abstract void initMapLayers(DidiMap map);

    /**
     * priceType is stored as initialType. The context used here comes from the view, so the view
     * must already be able to return it.
     */
    public BaseWaitBusinessPresenter(BaseWaitContract.IBaseWaitView view, String orderId, int priceType) {
        super(view.getContext());
        this.orderId = orderId;
        this.initialType = priceType;
        this.context3 = view.getContext();
        this.view = view;
        // Registers this presenter on the view so that the view can call back into it.
        this.view.setPresenter(this);

    }

    @Override
    public void onStart(IContract contract) {
        this.contract = contract;
        // Clears route state and flags left from an earlier onStart and onStop cycle, so a
        // restarted presenter begins with no route, no flashing sections and a zero shining count.
        routePoints = null;
        cachedRoutePoints = null;
        flashingSectionIds.clear();
        stopNav = false;
        shiningTimes = 0;

        // The provider's city id is stored through setDeviceId. This is skipped when no provider
        // is set.
        if (SelfDrivingInfos.getInstance().getSelfDrivingProvider() != null) {
            NavigationGlobalInfo.getSharedInstance().setDeviceId(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId());
        }
        // Monitoring is started with the fixed values 10 and 8 and a moving-dot count read from
        // DriverApollo. This presenter receives the results through Callback_VehicleMove.
        if (DriverApollo.isIllegalParkEnabled()) {
            VehicleMoveParams params = new VehicleMoveParams();
            params.setCount(10);
            params.setValidCnt(8);
            params.setMoveValidCnt(DriverApollo.getIllegalParkMovingDot());
            VehicleMove.getInstance().start(params);
            VehicleMove.getInstance().setCallback(this);
        }

        // Map setup waits for the map to be ready, so map, mapDrawMarker and locator stay null
        // until this callback runs and any earlier code path must tolerate that.
        view.getMapView().getMapAsync( new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                // A null view means the presenter has no screen left, so the late-arriving map is
                // not set up.
                if (view == null) {
                    return;
                }

                map = didiMap;
                map.clearRealTrafficIcon();
                map.setTheme(getMapTheme());
                map.addMapGestureListener(gestureListener);
                // Rotation and tilt are turned off, leaving the map flat and north-up.
                map.getUiSettings().setRotateGesturesEnabled(false);
                map.getUiSettings().setTiltGesturesEnabled(false);

                mapDrawMarker = new MapDrawMarker(context3, map);

                DriverReportFunctions.registerOneKeyReportReceiver(context);

                // 初始化地图中的图层
                initMapLayers(map);
                // This cast assumes the ready map also implements DidiMapExt.
                locator = ((DidiMapExt) map).getLocator();
            }
        });
    }

    /**
     * Entry point for VehicleMove results. It queries with fromRoute false, so moveType becomes 1.
     */
    @Override
    public void Callback_VehicleMove(int carstatus, List<Location> locations) {
        queryIllegalStop(carstatus, locations, false);
    }

    /**
     * Order matters here: the illegal-parking monitor is stopped first, while routeLine and
     * locator still exist, so drawn sections can be removed and flashing sections reported with
     * the car position.
     */
    @Override
    public void onStop() {
        stopIllegalParkMonitor();
        // Setting this blocks new queries and makes any pending illegal-stop response be ignored.
        stopNav = true;
        if (routePoints != null) {
            routePoints.clear();
            routePoints = null;
        }
        if (cachedRoutePoints != null) {
            cachedRoutePoints.clear();
            cachedRoutePoints = null;
        }
        // routeCallback is set to null together with the adapter, so a later requestRoute passes
        // null as the callback.
        if (navigationAdapter != null) {
            navigationAdapter.destroy();
            routeCallback = null;
            navigationAdapter = null;
        }
        MR2Log.i(LOG_TAG, "onStop(): BaseWait");
        if (mapDrawMarker != null) {
            MR2Log.i(LOG_TAG, "onStop(): removeAllMarkers");
            mapDrawMarker.clearAll();
            mapDrawMarker = null;
        }
        // The polyline is removed from the map before its points are cleared and the reference
        // dropped, so a later route creates a fresh line.
        if (routeLine != null) {
            routeLine.remove();
            routeLine.setPoints(null);
            routeLine = null;
        }

        // The gesture listener is only detached when the map was ready; it is kept for the next
        // start.
        if (map != null) {
            map.removeMapGestureListener(gestureListener);
        }
    }

    /**
     * Undoes everything illegalStopCallback drew: sections on routeLine, the region data on the
     * map, and the flashing list. It does nothing when illegal parking is disabled.
     */
    private void stopIllegalParkMonitor() {
        //停止车的移动监控
        if (DriverApollo.isIllegalParkEnabled()) {
            if (!CollectionUtil.isEmpty(violationSectionIds) && routeLine != null) {
                for (int sectionId : violationSectionIds){
                    routeLine.removeViolationParkingSection(sectionId);
                }
            }
            violationSectionIds.clear();
            if (map != null){
                map.setVioParkingRegionData(null, 0);
            }
            // Called before VehicleMove is stopped, because reportFlashingSections returns early
            // once VehicleMove is no longer started.
            reportFlashingSections();
            VehicleMove.getInstance().stop();
        }
    }

    /**
     * Sends a hide report with type 2 for each section still flashing, then empties the list.
     */
    private void reportFlashingSections(){
        if (!VehicleMove.getInstance().isStart()){
            return;
        }
        // Falls back to 0,0 when there is no locator or position, so the reports are still sent.
        double longitude = 0f;
        double latitude = 0f;
        if (locator != null){
            LatLng carLatlng = locator.getPosition();
            if (carLatlng != null) {
                longitude = carLatlng.longitude;
                latitude = carLatlng.latitude;
            }
        }
        if (!CollectionUtil.isEmpty(flashingSectionIds)){
            for (int sectionId : flashingSectionIds){
                DriverOmegaReport.reportIllegalParkHide(2, System.currentTimeMillis(), NavigationGlobalInfo.getInstance().getUserId(), sectionId, 1, longitude, latitude, orderId);

            }
        }
        // Cleared even when VehicleMove is not started, which happens only on that early return
        // path before this line.
        flashingSectionIds.clear();
    }

    /**
     * Returns the shared array itself, so writes to its elements change COLOR_TEXTURES.
     */
    public static String[] getColorTextures(){
        return COLOR_TEXTURES;
    }

    /**
     * Subclasses may override this. The value is applied once, in the map-ready callback.
     */
    public int getMapTheme(){
        return 0;
    }

    /**
     * Builds the illegal-parking request from query params, the order, route and GPS points, then
     * posts it through DriverNetApi with illegalStopCallback as the receiver.
     */
    public void queryIllegalStop(int carStatus, List<Location> points, boolean fromRoute){
        // When the contract is not an IWaitContract, a query is sent only if
        // DriverApollo.isNaviEndParkLineControlEnabled() is true. The log text names a different
        // method but prints this same flag.
        if (!(contract instanceof IWaitContract) && !DriverApollo.isNaviEndParkLineControlEnabled()) {
            MR2Log.d(LOG_TAG, "Callback_VehicleMove: DriverApollo.isIllegalParkForAndroidEnable() = " + DriverApollo.isNaviEndParkLineControlEnabled());
            return;
        }
        // Queries stop after stop, when monitoring is off, or when the shining count reaches its
        // cap. For example, with a cap of 3, three responses that each flash at least one section
        // end all further requests.
        if (context == null || stopNav || !VehicleMove.getInstance().isStart() || shiningTimes >= DriverApollo.getIllegalParkPickUpTipTimes()) {
            MR2Log.d(LOG_TAG, "Callback_VehicleMove: isStopNav = " + stopNav + ", context = " + context + ", VehicleMove.getInstance().isStart() = " + VehicleMove.getInstance().isStart()
                    + ", mIllegalParkShiningTimes = " + shiningTimes + ", DriverApollo.getIllegalParkPickUpTipTimes() = " + DriverApollo.getIllegalParkPickUpTipTimes());
            return;
        }
        // The provider supplies the token and the urbo city id below, so no request can be built
        // without it.
        if (SelfDrivingInfos.getInstance().getSelfDrivingProvider() == null) {
            return;
        }
        // Stored for the hide reports that illegalStopCallback sends later.
        moveType = fromRoute ? 3 : 1;
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", "260");
        params.put("acc_key", "YOUR_ACC_KEY");
        params.put("app_version", NavigationGlobalInfo.getInstance().getAppKey());
        params.put("platform", "2");
        if (context.getApplicationInfo() != null) {
            params.put("app_id", WsgSecInfo.getAppId(context));
        }
        params.put("map_type", "dmap");
        String coordinateType = "gcj02";
        // The coordinate type is "gcj02" unless the last DIDILocation reports coordinate type 0,
        // in which case "wgs84" is used. With no last location, the default stays.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (didiLocation != null) {
            int coordinate = didiLocation.getCoordinateType();
            if (coordinate == 0) {
                coordinateType = "wgs84";
            }
        }
        params.put("coordinate_type", coordinateType);
        params.put("requester_type", "2");
        // The self-driving provider was checked for null above.
        params.put("token", SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken());
        params.put("lang", "zh-CN");
        params.put("uid", NavigationGlobalInfo.getInstance().getUserId());
        params.put("api_version", "1.0.1");
        params.put("user_id", NavigationGlobalInfo.getInstance().getUserId());
        params.put("caller_id", "map_default");


        // Missing start or end points leave their keys out of the body, and the logged values stay
        // 0.
        Map<String, Object> bodies = new HashMap<>();
        bodies.put("order_id", orderId);
        bodies.put("order_status", 1);

        double startLat = 0;
        double startLng = 0;
        double endLat = 0;
        double endLng = 0;

        // The start point comes from the contract, while the end point is supplied by the
        // subclass.
        LatLng startLatLng = getStartLatLng();
        LatLng endLatLng = getEndLatLng();
        if (startLatLng != null) {
            bodies.put("start_lng", startLatLng.longitude);
            bodies.put("start_lat", startLatLng.latitude);
            startLat = startLatLng.latitude;
            startLng = startLatLng.longitude;
        }
        if (endLatLng != null) {
            bodies.put("end_lng", endLatLng.longitude);
            bodies.put("end_lat", endLatLng.latitude);
            endLat = endLatLng.latitude;
            endLng = endLatLng.longitude;
        }

        // Joins at most DriverApollo.getIllegalParkRpNum() route points as "lng,lat" pairs
        // separated by ";". For example, 3 points with a limit of 2 give "lng0,lat0;lng1,lat1". No
        // route sends an empty string.
        StringBuilder naviLine = new StringBuilder();
        if (!CollectionUtil.isEmpty(routePoints)) {
            // Math.min keeps the loop inside routePoints when the configured count exceeds the
            // route length.
            int navi = Math.min(routePoints.size(), DriverApollo.getIllegalParkRpNum());
            for (int i = 0; i < navi; i++) {
                if (i != (navi - 1)) {
                    naviLine.append(routePoints.get(i).longitude).append(",").append(routePoints.get(i).latitude).append(";");
                } else {
                    naviLine.append(routePoints.get(i).longitude).append(",").append(routePoints.get(i).latitude);
                }
            }
        }
        bodies.put("navi_line", naviLine.toString());


        // Joins every GPS point passed in, with the same "lng,lat;" format but no cap on the
        // count.
        StringBuilder locPoint = new StringBuilder();
        if (!CollectionUtil.isEmpty(points)) {
            int location = points.size();
            for (int i = 0; i < location; i++) {
                if (i != (location - 1)) {
                    locPoint.append(points.get(i).getLongitude()).append(",").append( points.get(i).getLatitude()).append(";");
                } else {
                    locPoint.append(points.get(i).getLongitude()).append(",").append(points.get(i).getLatitude());
                }
            }
        }
        bodies.put("loc_point", locPoint.toString());


        bodies.put("car_status", carStatus);
        bodies.put("urbo", SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId());
        // A new id is made for each request and kept in the field, so only the reply to this
        // latest request will pass the check in onSuccess.
        searchId = WsgSecInfo.generateId(context);
        bodies.put("search_id", searchId);

        MR2Log.d(LOG_TAG, "Callback_VehicleMove, params: app_version = " + NavigationGlobalInfo.getInstance().getAppKey() +
                ", app_id = " + WsgSecInfo.getAppId(context) + ", map_type = dmap, coordinate_type = " + coordinateType +
                ", platform = " + 2 + ", requester_type = " + 2 +
                ", uid = " + NavigationGlobalInfo.getInstance().getUserId());
        MR2Log.d(LOG_TAG, "Callback_VehicleMove, bodies: , order_id = " + orderId + ", order_status = " + 1 +
                ", start_lng = " + startLng + ", start_lat = " + startLat + ", end_lng = " + endLng + ", end_lat = " + endLat +
                ", car_status = " + carStatus + ", urbo = " + SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId() + ", search_id = " + searchId);

        // The network call is asynchronous. Its result returns in illegalStopCallback.
        DriverNetApi.getInstance(context).endParkLine(params, bodies, illegalStopCallback);
    }

    /**
     * Replaces the previously drawn violation sections with the ones in the response, and updates
     * the region data and flashing state on the map. It counts toward shiningTimes when anything
     * flashes.
     */
    public final RpcService.Callback<IllegalStopResponse> illegalStopCallback = new RpcService.Callback<IllegalStopResponse>() {
        @Override
        public void onSuccess(IllegalStopResponse illegalStopResponse) {
            MR2Log.d(LOG_TAG, "get illegal stop data success, response = " + illegalStopResponse);
            // A null body is reported as an HTTP failure of kind 2, while onFailure reports kind
            // 1, and it is then dropped by the check below.
            if (illegalStopResponse == null){
                DriverOmegaReport.reportHttpResFail("endparkline", 2);
            }
            // A reply that arrives after onStop, or one whose search id belongs to an older
            // request, changes nothing.
            if (stopNav ||
                    illegalStopResponse == null || !TextUtils.equals(illegalStopResponse.mSearchId, searchId)) {
                MR2Log.d(LOG_TAG, "get illegal stop data success, isStopNav = " + stopNav + ", searchId = " + searchId);
                return;
            }
            //清空上次获得的违停路段信息
            if (!CollectionUtil.isEmpty(violationSectionIds) && routeLine != null) {
                for (int sectionId : violationSectionIds){
                    routeLine.removeViolationParkingSection(sectionId);
                }
            }
            // Cleared even when routeLine is null, so stale ids are never removed from a later
            // polyline.
            violationSectionIds.clear();

            // Defaults to 0,0 when the car position is unknown.
            double carLat = 0;
            double carLng = 0;
            if (locator != null) {
                LatLng carLatlng = locator.getPosition();
                if (carLatlng != null) {
                    carLng = carLatlng.longitude;
                    carLat = carLatlng.latitude;
                }
            }

            // Set by any status-1 item from either part of the response, so a response adds at
            // most 1 to shiningTimes.
            boolean needIncrementShiningTimes = false;
            // The in-park part is a JSON string holding an "in_park_line" array. Parse failures
            // are printed and skipped, and null items are logged and skipped.
            if (!TextUtils.isEmpty(illegalStopResponse.mInParkLine)) {
                JSONObject inParkLineObj = null;
                try {
                    inParkLineObj = new JSONObject(illegalStopResponse.mInParkLine);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (inParkLineObj != null) {
                    JSONArray jsonArray = inParkLineObj.optJSONArray("in_park_line");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<IllegalStopInParkLineData> list = new ArrayList<>();
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            try {
                                IllegalStopInParkLineData tmp = IllegalStopInParkLineData.fromJson(jsonArray.getJSONObject(i));
                                if (tmp != null) {
                                    list.add(tmp);
                                } else {
                                    MR2Log.i(LOG_TAG, "get in_park_line array but item is null, i:" + i + ", l:" + len);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!CollectionUtil.isEmpty(list)) {
                            if (routeLine != null) {
                                for (IllegalStopInParkLineData data : list) {
                                    // Section ids are kept once each. The section is still added
                                    // to routeLine every time, using the start and end index plus
                                    // ratio along the route points.
                                    if (!violationSectionIds.contains(data.mSectionId)) {
                                        violationSectionIds.add(data.mSectionId);
                                    }
                                    routeLine.addViolationParkingSection(data.mSectionId, data.mStartIndex, data.mStartRatio, data.mEndIndex, data.mEndRatio);
                                    // Status 1 makes the section flash and starts tracking it.
                                    // When an already flashing section reports another status, a
                                    // hide report is sent and it leaves the list. A section
                                    // neither flashing nor status 1 only gets its flash turned
                                    // off.
                                    boolean status = (data.mStatus == 1);
                                    if (status) {
                                        needIncrementShiningTimes = true;
                                        if (!flashingSectionIds.contains(data.mSectionId)) {
                                            flashingSectionIds.add(data.mSectionId);
                                        }
                                        DriverOmegaReport.reportIllegalParkShow(1, System.currentTimeMillis(), NavigationGlobalInfo.getInstance().getUserId(), data.mSectionId, carLng, carLat, orderId);
                                    } else if (flashingSectionIds.contains(data.mSectionId)){
                                        DriverOmegaReport.reportIllegalParkHide(moveType, System.currentTimeMillis(), NavigationGlobalInfo.getInstance().getUserId(), data.mSectionId, 1, carLng, carLat, orderId);
                                        flashingSectionIds.remove((Integer) data.mSectionId);
                                    }
                                    // Applies the flash state to every section listed, whatever
                                    // its previous state.
                                    routeLine.flashViolationParkingSection(data.mSectionId, status);
                                }
                            }
                        }
                    }
                }
            }
            // The out-park part is a JSON string with a Base64 "out_park_region_data" field and a
            // "park_line_status" array. With no out-park part, the map's region data is cleared
            // instead.
            if (!TextUtils.isEmpty(illegalStopResponse.mOutParkLine)) {
                JSONObject outParkLineObj = null;
                try {
                    outParkLineObj = new JSONObject(illegalStopResponse.mOutParkLine);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (outParkLineObj != null) {
                    String regionData = outParkLineObj.optString("out_park_region_data");
                    if (!TextUtils.isEmpty(regionData) && map != null) {
                        try {
                            // The decoded bytes and their length go straight to the map, and are
                            // not read here.
                            byte[] data = Base64.decode(regionData.getBytes("UTF-8"), Base64.DEFAULT);
                            map.setVioParkingRegionData(data, data.length);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // These statuses use mLineId as the key and share flashingSectionIds with the
                    // in-park sections, using the same show and hide logic.
                    JSONArray jsonArray = outParkLineObj.optJSONArray("park_line_status");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<IllegalStopOutParkLineStatusData> list = new ArrayList<>();
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            try {
                                IllegalStopOutParkLineStatusData data1 = IllegalStopOutParkLineStatusData.fromJson(jsonArray.getJSONObject(i));
                                if (data1 != null) {
                                    list.add(data1);
                                } else {
                                    MR2Log.i(LOG_TAG, "get park_line_status array but item is null, i:" + i + ", l:" + len);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!CollectionUtil.isEmpty(list)) {
                            if (map != null) {
                                for (IllegalStopOutParkLineStatusData data : list) {
                                    boolean status = (data.mStatus == 1);
                                    if (status) {
                                        needIncrementShiningTimes = true;
                                        if (!flashingSectionIds.contains(data.mLineId)) {
                                            flashingSectionIds.add(data.mLineId);
                                        }
                                        DriverOmegaReport.reportIllegalParkShow(1, System.currentTimeMillis(), NavigationGlobalInfo.getInstance().getUserId(), data.mLineId, carLng, carLat, orderId);

                                    } else if (flashingSectionIds.contains(data.mLineId)){
                                        DriverOmegaReport.reportIllegalParkHide(moveType, System.currentTimeMillis(), NavigationGlobalInfo.getInstance().getUserId(), data.mLineId, 1, carLng, carLat, orderId);
                                        flashingSectionIds.remove((Integer) data.mLineId);
                                    }
                                    // Unlike the in-park sections, the flash is set on the map by
                                    // line id and not on routeLine.
                                    map.setVioParkingFlash(data.mLineId, status);
                                }
                            }
                        }
                    }
                }
            } else if (map != null) {
                map.setVioParkingRegionData(null, 0);
            }

            // Counts responses rather than flashing sections, so one response with five flashing
            // items adds 1.
            if (needIncrementShiningTimes){
                shiningTimes++;
            }
        }

        // Only logs and reports. Drawn sections and the shining count stay as they were.
        @Override
        public void onFailure(IOException e) {
            MR2Log.d(LOG_TAG, "get illegal stop data failure, exception = " + e);
            DriverOmegaReport.reportHttpResFail("endparkline", 1);
        }
    };

    /**
     * Null until a contract has been set in onStart.
     */
    private LatLng getStartLatLng(){
        if (contract != null){
            return convertPointToLatLng(contract.getStartPoint());
        }
        return null;
    }

    /**
     * True between onStop and the next onStart.
     */
    public boolean isStopped(){
        return stopNav;
    }

    /**
     * Returns null when the point or its position is missing. Otherwise it copies the position,
     * poiId and poiName into a new NaviPoi.
     */
    public NaviPoi convertPointToNaviPoi(Point point){
        NaviPoi naviPoi = null;
        if (point != null && point.position != null){
            naviPoi = new NaviPoi();
            naviPoi.point = new LatLng(point.position.latitude, point.position.longitude);
            naviPoi.uid = point.poiId;
            naviPoi.name = point.poiName;
        }
        return naviPoi;
    }

    /**
     * Set to the same list as routePoints when a route with points arrives while the map is ready.
     * Cleared in onStart and in onStop.
     */
    public List<LatLng> cachedRoutePoints;

    /**
     * With no end POI, the route is not searched: the destination marker is cleared and
     * updateRouteDisplay still runs. Otherwise the search goes to the model with routeCallback as
     * the receiver.
     */
    public void requestRoute() {
        NaviPoi endPoi = getEndPoi();
        if (endPoi == null) {
            showDestinationMarker(null);
            updateRouteDisplay();
        } else {
            if (model != null) {
                // Skipped silently while model is null. getEndPoi is called a second time here, so
                // it must return the same point each time.
                model.searchRoute(getStartPoi(), getEndPoi(), getOrderPoints(), routeCallback);
            }
        }
    }

    /**
     * Gives null for a missing point or position. Otherwise it copies latitude and longitude into
     * a new map LatLng.
     */
    public LatLng convertPointToLatLng(Point point){
        return point != null && point.position != null ? new LatLng(point.position.latitude, point.position.longitude) :  null;
    }

    /**
     * Converts between the two LatLng classes field by field, and returns null for null input.
     */
    public LatLng convertLatLng(com.didi.common.map.model.LatLng latLng){
        return latLng != null ? new LatLng(latLng.latitude, latLng.longitude) : null;
    }

    /**
     * Subclass hooks used when building the route request and the illegal-parking body. getEndPoi
     * returning null is the no-destination case in requestRoute.
     */
    public abstract List<DriverRouteParamReq.OrderPoint> getOrderPoints();
    public abstract NaviPoi getStartPoi();
    public abstract NaviPoi getEndPoi();
    public abstract LatLng getCurrentLatLng();
    public abstract LatLng getEndLatLng();

    /**
     * On success it records the route, draws or updates the polyline when the map is ready, and
     * re-queries illegal parking with the route as the trigger.
     */
    public IDiDiRoutePlanner.GetSingleRouteCallback routeCallback = new IDiDiRoutePlanner.GetSingleRouteCallback() {
        @Override
        public void onRouteSuccess(NavigationPlanDescriptor route, String innerErrorMsg) {
            // routeId and routePoints are overwritten before the null check, so a route without
            // points leaves routePoints null.
            if (route != null) {
                routeId = route.getRouteId();
                routePoints = route.getRoutePoints();

                if (null == routePoints) {
                    MR2Log.d(LOG_TAG, "GetSingleRoute, onSuccess, routeId:"+routeId+", but routePoints is null");
                    return;
                }

                // Subclasses are told of the new id before any drawing, and only when the route
                // has points.
                onRouteIdChanged(routeId);
                MR2Log.d(LOG_TAG, "GetSingleRoute, onSuccess, routeId:" + routeId);
                // An empty route, or a map that is not ready yet, skips drawing. The success
                // report and the illegal-parking query below still run.
                if (routePoints.size() > 0 && map != null) {
                    // 搜到路线并且路线转了缓存
                    cachedRoutePoints = routePoints;
                    // The first route creates the polyline with the destination marker at its last
                    // point. For example, 50 points put the marker at index 49, and a single point
                    // uses index 0.
                    if (routeLine == null) {
                        int lastIndex = routePoints.size() - 1;
                        if (lastIndex <= 0){
                            lastIndex = 0;
                        }
                        showDestinationMarker(routePoints.get(lastIndex));
                        // These defaults are set on PolylineOptions as a class before this
                        // polyline's own options are built.
                        PolylineOptions.setDefaultColorTexture("color_texture_didi.png");
                        PolylineOptions.setDefaultArrowTexture("color_arrow_texture_didi.png");
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.setLatLngs(routePoints);
                        polylineOptions.width(10);
                        polylineOptions.insertNewRouteLatLngs(route.getRouteTrafficIndex(), route.getTrafficInsertPoint());
                        polylineOptions.setLineType(0);
                        polylineOptions.setColorTexture(getColorTextures()[0], "", 1);
                        polylineOptions.arrow(false);
                        polylineOptions.zIndex(10);
                        polylineOptions.visible(true);
                        polylineOptions.lineCap(true);
                        routeLine = map.addPolyline(polylineOptions);
                    }else {
                        // A later route reuses the existing polyline. Its points change only when
                        // the old options hold at least two color rows, whose first two rows are
                        // passed back in swapped order.
                        PolylineOptions options = routeLine.getPolylineOptions();
                        if (options != null) {
                            int[][] colors = options.getColors();
                            if (colors != null && colors.length >= 2) {
                                routeLine.setPoints(routePoints, colors[1], colors[0]);
                            }
                        }
                    }
                    updateRouteDisplay();
                }

                DriverOmegaReport.reportRouteSuccess(orderId, route.getRouteId());

                //通过导航数据判断停车行为是否违停
                if (DriverApollo.isIllegalParkEnabled()) {
                    // moveType becomes 3 for this query. It sends the current move state and the
                    // last 10 GPS points, together with the new routePoints in navi_line.
                    queryIllegalStop(VehicleMove.getInstance().getMoveState(), VehicleMove.getInstance().getLastGPSPoints(10), true);
                }

                // Clears the map's extend-event data on each new route when this option is on and
                // the map supports it.
                if (DriverApollo.isNoParkingFushuEnabled() && map instanceof DidiMapExt) {
                    MR2Log.d(LOG_TAG, "clear old parking data");
                    ((DidiMapExt) map).setExtendEventData(null);
                }
            } else {
                MR2Log.d(LOG_TAG, "GetSingleRoute, onSuccess, but route is null");
            }
        }

        @Override
        public void onFail(String innerErrorMsg) {
            MR2Log.d(LOG_TAG, "GetSingleRoute, onFail: " + innerErrorMsg);
            // After a failed search, queryIllegalStop sends an empty navi_line.
            routePoints = null;
            DriverOmegaReport.reportRouteFail(orderId);
        }

        // Retry failures are not handled here.
        @Override
        public void onRetryFail() {

        }
    };

    /**
     * Not called in this class. The model used by requestRoute is the model field.
     */
    public abstract BaseWaitContract.IBaseWaitModel createModel();
    public abstract void showDestinationMarker(LatLng latLng);

    public abstract void updateRouteDisplay();

    /**
     * Empty hook. Subclasses override it to react to each new route id.
     */
    public void onRouteIdChanged(String newRouteId) {
    }

    /**
     * Ignores null or invalid fixes. A valid fix is stored, moves the car marker when following,
     * and feeds VehicleMove when illegal parking is on.
     */
    @Override
    public void onLocationChanged(DIDILocation didiLocation) {
        super.onLocationChanged(didiLocation);
        if(didiLocation == null){
            return;
        }
        LatLng latLng = new LatLng(didiLocation.getLatitude(),didiLocation.getLongitude());
        // The check uses UtilsFunction.isValidLocation on the fix's latitude and longitude, and
        // rejected fixes do not replace lastLocation.
        if(!UtilsFunction.isValidLocation(latLng)){
            return;
        }

        lastLocation = didiLocation;
        if (mapDrawMarker != null && followLocation) {
            mapDrawMarker.updateCarLocation(didiLocation);
        }
        if(DriverApollo.isIllegalParkEnabled()){
            VehicleMove.getInstance().setGPSPoint(didiLocation);
        }
    }

    /**
     * Frames the camera on the given points, skipping null points and those with a zero latitude
     * or longitude. A null list does nothing.
     */
    public void fitRouteBounds(List<LatLng> points) {
        if (points == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) {
            if (p != null && !Utils.isZero(p.latitude) && !Utils.isZero(p.longitude)) {
                builder.include(p);
            }
        }
        LatLngBounds bounds = builder.build();
        // Each side adds 100 pixels to its margin. For example, topMargin 200 and leftMargin 0
        // give insets of 300 and 100.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(bounds, leftMargin + 100, rightMargin + 100, topMargin + 100, bottomMargin + 100);
        MR2Log.d(LOG_TAG, "leftMargin=" + leftMargin + " rightMargin=" + rightMargin + " topMargin=" + topMargin + " bottomMargin=" + bottomMargin);
        if (bounds != null) {
            MR2Log.v(LOG_TAG, "bounds southwest: " + bounds.southwest + ", bounds northeast: " + bounds.northeast);
        }
        if (this.map != null) {
            this.map.animateCamera(cu);
        }
    }

    /**
     * Maps the selected navigation package to a nav-type string. "local" gives "didi-native", two
     * package names give "amap-third", two others give "baidu-third", and anything else gives an
     * empty string.
     */
    public String getThirdPartyNavType() {
        String naviPackage = XMapSettingManager.getInstance().getNavSelectedPath2(context3);
        String navType = "";
        // Switching on a String throws NullPointerException if getNavSelectedPath2 returns null.
        switch (naviPackage) {
            case "local":
                navType = "didi-native";
                break;
            case "com.autonavi.xmgd.navigator":
            case "com.autonavi.minimap":
                navType = "amap-third";
                break;
            case "com.baidu.navi":
            case "com.baidu.BaiduMap":
                navType = "baidu-third";
                break;
        }
        return navType;
    }

}
