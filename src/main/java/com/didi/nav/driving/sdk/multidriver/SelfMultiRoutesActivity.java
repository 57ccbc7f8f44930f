/*
 * Shows a map screen that requests several driving routes from the current location to one
 * destination, draws them as polylines and lists them so one can be chosen before navigation
 * starts. onCreate reads the destination and driver from the launch intent, registers for location
 * updates and builds the map asynchronously. Once the map is ready, startRouteRequest runs a
 * planner whose callback feeds drawRoutes, the route list adapter and the camera fit. drawRoutes
 * is the single place that rebuilds routeInfos, routePolylines and the static selectedRoute, and
 * list taps, polyline taps and new results all go through it. A traffic report popup, driven by
 * reportVoteListener, hides the route panel and pads the map while it is visible.
 */
package com.didi.nav.driving.sdk.multidriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.TripID;
import com.didi.hawiinav.v2.request.planner.NaviPlanner;
import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.nav.driving.sdk.navi.SelfNaviActivity;
import com.didi.nav.driving.sdk.navi.SelfNaviDriverInfo;
import com.didi.nav.driving.sdk.params.DriverRequestSugAddressHelper;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.driving.sdk.util.ApolloControl;
import com.didi.nav.driving.sdk.util.DisplayUtil;
import com.didi.nav.driving.sdk.util.DriverAnimations;
import com.didi.nav.driving.sdk.util.DriverSelfDrivingPref;
import com.didi.nav.driving.sdk.util.DrivingOmega;
import com.didi.nav.driving.sdk.util.LocateUtil;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.util.Utils;
import com.didi.nav.driving.sdkdriver.R;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.APKVersionUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.NavButtonWidget;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.sdk.util.ImageUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all screen state in public fields shared by the anonymous listeners below. Many of these
 * fields stay null until onCreate or onMapReady assigns them, so callbacks that can run earlier
 * check for null first.
 */
public class SelfMultiRoutesActivity extends FragmentActivity {
    public static final String TAG = "SelfMultiRoutesActivity";


    /**
     * Request code for the address search page opened from the search box; onActivityResult
     * matches on it to take the picked destination.
     */
    public static final int REQUEST_CODE_SEARCH = 100;
    public static final String PAGE_SOURCE = "selfdriving";

    public FrameLayout mapViewHolder;
    public NavButtonWidget zoomBackForTrafficButton;
    public MapView mapView;
    public Locator locator;
    public RecyclerView routesInfoList;
    public TextView startNavText;
    public ImageView startNavBg;
    public LinearLayout loadingLayout;
    public ImageView loadingImage;
    public TextView errorText;
    public LinearLayout errorLayout;
    public NavButtonWidget refreshButton;
    public NavButtonWidget zoomBackButton;
    public NavButtonWidget trafficButton;
    public TextView searchText;
    public View routeContentView;
    public View routesInfoView;

    public Animation loadingAnimation;

    /**
     * How the destination was entered, read from the mDestInputWay extra (0 when absent) and
     * passed only to the start-navigation log call.
     */
    public int destInputWay;
    public DriverRequestSugAddressHelper sugAddressHelper = new DriverRequestSugAddressHelper();

    /**
     * Latest valid fix from locationListener, or the manager's last known location filled in by
     * startRouteRequest. While it is null, no route request is made.
     */
    public DIDILocation currentLocation;

    public String currentCityName;
    public String currentCityId;

    public String targetPoiName;
    public String targetPoiId;
    public LatLng targetPosition;
    public SelfNaviDriverInfo driverInfo;

    /**
     * Planner for the current request; startRouteRequest cancels and replaces it, and onDestroy
     * cancels it.
     */
    public NaviPlanner naviPlanner;

    /**
     * Timestamps in milliseconds for request start, result arrival and route selection, used only
     * for the interval logs in the success callback.
     */
    public long requestStartTime;
    public long routesReceivedTime;
    public long routeSelectedTime;

    /**
     * Display rows for the route list, rebuilt in place by drawRoutes. The adapter is constructed
     * with this same list object, so a refresh only needs notifyDataSetChanged.
     */
    public List<SelfDrivingRouteInfo> routeInfos = new ArrayList<>();
    /**
     * Raw planner results of the last successful request; list taps and polyline taps index into
     * it.
     */
    public List<NavigationPlanDescriptor> routeDescriptors;
    public SelfDrivingRouteInfoAdapter routeAdapter;
    public DidiMap didiMap;
    public long activityCreateTime;
    /**
     * True while the camera is being moved by code (a new request or the zoom-back button), false
     * once the user scrolls or taps the map. onMapStable hides the zoom-back button only while it
     * is true.
     */
    public boolean isRequesting = false;

    /**
     * Route currently chosen, set by drawRoutes. It is static, so it outlives this instance. It
     * gates the start button and supplies the route id, trip id and the first and last points used
     * in this class.
     */
    public static NavigationPlanDescriptor selectedRoute;

    /**
     * Every polyline drawn for the current results, selected one included. drawRoutes removes them
     * all before redrawing, and fitMapToRoutesInternal frames them.
     */
    public List<Polyline> routePolylines = new ArrayList<Polyline>();

    /**
     * Polyline last drawn as selected; it is removed before another selected polyline replaces it.
     */
    public Polyline selectedPolyline = null;

    public String searchHint;

    /**
     * One-shot flags that make sure the time from onCreate to the first resume, and to the first
     * route result, is logged only once per instance. onCreate and onDestroy reset them.
     */
    public boolean reportedResume = false;

    public boolean reportedRouteResult = false;

    /**
     * Weak reference to the latest created instance, so finishInstance can close it from static
     * code without keeping it alive.
     */
    public static WeakReference<Activity> activityRef;

    /**
     * Line textures: drawRoutePolyline uses index 0 for the selected route and index 2 for the
     * others.
     */
    public static final String[] COLOR_TEXTURES = new String[]{
            "color_texture.png",
            "color_texture_night.png",
            "color_texture_unselected.png",
            "color_texture_unselected_night.png"};

    public MapDrawMarker mapDrawMarker;
    /**
     * Holds the marker returned by showTollStation for the selected route; fitMapToRoutesInternal
     * includes it when framing the routes.
     */
    public Marker targetMarker;

    /**
     * True while the traffic report popup is shown; map taps, annotation taps and the search box
     * use it to close that popup first.
     */
    public boolean trafficIconShowing;

    /**
     * Finishes the activity held by activityRef if it is still alive, then clears the reference,
     * so a second call does nothing.
     */
    public static void finishInstance() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
            activityRef = null;
        }
    }

    /**
     * Static entry point for closing this screen; it logs and delegates to finishInstance.
     */
    public static void destroyActivity() {
        MR2Log.d(TAG, "destroyActivity");
        finishInstance();
    }

    /**
     * 启动方法
     */
    public static void launch(Context context, String currentCityId, String currentCityName, String targetPoiId,
                              String targetPoiName, LatLng targetPosition, int destInputWay, SelfNaviDriverInfo driverInfo) {
        // These extra keys must match the ones onCreate reads. onCreate finishes at once when
        // target_poi_position or driver_info is missing.
        Intent intent = new Intent(context, SelfMultiRoutesActivity.class);
        intent.putExtra("target_poi_name", targetPoiName);
        intent.putExtra("target_poi_id", targetPoiId);
        intent.putExtra("current_city_id", currentCityId);
        intent.putExtra("current_city_name", currentCityName);
        intent.putExtra("target_poi_position", targetPosition);
        intent.putExtra("driver_info", driverInfo);
        intent.putExtra("mDestInputWay", destInputWay);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastHelper.setPassengerMode(false);
        reportedResume = false;
        reportedRouteResult = false;
        // Start time for the resume and first-result durations logged later.
        activityCreateTime = System.currentTimeMillis();
        DrivingOmega.logRouteSelectionSwitch();

        StatusBarUtils.setTransparent(this);
        // Set before the intent checks, so even an instance that finishes early becomes the one
        // finishInstance would close.
        activityRef = new WeakReference<>(this);

        setContentView(R.layout.driver_selfdriving_self_multi_routes_activity);

        mapViewHolder = findViewById(R.id.mapViewHolder);

        // The status bar spacer height depends on whether the display has a cutout; see
        // resizeStatusBar.
        FullscreenUtils.checkCutout(this, false, new CheckCutoutListener() {
            @Override
            public void onCheckCutoutResult(boolean isCutout) {
                resizeStatusBar(isCutout);
            }
        });

        DIDILocationUpdateOption didiLocationUpdateOption = new DIDILocationUpdateOption();
        didiLocationUpdateOption.setModuleKey("selfdriving_for_driver");
        didiLocationUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        // Location updates start before the intent is checked, and onDestroy removes the listener,
        // including when onCreate returned early.
        DIDILocationManager.getInstance(this).registerListenerWithOption(locationListener, didiLocationUpdateOption);

        Intent intent = getIntent();
        if (intent != null) {
            targetPoiName = intent.getStringExtra("target_poi_name");
            targetPoiId = intent.getStringExtra("target_poi_id");
            currentCityId = intent.getStringExtra("current_city_id");
            currentCityName = intent.getStringExtra("current_city_name");
            targetPosition = intent.getParcelableExtra("target_poi_position");
            destInputWay = intent.getIntExtra("mDestInputWay", 0);

            // Route planning needs a destination position; without it the screen closes before any
            // map is built.
            if (targetPosition == null) {
                MR2Log.e(TAG, "onCreate, mTargetPoiPosition == null, ret");
                finish();
                return;
            }

            driverInfo = intent.getParcelableExtra("driver_info");
            if (driverInfo == null) {
                finish();
                MR2Log.e(TAG, "onCreate, driverInfo == null, ret");
                return;
            }
            // startRouteRequest reads these globals back when it builds the planner's
            // DriverParams, so they must be set before any request.
            NavigationGlobalInfo.getInstance().setUserId(driverInfo.getDriverId());
            NavigationGlobalInfo.getInstance().setCityCode(driverInfo.getDriverPhoneNum());
            NavigationGlobalInfo.getInstance().setDriverId(driverInfo.getDriverTicket());
            NavigationGlobalInfo.getInstance().setOrderNo(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken());
            NavigationGlobalInfo.getInstance().setAppKey(APKVersionUtils.getVersionName(this));
            NavigationGlobalInfo.getInstance().setDeviceId(currentCityId);
            NavigationGlobalInfo.getInstance().setSceneType(3);

            OmegaExtParams.setDriverId(driverInfo.getDriverId());
            OmegaExtParams.setSourcePage(0);
            MapOptions mapOptions = new MapOptions();
            mapOptions.isNavi(true);
            mapOptions.useBetterDisplay(false);
            mapOptions.isNight(false);

            PolylineOptions.setDefaultColorTexture("color_texture_driver_dark_didi.png");
            PolylineOptions.setDefaultArrowTexture("color_arrow_texture_didi.png");
            mapView = new MapView(this, mapOptions);
            NavigationOmegaReport.reportTuneUp("");
            mapViewHolder.addView(mapView);

            searchText = (TextView) findViewById(R.id.drivingMultiSearchText);
            routeContentView = findViewById(R.id.selfMultiRouteContentView);

            zoomBackForTrafficButton = (NavButtonWidget) findViewById(R.id.drivingMultiZoomBackForTraffic);
            zoomBackForTrafficButton.setIcon(R.drawable.nav_btn_zoom_back_day_icon);
            zoomBackForTrafficButton.setSkin(DaySkinProvider.getDefault());
            // Guarded against repeated clicks; it closes the traffic report popup that onVoteShown
            // made this button appear for.
            zoomBackForTrafficButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UtilsFunction.isRepeatedClick()) {
                        return;
                    }
                    ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                }
            });

            routesInfoView = findViewById(R.id.drivingMultiRoutesInfo);
            routesInfoList = (RecyclerView) findViewById(R.id.drivingMultiRoutesInfoLayout);
            startNavText = (TextView) findViewById(R.id.drivingMultiRoutesStartNav);
            startNavBg = (ImageView) findViewById(R.id.drivingMultiRoutesStartNavBg);
            loadingLayout = (LinearLayout) findViewById(R.id.drivingMultiLoadingLayout);
            loadingImage = (ImageView) findViewById(R.id.drivingMultiLoadingImage);
            errorText = (TextView) findViewById(R.id.drivingMultiRoutesError);
            errorLayout = (LinearLayout) findViewById(R.id.drivingMultiRoutesErrorLayout);
            // Tapping the error text retries the request with the same destination.
            errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRouteRequest();
                }
            });
            // Navigation starts only once a route has been chosen. The last known location may be
            // null, and it is passed on as is.
            startNavBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DrivingOmega.logHomepageStart(destInputWay,"2");
                    if (selectedRoute != null) {
                        DIDILocation loc = DIDILocationManager.getInstance(SelfMultiRoutesActivity.this).getLastLocation();
                        LatLng lastLocLatLng = null;
                        if (loc != null) {
                            lastLocLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                        }
                        SelfNaviActivity.startNavi(SelfMultiRoutesActivity.this, lastLocLatLng,
                                targetPosition, targetPoiId
                                , targetPoiName,
                                driverInfo, currentCityId, true);
                    }
                }
            });
            hideRouteViews();

            // The route list is laid out horizontally but scrolling is turned off, so cards beyond
            // the screen width cannot be scrolled into view.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            routesInfoList.setLayoutManager(layoutManager);

            // Uses the configured hint first and falls back to the string resource when that is
            // empty. The same hint is passed to the address page.
            searchHint = ApolloControl.getSearchHintText(this);
            if (TextUtils.isEmpty(searchHint)) {
                searchHint = getResources().getString(R.string.driver_selfdriving_search_hint);
            }
            searchText.setHint(searchHint);
            searchText.setText("");

            refreshButton = (NavButtonWidget) findViewById(R.id.drivingMultiRefresh);
            zoomBackButton = (NavButtonWidget) findViewById(R.id.drivingMultiZoomBack);
            trafficButton = (NavButtonWidget) findViewById(R.id.drivingMultiTraffic);

            zoomBackButton.setVisibility(View.GONE);
            refreshButton.setSkin(DaySkinProvider.getDefault());
            zoomBackButton.setSkin(DaySkinProvider.getDefault());
            trafficButton.setSkin(DaySkinProvider.getDefault());

            refreshButton.setVisibility(View.GONE);
            refreshButton.setIcon(R.drawable.driver_selfdriving_route_info_refresh_icon);
            zoomBackButton.setIcon(R.drawable.nav_btn_zoom_back_day_icon);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid refreshes are refused with a toast instead of starting a request.
                    if (Utils.isRapidRequest()) {
                        ToastHelper.showSighToast(SelfMultiRoutesActivity.this, getResources().getString(R.string.driver_selfdriving_refresh_toast));
                        return;
                    }

                    DrivingOmega.logRouteSelectionRenew();
                    startRouteRequest();
                }
            });

            zoomBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the coming camera move as programmatic, so onMapStable hides this
                    // button when the fit animation settles.
                    isRequesting = true;
                    fitMapToRoutesInternal();

                    DrivingOmega.logRouteSelectionReset();
                }
            });

            trafficButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (didiMap != null) {
                        DrivingOmega.logRouteSelectionCondition();
                        // The stored flag is inverted, applied to the map and the icon, then
                        // saved, so initMapSettings restores the same state next time.
                        boolean isOpenTraffic = !DriverSelfDrivingPref.getInstance(SelfMultiRoutesActivity.this).isOpenTrafficRoad();
                        if (isOpenTraffic) {
                            didiMap.setTrafficEnabled(true);
                            trafficButton.setIcon(R.drawable.driver_selfdriving_icon_traffic_on);
                        } else {
                            didiMap.setTrafficEnabled(false);
                            trafficButton.setIcon(R.drawable.driver_selfdriving_icon_traffic_off);
                        }

                        DriverSelfDrivingPref.getInstance(SelfMultiRoutesActivity.this).setOpenTrafficRoad(isOpenTraffic);
                    }
                }
            });

            findViewById(R.id.drivingMultiBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    DrivingOmega.logRouteSelectionBack();
                }
            });

            // Opens the address search page; the picked place comes back through onActivityResult
            // with REQUEST_CODE_SEARCH. Empty city values from the intent fall back to the ones
            // stored in preferences.
            findViewById(R.id.drivingMultiSearchTextBg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Utils.isRapidTap()) {
                        if (trafficIconShowing) {
                            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                        }
                        DrivingOmega.logRouteSelectionSearch();
                        String cityId = currentCityId;
                        String cityName = currentCityName;
                        if (TextUtils.isEmpty(cityId)) {
                            cityId = DriverSelfDrivingPref.getInstance(SelfMultiRoutesActivity.this).getCurrentCityId();
                        }
                        if (TextUtils.isEmpty(cityName)) {
                            cityName = DriverSelfDrivingPref.getInstance(SelfMultiRoutesActivity.this).getCurrentCityName();
                        }

                        sugAddressHelper.startAddressPage(SelfMultiRoutesActivity.this, searchHint, cityId, cityName, REQUEST_CODE_SEARCH);
                    }
                }
            });

            if (!TextUtils.isEmpty(targetPoiName)) {
                searchText.setText(targetPoiName);
            }

            hideRouteViews();

            // Everything that needs the map runs here, after the map is ready: listeners, locator,
            // settings and then the first route request.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final DidiMap map) {
                    MR2Log.d(TAG, "onMapReady didiMap:" + map);
                    // A null map closes the screen, since none of the setup below can work without
                    // it.
                    if (null == map) {
                        finish();
                        return;
                    }
                    didiMap = map;
                    updateScaleAndLogoMode(false);
                    didiMap.setTrafficEventIconCustomSize(2);
                    didiMap.setExtendIconVisible(true);
                    didiMap.addMapGestureListener(mapGestureListener);
                    locator = ((DidiMapExt) didiMap).getLocator();
                    locator.setCarVisible(true);
                    locator.setCompassVisible(false);

                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromResource(R.drawable.driver_selfdriving_icon_target_strong);
                    Bitmap carIconBitmap = carIcon.getBitmap(SelfMultiRoutesActivity.this);
                    // scaleBitmap resizes the locator icon for the screen density before it is
                    // used.
                    carIconBitmap = scaleBitmap(carIconBitmap);

                    locator.setCarIcon(BitmapDescriptorFactory.fromBitmap(carIconBitmap));
                    // The initial locator position is the last known location, else the cached
                    // one, else the default from LocateUtil, so the car icon shows before the
                    // first fix.
                    LatLng lastLatLng = Utils.getLastKnownLatLng(SelfMultiRoutesActivity.this);
                    if (lastLatLng == null) {
                        LatLng lastCacheLatLng = SelfDrivingPref.getInstance().getLastLatLng();
                        MR2Log.d(TAG, "onMapReady:usecache ok:" + lastCacheLatLng);
                        if (lastCacheLatLng == null) {
                            lastCacheLatLng = LocateUtil.getDefaultLatLng();
                            MR2Log.d(TAG, "onMapReady:usecache fail use last:" + lastCacheLatLng);
                        }
                        lastLatLng = lastCacheLatLng;
                    }
                    if (lastLatLng != null) {
                        locator.setPositionAndAngle(lastLatLng, 0);
                    }
                    // A plain map tap counts as a user move. It clears isRequesting, offers the
                    // zoom-back button while the route panel is visible, and closes any open
                    // traffic popup.
                    didiMap.setOnMapClickListener(new DidiMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            isRequesting = false;
                            if (zoomBackButton != null && routesInfoView.getVisibility() == View.VISIBLE) {
                                zoomBackButton.setVisibility(View.VISIBLE);
                            }

                            if (trafficIconShowing) {
                                ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                                MR2Log.d(TAG, "click map no poi:" + latLng + ", mIsTrafficIconShowing true, do hide");
                            } else {
                                MR2Log.d(TAG, "click map no poi:" + latLng);
                            }
                        }
                    });

                    mapDrawMarker = new MapDrawMarker(getContext(), map);

                    // Built here, after mapDrawMarker and didiMap are assigned, because the
                    // listener is created with both.
                    OnMapElementClickListener clickListener = createElementClickListener();
                    didiMap.setMapElementClickListener(new OnMapElementClickListener() {
                        @Override
                        public void onAnnoClick(MapAnnotation mapAnnotation) {
                            LatLng latLng = mapAnnotation.getPosition();
                            if (trafficIconShowing) {
                                MR2Log.d(TAG, "click map has poi:" + latLng + ", mIsTrafficIconShowing true, do hide");
                                ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                            }
                        }

                        @Override
                        public void onExtendIconClick(MapExtendIcon mapExtendIcon) {
                            clickListener.onExtendIconClick(mapExtendIcon);
                        }

                        @Override
                        public void onPoiIconClick(String poiid) {

                        }

                        @Override
                        public void onTrafficIconClick(MapTrafficIcon mapTrafficIcon) {
                            clickListener.onTrafficIconClick(mapTrafficIcon);
                        }
                    });

                    didiMap.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener() {
                        @Override
                        public void onPolylineClick(Polyline polyline, LatLng latLng) {
                            if (routeDescriptors != null && polyline != null) {
                                for (int i = 0; i < routeDescriptors.size(); i++) {
                                    NavigationPlanDescriptor navigationPlanDescriptor = routeDescriptors.get(i);
                                    if (navigationPlanDescriptor != null) {
                                        try {
                                            long routeId = Long.valueOf(navigationPlanDescriptor.getRouteId());
                                            if (polyline.getRouteId() == routeId) {
                                                drawRoutes(routeDescriptors, i);
                                                DrivingOmega.logRouteClick(String.valueOf(i), String.valueOf(routeId));
                                                break;
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                            if (routeAdapter != null) {
                                routeAdapter.setRouteInfos(routeInfos);
                                routeAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    // The traffic layer, zoom and controls are applied before the first request.
                    initMapSettings();

                    didiMap.clearRealTrafficIcon();

                    new ReqParam.ReqParamBuilder()
                            .withAutoNav(false)
                            .withNaviEngine("didi-native")
                            .withOrderId("")
                            .withOrderStage(0)
                            .withDispatchId(driverInfo.getDispatchId())
                            .withDispatchType(driverInfo.getDispatchType())
                            .withPassengerTraceId("")
                            .withSource(9006)
                            .withBizType(driverInfo.getBizType())
                            .withRequestExtendData(false)
                            .withYawResidentialEnable(false)
                            .withNewAccidentBubbleEnable(false)
                            .withNewVecEnlargeMapEnable(false)
                            .build();

                    NavigationGlobal.GlobalOmega.trackStartWithScene(NavigationGlobalInfo.getInstance().getUserId(), "", "", PAGE_SOURCE);

                    // The request draws routes later. The fit here runs while no polylines exist
                    // yet, so it centres on currentLocation at zoom 18 when a fix is available.
                    startRouteRequest();
                    fitMapToRoutesInternal();
                }
            });

        } else {
            MR2Log.e(TAG, "onCreate, intent == null, ret");
        }
    }

    /**
     * Sizes the top spacer view to the status bar height, adding 4 dp on a cutout display. At
     * density 3 with a 72 px status bar, that gives 84 px.
     */
    public final void resizeStatusBar(boolean isCutout) {
        View statusBar = findViewById(R.id.statusBarLine);
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        if (isCutout) {
            lp.height = StatusBarUtils.getStatusBarHeight(getApplication()) + DisplayUtil.dp2px(this, 4f);
        } else {
            lp.height = StatusBarUtils.getStatusBarHeight(getApplication());
        }

        float density = getResources().getDisplayMetrics().density;
        MR2Log.d(TAG, "resizeStatusbar-isCutout:" + isCutout + ". height:" + lp.height + ", density:" + density);
        statusBar.setLayoutParams(lp);
    }

    /**
     * Builds the map element click handler from MultiRoutesReportFunctions with the current map,
     * marker helper and reportVoteListener. The route id and trip id callbacks read the static
     * selectedRoute when they are called, not when the listener is built, and return an empty
     * string when no route is chosen. The trip id given is the route description.
     */
    public final OnMapElementClickListener createElementClickListener() {
        return MultiRoutesReportFunctions.createMapClickListener(mapView, mapDrawMarker, this
                , didiMap
                , new MultiRoutesReportFunctions.RouteInfoCallback() {
                    @Override
                    public String getRouteId() {
                        if (selectedRoute != null) return selectedRoute.getRouteId();
                        return "";
                    }
                }
                , reportVoteListener, new ReportManagerV2.ITripIdGetter() {
                    @Override
                    public String getTripId() {
                        if (selectedRoute != null) {
                            return selectedRoute.getRouteDescription();
                        }
                        return "";
                    }
                });
    }

    /**
     * Null and invalid fixes are dropped. A valid fix becomes currentLocation, which the next
     * route request uses, and it moves the locator with its bearing once the map is ready.
     */
    public DIDILocationListener locationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location == null) {
                return;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (!UtilsFunction.isValidLocation(latLng)) {
                return;
            }

            currentLocation = location;
            if (locator != null) {
                locator.setPositionAndAngle(new LatLng(location.getLatitude(), location.getLongitude()), location.getBearing());
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String description) {
        }

        @Override
        public void onLocationError(int i, ErrInfo errInfo) {

        }
    };

    /**
     * hasTopCard is true only after routes are shown. With the gray logo switch on, the scale and
     * logo sit 10 dp from the left and either 241 dp (routes shown) or 187 dp from the bottom.
     * Otherwise mode 5 is used and no margins are set.
     */
    public final void updateScaleAndLogoMode(boolean hasTopCard) {
        UiSettings uiSettings = null;
        if (didiMap != null) {
            uiSettings = didiMap.getUiSettings();
        }

        if (uiSettings != null) {
            if (MapNavApollo.isLogoViewGray()) {
                int logoMargin = UtilsFunction.dp2px(getContext(), 10.0f);
                int logoMarginBottom = hasTopCard ? UtilsFunction.dp2px(getContext(), 241.0f) : UtilsFunction.dp2px(getContext(), 187.0f);
                uiSettings.setScaleAndLogoMode(4);
                uiSettings.setScaleViewLeft(logoMargin);
                uiSettings.setScaleViewBottom(logoMarginBottom);
                uiSettings.setLogoLeft(logoMargin);
                uiSettings.setLogoBottom(logoMarginBottom);
            } else {
                uiSettings.setScaleAndLogoMode(5);
            }
        }
    }

    /**
     * Needs the map. It applies the saved traffic setting to both the map and the button, zooms to
     * 18, and hides the scale, zoom controls and compass.
     */
    public final void initMapSettings() {
        if (didiMap == null) {
            MR2Log.e(TAG, "initMapSettings mDidiMap == null");
            return;
        }

        boolean isOpenTraffic = DriverSelfDrivingPref.getInstance(this).isOpenTrafficRoad();
        if (isOpenTraffic) {
            trafficButton.setIcon(R.drawable.driver_selfdriving_icon_traffic_on);
            didiMap.setTrafficEnabled(true);
        } else {
            trafficButton.setIcon(R.drawable.driver_selfdriving_icon_traffic_off);
            didiMap.setTrafficEnabled(false);
        }
        didiMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        UiSettings settings = didiMap.getUiSettings();

        settings.showScaleView(false);
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
    }

    /**
     * Hides the error view and starts a new rotation animation on each call; hideLoading cancels
     * the animation and drops it.
     */
    private void showLoading() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation = DriverAnimations.createRotateAnimation();
        loadingImage.setAnimation(loadingAnimation);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    /**
     * Showing the routes also hides the error view. hideRouteViews leaves the error view as it is,
     * so callers set it themselves.
     */
    public final void showRouteViews() {
        startNavText.setVisibility(View.VISIBLE);
        routesInfoList.setVisibility(View.VISIBLE);
        startNavBg.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public final void hideRouteViews() {
        startNavText.setVisibility(View.GONE);
        routesInfoList.setVisibility(View.GONE);
        startNavBg.setVisibility(View.GONE);
    }

    /**
     * Starts a planner from the current position to targetPosition. Without any location it only
     * logs and returns, leaving the current views unchanged and isRequesting true.
     */
    public final void startRouteRequest() {
        isRequesting = true;

        requestStartTime = System.currentTimeMillis();
        MR2Log.d(TAG, "startRequestRoutes:" + requestStartTime);

        NaviPoi startPoi = new NaviPoi();
        // Falls back to the manager's last location when no fix has arrived through
        // locationListener.
        if (currentLocation == null) {
            currentLocation = DIDILocationManager.getInstance(this).getLastLocation();
        }

        if (currentLocation != null) {
            LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            startPoi.point = currentLatLng;

            NaviPoi endPoi = new NaviPoi();
            endPoi.uid = targetPoiId;
            endPoi.name = targetPoiName;
            endPoi.point = targetPosition;

            // Built from the globals that onCreate set. Without driver info, the biz type is -1
            // and the dispatch fields are empty.
            DriverParams params = new DriverParams(
                    NavigationGlobalInfo.getInstance().getDriverId(),
                    NavigationGlobalInfo.getInstance().getCityCode(),
                    NavigationGlobalInfo.getInstance().getUserId(),
                    NavigationGlobalInfo.getInstance().getAppKey(),
                    NavigationGlobalInfo.getInstance().getDeviceId(),
                    driverInfo != null ? driverInfo.getBizType() : -1,
                    9,
                    driverInfo != null ? driverInfo.getDispatchId() : "",
                    driverInfo != null ? driverInfo.getDispatchType() : ""
            );

            // Only one planner is kept: any earlier one is cancelled before a new request starts.
            if (naviPlanner != null) {
                naviPlanner.cancel();
                naviPlanner = null;
            }
            // A new trip id is generated for each request.
            String tripId = TripID.generateTripId();
            MR2Log.d(TAG, "startRequestRoutes,tripId:" + tripId);

            naviPlanner = new NaviPlanner(params, startPoi, endPoi
                    , null, tripId
                    , 2, new INaviWrapper.OnNavigationPlanListener() {
                @Override
                public void onBeginToSearch() {
                    hideRouteViews();
                    errorLayout.setVisibility(View.GONE);
                    showLoading();
                }

                @Override
                public void onFinishToSearch(SearchRouteResultWrapper routeResultWrapper) {
                    // A null wrapper leaves routes null and errMsg empty, which leads to the error
                    // branch.
                    ArrayList<NavigationPlanDescriptor> routes = null;
                    String errMsg = "";
                    if (routeResultWrapper != null) {
                        routes = routeResultWrapper.getRoutes();
                        errMsg = routeResultWrapper.getErrorCode();
                    }

                    // When the error code equals the string form of 90000, the callback returns at
                    // once, leaving the spinner, the views and the one-time result log untouched.
                    if (errMsg.equalsIgnoreCase(String.valueOf(90000))) {
                        return;
                    } else if (routes != null && routes.size() > 0) {
                        routesReceivedTime = System.currentTimeMillis();
                        MR2Log.d("multi_route", "onSuccess:" + routesReceivedTime);
                        MR2Log.d("multi_route", "onSuccess l2-l1:" + (routesReceivedTime - requestStartTime));

                        MR2Log.d(TAG, "onSuccess, routes:" + routes.size());

                        // Kept so that later list and polyline taps can redraw with another index.
                        routeDescriptors = routes;
                        drawRoutes(routes, 0);

                        applyTrafficEvents(routes);

                        // A new adapter is created for each successful result over the shared
                        // routeInfos list; its item taps redraw with the tapped position selected.
                        routeAdapter = new SelfDrivingRouteInfoAdapter(routeInfos);
                        routeAdapter.setItemClickListener(new SelfDrivingRouteInfoAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(int position, String routeId) {
                                DrivingOmega.logRouteSelectionRoute(String.valueOf(position + 1), routeId);
                                drawRoutes(routeDescriptors, position);
                            }
                        });

                        if (routesInfoList != null) {
                            routesInfoList.setAdapter(routeAdapter);
                        }
                        hideLoading();
                        showRouteViews();
                        refreshButton.setVisibility(View.VISIBLE);

                        updateScaleAndLogoMode(true);

                        // The fit runs after drawRoutes, so it frames the new polylines and the
                        // toll marker.
                        fitMapToRoutesInternal();

                        // The start and end markers come from the selected route's first and last
                        // points.
                        updateMapMarkers(getLastRoutePoint());

                        // Interval logs: with the request at 1000 ms, results at 1800 ms and
                        // selection done at 1850 ms, they show 800, 50 and 850.
                        routeSelectedTime = System.currentTimeMillis();
                        MR2Log.d("multi_route", "onChooseRouteChange:" + routeSelectedTime);
                        MR2Log.d("multi_route", "onChooseRouteChange l3-l2:" + (routeSelectedTime - routesReceivedTime));
                        MR2Log.d("multi_route", "onChooseRouteChange l3-l1:" + (routeSelectedTime - requestStartTime));
                    } else {
                        // With no routes, the spinner and route views are hidden, the error view
                        // is shown, the refresh button is hidden, and the logo moves back down.
                        hideLoading();
                        hideRouteViews();
                        errorLayout.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.GONE);
                        updateScaleAndLogoMode(false);
                    }

                    // Logged once per instance, for the first result that reaches this point,
                    // whether it succeeded or failed.
                    if (!reportedRouteResult) {
                        DrivingOmega.logMultiRoutesAllTime(System.currentTimeMillis() - activityCreateTime);
                        reportedRouteResult = true;
                    }
                }

                @Override
                public void onRetryFail() {
                    hideLoading();
                    hideRouteViews();
                    errorLayout.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.GONE);
                    updateScaleAndLogoMode(false);
                }
            });
            naviPlanner.execute();
        } else {
            MR2Log.e(TAG, "startRequestRoutes get Start Point fail");
        }
    }

    /**
     * With polylines drawn, frames them together with targetMarker. The base margin is 100 px, and
     * 93 dp and 180 dp are added to the last two margins, so at density 3 those become 379 and 640
     * px. Without polylines it centres on currentLocation at zoom 18, and with neither it does
     * nothing. A null position from the map leaves the camera where it is.
     */
    private void fitMapToRoutesInternal() {
        List<IMapElement> elements = new ArrayList<>();
        if (routePolylines != null && routePolylines.size() > 0) {
            for (Polyline polyline : routePolylines) {
                elements.add(polyline);
            }
            if (targetMarker  != null) {
                elements.add(targetMarker);
            }
            if (didiMap != null) {
                CameraPosition position = didiMap.calculateZoomToSpanLevel(elements, null,  100
                        , 100
                        , 100 + UtilsFunction.dp2px(this, 93.0f)
                        , 100 + UtilsFunction.dp2px(this, 180.0f));
                if (position != null) {
                    didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
                }
            }
        } else if (currentLocation != null) {
            if (didiMap != null) {
                LatLng currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 18, 0, 0)), null);
            }
        }
    }

    /**
     * Rebuilds routeInfos and all polylines around the given index; null or empty input changes
     * nothing. Unselected routes are drawn inside the loop and the selected one after it, with a
     * higher z-index. A row's selected flag is set only when there are two or more routes, so a
     * single route has no highlighted card.
     */
    public final void drawRoutes(List<NavigationPlanDescriptor> routes, int selectedIndex) {
        if (routes != null && routes.size() > 0) {
            routeInfos.clear();

            if (routePolylines != null && routePolylines.size() > 0) {
                for (Polyline polyline : routePolylines) {
                    polyline.remove();
                }
                routePolylines.clear();
            }

            for (int i = 0; i < routes.size(); i++) {
                NavigationPlanDescriptor navigationPlanDescriptor = routes.get(i);
                if (navigationPlanDescriptor != null) {
                    SelfDrivingRouteInfo routeInfo = new SelfDrivingRouteInfo();
                    routeInfo.routeId = navigationPlanDescriptor.getRouteId();
                    routeInfo.label = navigationPlanDescriptor.getRouteLabel();
                    routeInfo.duration = formatDuration(navigationPlanDescriptor.getTime());
                    routeInfo.distance = navigationPlanDescriptor.getDistanceInfo();
                    routeInfo.tollStations = navigationPlanDescriptor.getTollStations();

                    routeInfo.trafficLightCount = String.valueOf(navigationPlanDescriptor.getTrafficLightCount());
                    routeInfo.selected = routes.size() > 1 && i == selectedIndex;
                    routeInfos.add(routeInfo);
                    MR2Log.d(TAG, "route id:" + navigationPlanDescriptor.getRouteId());
                }
                // A null entry still reaches this point: drawRoutePolyline ignores it, and if it
                // sits at selectedIndex, selectedRoute becomes null.
                if (i != selectedIndex) {
                    drawRoutePolyline(navigationPlanDescriptor, false);
                } else { //选中的在绘制线路的时候绘制
                    selectedRoute = navigationPlanDescriptor;
                }

            }
            // An index past the end draws no selected line and leaves selectedRoute unchanged.
            if (selectedIndex < routes.size()) {
                NavigationPlanDescriptor selectedNavigationPlanDescriptor = routes.get(selectedIndex);
                drawRoutePolyline(selectedNavigationPlanDescriptor, true);

                // When the selected route has toll stations, their marker replaces targetMarker;
                // otherwise any existing toll marker is cleared.
                if (mapDrawMarker != null) { //收费站
                    if (selectedNavigationPlanDescriptor != null && selectedNavigationPlanDescriptor.getTollStations() != null) {
                        targetMarker = mapDrawMarker.showTollStation(selectedNavigationPlanDescriptor.getTollStations(),99);
                    } else if (targetMarker  != null) {
                        mapDrawMarker.clearTollStation();
                        targetMarker = null;
                    }
                }

            }
        }
    }

    /**
     * Draws the end marker at the given point and the start marker at the selected route's first
     * point, each only when that point and mapDrawMarker exist.
     */
    public final void updateMapMarkers(LatLng lastRoutePoint) {
        if (lastRoutePoint != null) {
            if (mapDrawMarker != null) {
                mapDrawMarker.showEndMarkerDefault(lastRoutePoint, 98);
            }
        }
        LatLng firstRoutePoint = getFirstRoutePoint();
        if (getFirstRoutePoint() != null) {
            if (mapDrawMarker != null) {
                mapDrawMarker.showSelfStartMarker(firstRoutePoint, 70);
            }
        }
    }

    /**
     * Draws one route only when the map, its points and its traffic index are all present;
     * otherwise nothing is added to routePolylines. Selected lines get arrows, z-index 50 and the
     * main-route flag, while the others get z-index 10.
     */
    public final void drawRoutePolyline(NavigationPlanDescriptor planDescriptor, boolean selected) {
        if (didiMap != null && planDescriptor != null && planDescriptor.getRoutePoints() != null
                && planDescriptor.getRouteTrafficIndex() != null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.setLatLngs(planDescriptor.getRoutePoints());
            polylineOptions.insertNewRouteLatLngs(planDescriptor.getRouteTrafficIndex(), planDescriptor.getTrafficInsertPoint());
            polylineOptions.setLineType(0);
            if (selected) {
                polylineOptions.arrow(true);
                polylineOptions.zIndex(50.0f);
                polylineOptions.setMainRoute(true);
                polylineOptions.setColorTexture(COLOR_TEXTURES[0], "", 1);
            } else {
                polylineOptions.arrow(false);
                polylineOptions.zIndex(10.0f);
                polylineOptions.setMainRoute(false);
                polylineOptions.addAllRoadNames(null);
                polylineOptions.setColorTexture(COLOR_TEXTURES[2], "", 1);
            }

            // A route id that is not a number is stored as -1, so the polyline tap handler cannot
            // match that line back to a route.
            long routeId = -1;
            try {
                routeId = Long.valueOf(planDescriptor.getRouteId());
            } catch (Exception e) {

            }
            polylineOptions.setRouteId(routeId);

            polylineOptions.visible(true);
            polylineOptions.lineCap(true);

            Polyline polyline = didiMap.addPolyline(polylineOptions);
            MR2Log.d(TAG, "addPolyline=" + routeId + "_selected=" + selected);
            // The route id is set on the polyline as well, because the tap handler reads it from
            // the polyline.
            if (polyline != null) {
                polyline.setRouteId(routeId);
                polyline.setWidth(10);
                if (selected) {
                    // Replaces the previous selected polyline, and ignores any exception thrown
                    // while removing it.
                    polyline.setNaviRouteLineErase(true);
                    try {
                        if (selectedPolyline != null) {
                            selectedPolyline.remove();
                            selectedPolyline = null;
                        }
                    } catch (Exception e) {
                    }
                    selectedPolyline = polyline;
                    if (selectedPolyline.getPolylineOptions().getColors() != null) {
                        selectedPolyline.setPoints(selectedPolyline.getPolylineOptions().getNewPoints(),
                                selectedPolyline.getPolylineOptions().getColors()[1],
                                selectedPolyline.getPolylineOptions().getColors()[0]);
                    }
                } else {
                    polyline.setNaviRouteLineErase(false);
                    setPolylineVisibility(polyline, true);
                }

                // Every drawn polyline is tracked so that the next drawRoutes call can remove it.
                routePolylines.add(polyline);
            }
        }
    }

    /**
     * Clears the map's traffic events and, when the switch allows, loads the events of the first
     * route, whichever route is selected later.
     */
    public final void applyTrafficEvents(ArrayList<NavigationPlanDescriptor> routes) {
        if (didiMap != null && routes != null && routes.size() > 0) {
            didiMap.clearTrafficEventData();
            NavigationPlanDescriptor route = routes.get(0);
            if (route != null) {
                if (ApolloHawaii.isTrafficEventAllowed()) {
                    didiMap.setTrafficEventData(route.getTrafficEvent());
                }
            }
        }
    }

    /**
     * Alpha follows visibility: 1 when shown, 0 when hidden.
     */
    public final void setPolylineVisibility(Polyline polyline, boolean visible) {
        polyline.setVisible(visible);
        if (visible) {
            polyline.setAlpha(1.0f);
        } else {
            polyline.setAlpha(0.0f);
        }
    }

    /**
     * Times of 60 or less become that number followed by the minutes suffix, so 45 gives "45分钟".
     * Longer times are built from two value and unit pairs from UtilsFunction, the first made with
     * false and the second with true.
     */
    public final String formatDuration(int time) {
        if (time > 60) {
            StringBuilder sb = new StringBuilder();
            sb.append(UtilsFunction.formatDurationValue(time, false));
            sb.append(UtilsFunction.getShortTimeUnit(this, time, false));

            if (time > 60) {
                sb.append(UtilsFunction.formatDurationValue(time, true));
                sb.append(UtilsFunction.getShortTimeUnit(this, time, true));
            }

            return sb.toString();
        } else {
            return time + "分钟";
        }
    }

    /**
     * A picked address replaces the destination id, name and position, updates the search text and
     * requests routes again. Request code 101 with result 102 also starts a new request for the
     * current destination.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (null != addressResult) {
                RpcPoiBaseInfo pb = addressResult.address.base_info;
                this.targetPoiId = pb.poi_id;
                this.targetPoiName = pb.displayname;
                this.targetPosition = new LatLng(addressResult.address.base_info.lat, addressResult.address.base_info.lng);

                searchText.setText(targetPoiName);
                startRouteRequest();
            }
        }
        if (requestCode == 101 && resultCode == 102) {
            startRouteRequest();
        }
    }

    /**
     * Both point getters read the static selectedRoute and return null when it, or its points, are
     * missing.
     */
    public final LatLng getFirstRoutePoint() {
        if (selectedRoute != null) {
            List<LatLng> routePoints = selectedRoute.getRoutePoints();
            if (routePoints != null && routePoints.size() > 0) {
                return routePoints.get(0);
            }
        }
        return null;
    }

    public final LatLng getLastRoutePoint() {
        if (selectedRoute != null) {
            List<LatLng> routePoints = selectedRoute.getRoutePoints();
            if (routePoints != null && routePoints.size() > 0) {
                return routePoints.get(routePoints.size() - 1);
            }
        }
        return null;
    }

    /**
     * Scales the icon by density / 3, so density 3 returns the same bitmap, while at density 2 a
     * 96 by 96 icon becomes 64 by 64.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        float density = getResources().getDisplayMetrics().density;
        float scale = density / 3.0f;
        if (scale == 1.0f) {
            return bitmap;
        }
        return ImageUtil.scale(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, ImageView.ScaleType.CENTER_CROP, true);
    }

    /**
     * Only scrolling and map stability are handled; every other gesture callback returns false and
     * does nothing else.
     */
    public MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            isRequesting = false;
            if (zoomBackButton != null && routesInfoView.getVisibility() == View.VISIBLE) {
                zoomBackButton.setVisibility(View.VISIBLE);
            }
            return false;
        }

        @Override
        public void onMapStable() {
            if (isRequesting) {
                zoomBackButton.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    };

    /**
     * Resets the one-shot flags, clears the markers, destroys the map view, cancels any planner
     * and stops the location updates registered in onCreate.
     */
    @Override
    public void onDestroy() {
        MR2Log.d(TAG, "onDestroy");
        super.onDestroy();
        reportedResume = false;
        reportedRouteResult = false;
        // Clears the static reference only when it still holds this instance. Finish is then
        // called on it again, which has no effect.
        if (activityRef != null && activityRef.get() == this) {
            finishInstance();
        }

        if (mapDrawMarker != null) {
            mapDrawMarker.clearAll();
            mapDrawMarker = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
        }
        if (naviPlanner != null) {
            naviPlanner.cancel();
        }
        DIDILocationManager.getInstance(this).removeLocationUpdates(locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Map view lifecycle calls are forwarded only once the view exists, since onCreate may return
     * before creating it. The extend icon and traffic icon size set in onMapReady are applied
     * again here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (didiMap != null) {
            didiMap.setExtendIconVisible(true);
            didiMap.setTrafficEventIconCustomSize(2);
        }

        if (!reportedResume) {
            DrivingOmega.logMultiRoutesMainTime(System.currentTimeMillis() - activityCreateTime);
            reportedResume = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Callbacks from the traffic report popup: while it is shown, the route panel is hidden and
     * the map is padded, and hide restores both.
     */
    public MultiRoutesReportFunctions.ReportVoteViewChangedListener reportVoteListener = new MultiRoutesReportFunctions.ReportVoteViewChangedListener() {
        @Override
        public void onLayoutHeightChanged2(LatLng latLng, int rootViewHeight) {
            MR2Log.d(TAG, "reportVoteLis, onLayoutHeightChanged:" + latLng + ",height:" + rootViewHeight);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) zoomBackForTrafficButton.getLayoutParams();
            // Keeps the zoom-back button 5 dp above the popup as the popup's height changes.
            lp.bottomMargin = UtilsFunction.dp2pxInt(getContext(), 5) + rootViewHeight;
            zoomBackForTrafficButton.setLayoutParams(lp);
            
        }

        @Override
        public void onVoteShown(LatLng latLng, int height) {
            MR2Log.d(TAG, "reportVoteLis, show:" + latLng + ",height:" + height);
            trafficIconShowing = true;
            // INVISIBLE rather than GONE, so the route panel keeps its layout space while hidden.
            routeContentView.setVisibility(View.INVISIBLE);
            zoomBackForTrafficButton.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) zoomBackForTrafficButton.getLayoutParams();
            lp.bottomMargin = UtilsFunction.dp2pxInt(getContext(), 5) + height;
            zoomBackForTrafficButton.setLayoutParams(lp);

            // 底部留出弹窗高度，扣除状态栏高度
            didiMap.setMapPadding(0,0,0,height - UtilsFunction.dp2px(getContext(), 10.0f) - StatusBarUtils.getStatusBarHeight(getContext()));
            // The padding is set before the camera move, so the move uses the reduced map area.
            // For example, a 600 px popup at density 3 with a 72 px status bar gives 600 - 30 - 72
            // = 498 px of bottom padding.
            animateCameraTo(latLng);
        }

        @Override
        public void hide() {
            MR2Log.d(TAG, "reportVoteLis, hide");
            trafficIconShowing = false;
            // The padding is cleared before refitting, so the routes are framed over the full map.
            didiMap.setMapPadding(0, 0, 0, 0);
            fitMapToRoutesInternal();
            routeContentView.setVisibility(View.VISIBLE);

            zoomBackForTrafficButton.setVisibility(View.GONE);
        }
    };

    /**
     * Centres on the point at zoom 15 or more: from zoom 12 it goes to 15, and from 17 it stays at
     * 17. The last two camera values are set to 0.
     */
    public final void animateCameraTo(LatLng centerLatlng) {
        if (didiMap.getCameraPosition().zoom < 15f) {
            didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerLatlng, 15, 0, 0)), null);
        } else {
            didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerLatlng, didiMap.getCameraPosition().zoom, 0, 0)), null);
        }
    }

    private Context getContext() {
        return this;
    }
}
