/*
 * Does most of the page setup once the map is ready, using the presenter, context, driver info,
 * contract and destination captured in SelfNaviPresenter.onStart(). It configures the map, builds
 * the request parameters, creates the driver navigation presenter and stores it on
 * SelfNaviPresenter. It then registers the helper callbacks of this package with itself as parent,
 * so they reach presenter state through it. Last, it either replays a route already chosen on the
 * multi-route page or asks the route model for one, and either way the result lands in the
 * presenter's routeCallback.
 */
package com.didi.nav.driving.sdk.navi;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.driving.sdk.multidriver.SelfMultiRoutesActivity;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.navigation.DiDiNavigationDefaultView;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.DriverNavigationPresenter;
import com.didi.nav.sdk.driver.push.MapPushManager;
import com.didi.nav.sdk.driver.utils.DriverFunctions;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.navi.outer.json.PageType;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

/**
 * map ready
 */
class MapReadyCallback implements OnMapReadyCallback {

    /**
     * These are captured when onStart() runs and shared with the helper callbacks, which read them
     * through their parent reference; onCloseStart() reuses poi and info for a second route
     * request.
     */
    final Context context;
    final SelfNaviDriverInfo info;
    final ISelfNaviContract contract;
    final NaviPoi poi;

    final SelfNaviPresenter presenter;

    public MapReadyCallback(SelfNaviPresenter presenter,
                            Context context, SelfNaviDriverInfo info, ISelfNaviContract contract, NaviPoi poi) {

        this.presenter = presenter;
        this.context = context;
        this.info = info;
        this.contract = contract;
        this.poi = poi;
    }

    @Override
    public void onMapReady(DidiMap didiMap) {
        // Skipped if the view is gone or onStop() has already run.
        if (SelfNaviPresenter.getView(presenter) == null) {
            return;
        }
        if (SelfNaviPresenter.isStopped(presenter)) {
            return;
        }
        // The map is stored first, because setBestViewParams below and the surface and gesture
        // callbacks read it back through the presenter.
        SelfNaviPresenter.setMap(presenter, didiMap);
        didiMap.setExtendIconVisible(false);
        didiMap.setTrafficEventIconCustomSize(3);
        didiMap.addMapGestureListener(SelfNaviPresenter.getGestureListener(presenter));

        // Traffic display starts from the saved route traffic setting; setTrafficEnabled() on the
        // presenter can change it later.
        didiMap.setTrafficEnabled(MapSettingManager.getInstance(context).getRouteTrafficStatus());
        didiMap.getUiSettings().showScaleView(false);
        didiMap.getUiSettings().setZoomControlsEnabled(false);
        didiMap.getUiSettings().setCompassEnabled(false);

        // This turns the map size into insets, paddings and corner bounds on the presenter. While
        // navPresenter is unset, only the fields are filled, and the setMapPadding and
        // zoomToBounds calls further down apply them to the new presenter.
        SelfNaviPresenter.applyBestViewParams(presenter, didiMap.getWidth(), didiMap.getHeight());

        // Recomputes the same view parameters whenever the map surface changes, as long as the
        // page is not stopped.
        didiMap.setSurfaceChangeListener(new SurfaceChangeCallback(this));

        // The marker stored on the presenter is a separate instance from the one created below.
        // routeCallback draws the end marker on this one, and onStop() clears it.
        SelfNaviPresenter.setMarker(presenter, new MapDrawMarker(context, didiMap));
        // The request carries no auto navigation, empty order and passenger ids, order stage 0,
        // dispatch data, source and business type from the driver info, and the trip id that
        // initTripId() set in onStart().
        ReqParam reqParam = new ReqParam.ReqParamBuilder()
                .withAutoNav(false)
                .withNaviEngine("didi-native")
                .withOrderId("")
                .withOrderStage(0)
                .withDispatchId(info.getDispatchId())
                .withDispatchType(info.getDispatchType())
                .withPassengerTraceId("")
                .withSource(SelfNaviDriverInfo.convertRefer2RouteSource(info.getSource()))
                .withBizType(info.getBizType())
                .withRequestExtendData(false)
                .withYawResidentialEnable(false).withNewAccidentBubbleEnable(true).withNewVecEnlargeMapEnable(false)
                .withTripId(SelfNaviPresenter.getTripId(presenter))
                .withNaviPage(1)
                .withPageType(PageType.HEAT_MAP)
                .build();


        // This second marker goes to the navigation presenter, the zoom getter, the report
        // bindings and the start marker; ZoomToBestParamsGetterImpl reads its end marker, not the
        // presenter's.
        MapDrawMarker marker = new MapDrawMarker(context, didiMap);
        // From here on, this method and the helpers read the new navigation presenter back through
        // getNavPresenter(); it is also handed to DriverFunctions.
        SelfNaviPresenter.setNavPresenter(presenter, new DriverNavigationPresenter(context, didiMap, reqParam, marker));
        DriverFunctions.setNavigationPresenter(SelfNaviPresenter.getNavPresenter(presenter));
        SelfNaviPresenter.getNavPresenter(presenter).setEventText(SelfNaviPresenter.getTripId(presenter));

        // 创建一个View
        DiDiNavigationDefaultView.Option option = new DiDiNavigationDefaultView.Option();
        option.enableTrafficCard = true;
        option.enableDynamicView = true;
        option.enableOverspeed = true;
        option.enableSpeedInfo = true;
        // The route card is enabled only when the driver setting allows it, and the view's scale
        // follows the small zoom factor.
        option.enableRouteCard = DriverSettingFunctions.isRouteCardEnabled(context);
        option.scaleFactor = UtilsFunction.getMapZoomFactorSmall(context);
        option.showRoadCondition = true;
        option.enableLogoScale = true;

        DriverSettingFunctions.applyNightMode(context, SelfNaviPresenter.getNavPresenter(presenter));
        DiDiNavigationDefaultView v = new DiDiNavigationDefaultView(context, option, didiMap.getUiSettings());


        // The container is attached before the default view is bound into it.
        SelfNaviPresenter.getNavPresenter(presenter).attachViewContainer(SelfNaviPresenter.getView(presenter).getContainerView());
        SelfNaviPresenter.getNavPresenter(presenter).bindView(SelfNaviPresenter.getView(presenter).getContainerView(), v);
        // The initial loading visibility comes from mapVisible, which setVoiceEnabled() on the
        // presenter writes.
        SelfNaviPresenter.getNavPresenter(presenter).setLoadingVisible(SelfNaviPresenter.isMapVisible(presenter));

        // When isTtsToastShown() is true, a full-size margin overlay is inflated, kept on the
        // presenter and added over the container. onLineMarginChanged() later resizes its four
        // edge views; without it, those events do nothing.
        if (MapNavApollo.isTtsToastShown()) {
            SelfNaviPresenter.setLineMarginView(
                    presenter,
                    LayoutInflater.from(context).inflate(R.layout.layout_nav_linemargin,null));

            SelfNaviPresenter.getView(presenter).getContainerView().addView(
                    SelfNaviPresenter.getLineMarginView(presenter),
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        // Each helper gets this callback as parent, so it can reach the presenter, context, info,
        // poi and contract.
        SelfNaviPresenter.getNavPresenter(presenter).setCloseCallback(new NavCloseCallbackImpl(this));
        SelfNaviPresenter.getNavPresenter(presenter).setTtsCallback(new NavTtsCallbackImpl(this));

        SelfNaviPresenter.getNavPresenter(presenter).setClickListener(new RouteReportClickListener(this));
        SelfNaviPresenter.getNavPresenter(presenter).setBottomClickListener(new QuickSettingClickListener(this));
        // The setting window flag is reset to hidden on every map ready, before the setting window
        // callback is registered.
        MapSettingManager.getInstance(context).setWindowShow(false);
        SelfNaviPresenter.getNavPresenter(presenter).setMapSettingCallback(new MapSettingWindowCallbackImpl(this));
        SelfNaviPresenter.getNavPresenter(presenter).setReportWindowCallback(new MapReportWindowCallbackImpl(this));

        SelfNaviPresenter.getNavPresenter(presenter).setNaviMissionListener(new NaviMissionListenerImpl(this));


        SelfNaviPresenter.getNavPresenter(presenter).setMapRotation(2);
        // Best-zoom fitting uses the local marker, so the end marker is included only once it is
        // drawn on that instance.
        SelfNaviPresenter.getNavPresenter(presenter).setZoomToBestParamsGetter(new ZoomToBestParamsGetterImpl(this, marker));

        // 上报
        DriverReportFunctions.bindMapElementClickListener(
                SelfNaviPresenter.getView(presenter).getMapView(),
                marker, context, didiMap, SelfNaviPresenter.getNavPresenter(presenter), 2, 3, null, 3, false, "");
        SelfNaviPresenter.getNavPresenter(presenter).setLocalNavigationListener(new LocalNavigationListenerImpl(this, marker));


        // Traffic push works in both directions. Pushed data arrives at the presenter's
        // trafficDataListener, and traffic the navigation presenter wants sent goes out through
        // trafficPushListener. onStop() removes the first and clears the second.
        MapPushManager.getInstance().addTrafficDataListener(SelfNaviPresenter.getTrafficDataListener(presenter));
        SelfNaviPresenter.getNavPresenter(presenter).setBroadcastState(true);
        SelfNaviPresenter.getNavPresenter(presenter).setTrafficForPushListener(SelfNaviPresenter.getTrafficPushListener(presenter));

        //设置日夜间模式
        DriverSettingFunctions.initDayNightMode(
                this.context,
                SelfNaviPresenter.getNavPresenter(presenter),
                didiMap,
                true,
                false,
                new SettingsChangedCallback(this));

        // The guide line follows the saved setting, and HOV lanes are shown grey.
        NavigationGlobal.setGuideLineOpen(MapSettingManager.getInstance(context).getGuideLineStatus());

        NavigationGlobal.setShowLaneHovGray(true);
        SelfNaviPresenter.getNavPresenter(presenter).setPassPointNavMode(0);
        SelfNaviPresenter.getNavPresenter(presenter).setDynamicRouteState(true);

        // The route model wraps this navigation presenter's route planner. getModel() stays unset
        // until this line first runs, so onCloseStart() depends on map ready having happened.
        SelfNaviPresenter.setModel(presenter, new SelfNaviRouteModel(SelfNaviPresenter.getNavPresenter(presenter).getRoutePlanner()));

        SelfNaviPresenter.getNavPresenter(presenter).setProjection(didiMap.getProjection());

        boolean ifShowAudio = true;
        //设置喊话声音类型
        int navTTSBroadcastTypeWithId = MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId();
        // A stored type of 2 leaves the voice play mode untouched and hides traffic lights; any
        // other type is applied and traffic lights stay visible. setCardVisible() on the presenter
        // makes the same check.
        if (2 == navTTSBroadcastTypeWithId) {
            ifShowAudio = false;
        } else {
            SelfNaviPresenter.getNavPresenter(presenter).setNGVoicePlayMode(navTTSBroadcastTypeWithId);
        }
        SelfNaviPresenter.getNavPresenter(presenter).setTrafficLightVisible(ifShowAudio);


        // Applies the insets that setBestViewParams computed earlier in this method, then zooms to
        // the corner bounds with its paddings.
        SelfNaviPresenter.getNavPresenter(presenter).setMapPadding(
                SelfNaviPresenter.getTopInset(presenter), SelfNaviPresenter.getLeftInset(presenter),
                SelfNaviPresenter.getRightInset(presenter), SelfNaviPresenter.getBottomInset(presenter));

        SelfNaviPresenter.getNavPresenter(presenter).zoomToBounds(
                SelfNaviPresenter.getViewBounds(presenter),
                SelfNaviPresenter.getLeftPadding(presenter), SelfNaviPresenter.getTopPadding(presenter),
                SelfNaviPresenter.getRightPadding(presenter), SelfNaviPresenter.getBottomPadding(presenter),
                SelfNaviPresenter.getZoomPadding(presenter));


        // 已在多路线页选好路线时直接使用
        if (contract.isNavigating() && SelfMultiRoutesActivity.selectedRoute != null &&
                SelfNaviPresenter.getRouteCallback(presenter) != null){

            // Reached only when the contract says navigation is on, the multi-route page left a
            // route in its static selectedRoute, and a route callback exists. The route's traffic
            // events are loaded onto the map before the callback runs.
            NavigationPlanDescriptor d = SelfMultiRoutesActivity.selectedRoute;
            didiMap.setTrafficEventData(d.getTrafficEvent());
            SelfNaviPresenter.getNavPresenter(presenter).setDestinationPosition(poi.point);
            // 直接回调已选路线
            SelfNaviPresenter.getRouteCallback(presenter).onRouteSuccess(d, null);
            // The start marker goes at the first point of the selected route; findRouteStart()
            // returns null when that route has no points.
            marker.showSelfStartMarker(SelfNaviPresenter.getRouteStart(presenter), 70);
        } else {
            //  马上去真正请求路线
            SelfNaviPresenter.getModel(presenter).requestRoute(SelfNaviPresenter.getStartPoi(presenter), poi, info, SelfNaviPresenter.getRouteCallback(presenter));
            // The same value 2 is passed in onFail when the error message cannot be classified.
            SelfNaviPresenter.getNavPresenter(presenter).isLaneAvailable(2);
        }

        // A saved direction of 2 selects FULL_3D_NORTH and any other value selects FULL_3D;
        // routeCallback repeats this choice when a route arrives or fails.
        if (MapSettingManager.getInstance(context).getNavigationDirection() == 2) {
            SelfNaviPresenter.getNavPresenter(presenter).switchViewMode(NavigationAdapter.ViewMode.FULL_3D_NORTH);
        } else {
            SelfNaviPresenter.getNavPresenter(presenter).switchViewMode(NavigationAdapter.ViewMode.FULL_3D);
        }

        // 静音
        SelfNaviPresenter.getNavPresenter(presenter).setVoiceEnabled(false);

        // Starts tracking for this trip with the user id, the scene constant and the trip id;
        // onStop() ends it with trackExitWithScene.
        NavigationGlobal.GlobalOmega.trackStartWithTrip(
                NavigationGlobalInfo.getInstance().getUserId(), "",
                "", SelfNaviPresenter.OMEGA_SCENE, SelfNaviPresenter.getTripId(presenter));

        // The hot activity presenter exists only when its feature is enabled and the context is an
        // Activity, as decided in the SelfNaviPresenter constructor.
        if (SelfNaviPresenter.getHotActivityPresenter(presenter) != null) {
            SelfNaviPresenter.getHotActivityPresenter(presenter).start(SelfNaviPresenter.getNavPresenter(presenter), info.getSource());
        }
    }
}
