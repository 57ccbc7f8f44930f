/*
 * Declares the navigation SDK's public surface: a wrapper that callers drive with setters and
 * commands (route calculation, starting and stopping guidance, map and view controls) and that
 * reports back through the listener interfaces nested here. Settings travel in an Option object
 * passed through setOption and read back with getOption, while a RefreshOption carries the type
 * and reason of a route refresh. Events flow out through OnNavigationListener,
 * OnNavigationPlanListener, OnNavigationLostListener, OnCalculateRouteListener and
 * OnNavigationRequestStateListener, each registered by its own setter. Several listeners come with
 * empty implementations, and some default methods map alternate callback names onto one canonical
 * method so that implementors override only that one.
 */
package com.didi.navi.outer.navigation;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.model.RemainTrafficInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 导航SDK公共接口
 */
public interface INaviWrapper {
    /**
     * Interface fields are implicitly public static final, so each of these constants is a
     * compile-time int that the compiler inlines into callers; changing a value means recompiling
     * those callers.
     */
    int MODE_DEFAULT = 1;
    /**
     * STATE_IDLE (0) and STATE_GUIDING (1) are the two guidance states defined here;
     * OnNavigationListener.getState returns 0 by default, which matches STATE_IDLE.
     */
    int STATE_IDLE = 0;
    int ROUTE_TYPE_HIGHWAY = 3;
    int STATE_GUIDING = 1;
    /**
     * REFRESH_TYPE_NONE equals the -1 that RefreshOption.refreshType starts with, so a new
     * RefreshOption holds this value until a caller assigns a type.
     */
    int REFRESH_TYPE_NONE = -1;
    /**
     * INVALID_VALUE uses the same -1 as REFRESH_TYPE_NONE, but the two are separate names, so
     * compare each field against the constant meant for it rather than against the shared number.
     */
    int INVALID_VALUE = -1;

    /**
     * LEVEL_NONE (0) and LEVEL_LOW (1) are the only level values declared in this interface.
     */
    int LEVEL_NONE = 0;
    int LEVEL_LOW = 1;

    /**
     * Scene codes 0, 1 and 2 are the values declared for scenes; setNaviScene takes a plain int,
     * so nothing at compile time limits it to these three.
     */
    int SCENE_DEFAULT = 0;

    int SCENE_ACTIVE = 1;

    int SCENE_PASSENGER = 2;
    /**
     * Mutable settings bag whose public fields can be written directly or through the setters,
     * which store values without checking them. By default multi-route querying, voice, night and
     * camera are off, while traffic, lane, speed, highway and automatic reroute are on. The speed
     * flag has a setter, but no getter is declared here, so it is read through the enableSpeed
     * field.
     */
    class Option {
        public NavigationWrapper.NavigationPlanConfig routePlanConfig;
        /**
         * isQueryMultiRoute and setQueryMultiRoute read and write this same field, which starts
         * false.
         */
        public boolean queryMultiRoute = false;
        //默认不避拥堵
        public boolean avoidJam = false;
        /**
         * minDistance (5 * 1000 = 5000) and maxDistance (8000) default to a range with the minimum
         * below the maximum; setMinDistance and setMaxDistance assign without comparing the two,
         * so keeping min at or below max is up to the caller.
         */
        public int minDistance = 5 * 1000;
        public int maxDistance = 8 * 1000;
        /**
         * Defaults to 10; setTimeoutSeconds accepts any int, including zero and negative values,
         * without checking it.
         */
        public int timeoutSeconds = 10;
        /**
         * Because it is final and initialised to false, isLocalNav is false in every Option, and
         * no setter or later assignment can change it.
         */
        public final boolean isLocalNav = false;//默认在线导航
        /**
         * navMode defaults to 10 and navType to 1; both are plain ints that getNavMode and
         * getNavType return unchanged.
         */
        public int navMode = 10;
        public boolean enableTraffic = true;
        public boolean enableVoice = false;
        public boolean enableNight = false;
        public boolean enableCamera = false;
        public boolean enableLane = true;
        public boolean enableSpeed = true;
        /**
         * autoReroute backs two getter names (isAutoReroute, isAutoRerouteEnabled) and two setter
         * names (setAutoReroute, setAutoRerouteEnabled), so either pair reads and writes the same
         * flag.
         */
        public boolean autoReroute = true;
        /**
         * Starts as an empty string rather than null; setRouteTag stores whatever it is given,
         * including null.
         */
        public String routeTag = "";
        public boolean enableHighway = true;
        public int navType = 1;
        /**
         * Read through isRoadNameEnabled, but Option declares no setter for it, so callers assign
         * the public field directly.
         */
        public boolean enableRoadName = false;
        /** Whether the engine shows a single bubble for an accident on the route (the page's choice). */
        public boolean accidentBubbleEnabled = false;

        public boolean isAccidentBubbleEnabled() {
            return accidentBubbleEnabled;
        }

        public int getNavType() {
            return navType;
        }

        /**
         * The field has no initialiser, so this returns null until setRoutePlanConfig or a direct
         * field assignment supplies a plan config.
         */
        public NavigationWrapper.NavigationPlanConfig getRoutePlanConfig() {
            return routePlanConfig;
        }

        public int getMaxDistance() {
            return maxDistance;
        }

        public int getNavMode() {
            return navMode;
        }

        public int getMinDistance() {
            return minDistance;
        }

        public int getTimeoutSeconds() {
            return timeoutSeconds;
        }

        public String getRouteTag() {
            return routeTag;
        }

        public boolean isAutoReroute() {
            return autoReroute;
        }

        public boolean isRoadNameEnabled() {
            return enableRoadName;
        }

        public boolean isAutoRerouteEnabled() {
            return autoReroute;
        }

        public boolean isQueryMultiRoute() {
            return queryMultiRoute;
        }

        public boolean isCameraEnabled() {
            return enableCamera;
        }

        public boolean isAvoidJam() {
            return avoidJam;
        }

        public boolean isTrafficEnabled() {
            return enableTraffic;
        }

        public boolean isVoiceEnabled() {
            return enableVoice;
        }

        public boolean isNightEnabled() {
            return enableNight;
        }

        public boolean isLaneEnabled() {
            return enableLane;
        }

        /**
         * Returns a constant false that reads no field; setDeprecatedFlag stores nothing, so
         * calling it never changes this result.
         */
        public boolean isDeprecatedFlag() {
            return false;
        }

        public boolean isHighwayEnabled() {
            return enableHighway;
        }

        public void setAutoReroute(boolean enable) {
            this.autoReroute = enable;
        }

        public void setNavType(int navType) {
            this.navType = navType;
        }

        public void setAutoRerouteEnabled(boolean autoReroute) {
            this.autoReroute = autoReroute;
        }

        public void setRoutePlanConfig(NavigationWrapper.NavigationPlanConfig routePlanConfig) {
            this.routePlanConfig = routePlanConfig;
        }

        public void setQueryMultiRoute(boolean queryMultiRoute) {
            this.queryMultiRoute = queryMultiRoute;
        }

        public void setCameraEnabled(boolean enableCamera) {
            this.enableCamera = enableCamera;
        }

        public void setAvoidJam(boolean avoidJam) {
            this.avoidJam = avoidJam;
        }

        public void setTrafficEnabled(boolean enableTraffic) {
            this.enableTraffic = enableTraffic;
        }

        public void setSpeedEnabled(boolean enableSpeed) {
            this.enableSpeed = enableSpeed;
        }

        public void setMaxDistance(int maxDistance) {
            this.maxDistance = maxDistance;
        }

        public void setVoiceEnabled(boolean enableVoice) {
            this.enableVoice = enableVoice;
        }

        public void setNavMode(int navMode) {
            this.navMode = navMode;
        }

        public void setNightEnabled(boolean enableNight) {
            this.enableNight = enableNight;
        }

        public void setLaneEnabled(boolean enableLane) {
            this.enableLane = enableLane;
        }

        public void setMinDistance(int minDistance) {
            this.minDistance = minDistance;
        }

        public void setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
        }

        @Deprecated
        public void setDeprecatedFlag(boolean useDeprecatedAPI) {

        }

        public void setRouteTag(String tag) {
            this.routeTag = tag;
        }

        public void setHighwayEnabled(boolean enableHighway) {
            this.enableHighway = enableHighway;
        }

    }

    /**
     * Optional companion to refreshRoute(int, RefreshOption): refreshType starts at -1
     * (REFRESH_TYPE_NONE) and refreshReason at null, and the overload also accepts a null
     * RefreshOption.
     */
    class RefreshOption {

        public int refreshType = -1;
        public String refreshReason;
    }


    /**
     * Source retention means the compiler discards this annotation, so it exists only for
     * source-level tools; it marks the property argument of getNavRouteProperty and lists no
     * allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface routeProperty {
    }

    /**
     * Also source-retained, so it does not exist at run time; it lists no values, and
     * setNaviScene's int parameter does not carry it in this interface.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NaviScene {
    }

    @MainThread
    void setOnOrderTravel(boolean enable);

    @MainThread
    void setKeepTrafficEvent(boolean active);

    @MainThread
    void setSpecialLightMode(boolean open);

    /**
     * 更新自车的位置和偏航角度
     *
     * @param goal    位置
     * @param bearing 偏航角
     */
    @MainThread
    void updateDefaultPosition(LatLng goal, float bearing);

    /**
     * 启动导航
     */
    @MainThread
    void startNavi(NavigationPlanDescriptor innerPlanDescriptor);

    /**
     * Returns only a boolean; calculated routes are described by RouteResult and delivered through
     * OnCalculateRouteListener, both declared below.
     */
    @MainThread
    boolean calculateRoute(int type);

    /**
     * Takes only a type; the overload below adds a RefreshOption, which may be null.
     */
    void refreshRoute(int refreshType);

    void refreshRoute(int refreshType, @Nullable RefreshOption refreshOption);

    @MainThread
    void setVoiceAssistantState(int state);

    @MainThread
    void setNaviMissionListener(NaviMissionListener naviMissionListener);

    @MainThread
    void naviMissionDialogDisMiss();

    @MainThread
    void naviMissionDialogShow(long lineId);


    /**
     * Plain holder handed to OnCalculateRouteListener.onRouteCalculated. planList has no
     * initialiser, so it is null until assigned, and nothing here ties count to planList's size.
     */
    @SuppressWarnings({"checkstyle", "RedundantModifier"})
    class RouteResult {
        /**
         * 算路结果码
         */
        public int code;

        /**
         * 算路失败的时候的错误信息
         */
        public String message;
        /**
         * 算路返回路线总个数
         */
        public int count;
        /**
         * 算路返回的所有{@link NavigationPlanDescriptor}信息
         */
        public ArrayList<NavigationPlanDescriptor> planList;
    }


    /**
     * 接口方式算路
     *
     * @param passengerRouteReq 算路所需参数
     * @return 是否可以算路
     */
    @MainThread
    boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq);


    @MainThread
    void syncPassengerRoute(long routeId, long orderId, String excludeId);

    @MainThread
    void switchToRoadType(int type);

    /**
     * 停止导航
     */
    @MainThread
    void stopNavi();

    void setAutoSetNaviMode(boolean autoSet3DView);

    /**
     * 设置车辆移动模式为：2D/3D
     *
     * @param moveTo3D 移动模式（true: 3D; false: 2D）
     */
    @MainThread
    void set3D(boolean moveTo3D);

    @MainThread
    boolean IsMandatoryLocalNav();

    /**
     * 开启/关闭 白天黑夜的真实同步模式
     *
     * @param realMode true: 开启; false：不开启;
     */
    @MainThread
    void setRealDayNight(boolean realMode);


    /**
     * 设置导航地图模式为白天/夜晚
     *
     * @param isDay true: 设置导航地图模式为白天; false: 设置导航地图模式为黑夜;
     */
    @MainThread
    void setDayNight(boolean isDay);

    @MainThread
    boolean isNight();

    @MainThread
    void onDestroy();

    @MainThread
    void arriveDestination();

    @MainThread
    boolean isArrivedDestination();

    @MainThread
    NavigationPlanDescriptor getCurrentRoute();

    @MainThread
    void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> elements, int padding);

    /**
     * Adds a multiple, a list of view bounds and four more ints to zoomToLeftRoute; all of these
     * are positional, so callers must pass them in the declared order.
     */
    void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> elements, int multiple, List<DidiMap.ViewBounds> bounds, int i, int i1, int i2, int i3);

    /**
     * The edges here run right, bottom, left, top, unlike setNavigationLineMargin's top, right,
     * bottom, left. Because all four are ints, swapping them still compiles.
     */
    void zoomAndOverview(List<IMapElement> elements, int right, int bottom, int left, int top);

    void showNewVecEnlargeMap();

    void hideNewVecEnlargeMap(boolean hideLow);

    @Deprecated
    @MainThread
    void setMapView(MapView mapView);

    /**
     * 选中某条路线画在地图上
     *
     * @param routeId 导航路线id
     */
    @MainThread
    void selectMapLine(long routeId);


    /**
     * 强制经过下一个点
     */
    @MainThread
    boolean forcePassNext();

    @MainThread
    void fullScreen2D(int naviType);

    @MainThread
    void chooseNewRoute();

    @MainThread
    void chooseOldRoute();

    @MainThread
    void setElements4FullScreen(List<IMapElement> elementList);

    /**
     * 更换目的地
     *
     * @param position 经纬度
     */
    @MainThread
    void setDestinationPosition(LatLng position);

    @MainThread
    void sendActionToNG(int action);

    /**
     * 触发NG侧手动播报
     */
    @MainThread
    boolean playMannalVoice();

    @MainThread
    String getNGVoiceContent(int state);

    @MainThread
    int getRecentlyPassedIndex();

    /**
     * 设置导航过程的回调
     *
     * @param callback OnNavigationListener
     */
    @MainThread
    void setNaviCallback(OnNavigationListener callback);

    /**
     * Through its default methods, this listener receives start, success, failure and timeout
     * reports under any of their alternate names in its four abstract methods.
     */
    @MainThread
    void setNavigationRequestStateCallback(OnNavigationRequestStateListener requestStateListener);

    void setTrafficDialogState(long beginLinkIndex, boolean storedActivated);

    void rejectChargeRoute();

    void setAccidentDialogState(long beginLinkIndex, boolean active);

    /**
     * @param dynamicRouteListener 导航动态路线的回调.
     */
    @MainThread
    void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener);

    /**
     * 设置路线规划的回调
     *
     * @param onNavigationPlanListener OnNavigationPlanListener-路线规划的回调
     */
    @MainThread
    void setSearchRouteCallbck(OnNavigationPlanListener onNavigationPlanListener);


    /**
     * 设置偏航重算的回调
     *
     * @param onNavigationLostListener OnNavigationLostListener-偏航重算的回调
     */
    @MainThread
    void setSearchOffRouteCallback(OnNavigationLostListener onNavigationLostListener);

    @MainThread
    void removeFromMap();

    @MainThread
    void setGuidelineDest(LatLng guidelineDest);

    void setMJOEnable(boolean enable);

    void closeCurrentMJO();

    LatLng getMatchedPoint();

    @MainThread
    NavMatchedRouteInfo getMatchedRouteInfo();

    @MainThread
    @Nullable
    RemainTrafficInfo getRemainTrafficInfo(int type);

    @MainThread
    int getRemainingTime(int time);

    @MainThread
    int getRemainingDistance(int time);

    @MainThread
    void navPushData(int navSystemCmdCode, String message);

    @MainThread
    void setLandScapeView(boolean landScapeView);

    @MainThread
    void setGuideInfo(NaviPoi naviPoi, String naviReason);

    @MainThread
    void setTestData(byte[] bytes);

    @MainThread
    void setTrafficDataForPush(byte[] data);

    @MainThread
    void setTrafficForPushListener(OnTrafficForPushListener callback);

    boolean changeBetterRoute();

    @MainThread
    float getDrivedDistance();

    //设置导航过程的TTS回调
    @MainThread
    void setTtsListener(OnNavigationTtsListener callback);

    float getTurnDistancePercent();

    /**
     * 更换目的地
     *
     * @param pois            目的地
     * @param requestCallBack 请求结果回调
     */
    void changeDestination(NaviPoi pois, OnNavigationPlanListener requestCallBack);

    void doPassPointChangedRequest(List<NavigationNodeDescriptor> pPassPoints);

    @MainThread
    Marker getCarMarker();

    @MainThread
    LatLng getCarPosition();

    @MainThread
    void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor, BitmapDescriptor bitmapDescriptorNight);

    @MainThread
    void setDidiMap(DidiMap pMap);

    @MainThread
    long getNavRouteProperty(long routeId, @routeProperty int propetry);

    /**
     * Option's fields and setters are plain mutations, so edits made to an Option after it has
     * been passed to setOption reach the wrapper only if the implementation keeps that same
     * instance.
     */
    @MainThread
    Option getOption();

    @MainThread
    void setOption(Option option);

    /**
     * Every input is positional, with runs of adjacent booleans (multiRoute, avoidJam,
     * avoidHighway, avoidToll) and ints whose order the compiler cannot check. The listener and
     * downloader are supplied on each call, separately from those registered through
     * setSearchRouteCallbck and setRouteDownloader.
     */
    @MainThread
    void startExtraRouteSearch(String requestType, OnNavigationPlanListener listener, OnNavigationDataDownloaderJson downloader,
                               LatLng startPoint, LatLng destPoint, float startDirection, boolean multiRoute, boolean avoidJam,
                               boolean avoidHighway, boolean avoidToll, List<LatLng> wayPoints, int orderNavType, int timeoutSeconds,
                               float parkingDistance, String carType, int parkNaviType, int retryCount);

    void setTrafficGuideBarn(double barWidth, PointF btnSize, PointF btnMarginBottom, double maxNumber);

    void setTrafficGuideIconState(boolean state);

    TrafficInfo getTrafficInfo();

    void setMp3PkgDirName(String mMp3PkgDirName);

    void setCurRoadNameVisible(boolean visible);

    @MainThread
    void setNavigationLineMargin(int top, int right, int bottom, int left);

    @MainThread
    void setNavigationLineMargin3DOffset(int top, int right, int bottom, int left);

    @MainThread
    boolean setPassPointNavMode(int mode);


    void setMapVisibility(boolean visible);

    @MainThread
    void setQueryMultiRouteLightOrderNav(boolean queryMultiRouteLightOrderNav);

    /**
     * Six positional booleans, two of them named after multi-routing (mIsMultiRouting and
     * mIsMultiRouting1); only argument order tells them apart.
     */
    void setRouteStrategy(boolean mIsMultiRouting, boolean isAvoidAvoidTrafficJam, boolean openHighTag, boolean mIsMultiRouting1, boolean avoidToll, boolean noHighway);

    List<Long> getOptionalNavRouteIds();

    HashMap<Long, Long> getOptionalNavRouteProperty(int routePropertyLabel);

    void setDestinationAOI(Polygon polygon);

    void setNaviScene(int sceneCode);

    void notifyTrafficDialogShow(long eventId, boolean isMandatory);

    @MainThread
    void notifyBigShow(boolean isShow, float bottomPadding);

    @MainThread
    void setStartPosition(NavigationGpsDescriptor start);

    @MainThread
    OnNavigationDataDownloaderJson getRouteDownloader();

    @MainThread
    void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

    void setNGVoicePlayMode(int mode);

    /**
     * Takes the same bounds list and four trailing ints, in the same positions, as the longer
     * zoomToLeftRoute overload.
     */
    void setFullScreenViewBounds(List<DidiMap.ViewBounds> viewBounds, int i, int i1, int i2, int i3);

    @MainThread
    void setWayPoints(List<LatLng> wpLocations);

    @MainThread
    List<LatLng> getWayPoints();

    @MainThread
    long getNaviDestinationId();

    /**
     * Has a single abstract method, so it can be written as a lambda;
     * OnCalculateRouteListenerEmptyImpl below is its no-op form.
     */
    interface OnCalculateRouteListener {
        void onRouteCalculated(RouteResult result);
    }


    /**
     * 设置路线规划的监听
     */
    void setCalculateRouteCallback(OnCalculateRouteListener calculateRouteListener);


    /**
     * 导航监听
     */
    @SuppressLint("NewApi")
    interface OnNavigationListener {
        /**
         * 获取目的地街景信息
         *
         * @param streetView 街景信息
         */
        default void onDestStreetView(StreetViewOfDest streetView) {
        }

        /**
         * Every listener must implement the methods that have no default body, starting with
         * isGuiding; defaulted ones such as onTrafficIcons and onDestStreetView can be left alone.
         * OnNavigationListenerEmptyImpl below supplies no-ops for the former.
         */
        boolean isGuiding();

        void onGuideStart();

        void onGuideStop();

        default void onTrafficIcons(List<MapTrafficIcon> trafficIcons) {
        }

        default void onBlockBubbleClick(ClickBlockBubbleParam clickParam) {
        }

        /**
         * onParallelRoad is abstract, while onParallelRoadUpdate below has an empty default; both
         * take a ParallelRoadInfo, so a listener that wants calls under both names must override
         * both.
         */
        void onParallelRoad(ParallelRoadInfo parallelRoadInfo);

        // 获取平行道路信息
        default void onParallelRoadUpdate(ParallelRoadInfo parallelRoadInfo) {
        }

        void onSetRouteProgress(long index, int offset, int length);

        default void onLaneChanged(int laneCount, NavigationLaneDescriptor navigationLaneDescriptor) {
        }

        void onSetLaneCount(int laneCount);

        default void onSetCameraCount(int cameraCount) {
        }

        default void onTrafficIconList(List<MapTrafficIcon> trafficIcons) {
        }

        /**
         * OnNavigationListenerEmptyImpl names these parameters passTime, passDis and speedNeed.
         * Java binds arguments by position, so the int, double and float keep this order whatever
         * they are called.
         */
        void onSetSpeedInfo(int type, double pass, float remain);

        /**
         * Defaults to 0, the same value as STATE_IDLE.
         */
        default int getState() {
            return 0;
        }

        default void onTrafficIconShow(MapTrafficIcon naviTrafficIcon) {
        }

        void onTrafficEventClear();

        default void onRoadSwitch() {

        }

        void onUpdateRoadInfo(String currentRoadName, String nextRoadName);

        /**
         * 导航模式改变回调
         *
         * @param wrapperState 导航模式
         */
        void onNaviModeChanged(boolean wrapperState);

        /**
         * Deprecated but still abstract, so every concrete listener must still give it a body; the
         * empty implementation names its two ints offset and length instead of is3D and distance.
         */
        @Deprecated
        void onSetProgress(int is3D, int distance);

        /**
         * 导航开始
         */
        void onNaviStart();

        /**
         * 导航结束
         */
        void onNaviStop();

        /**
         * 导航暂停
         */
        void onNaviPause();

        /**
         * 静音模式
         *
         * @param mute 静音模式 true：静音 false：有声
         */
        void onSetMute(boolean mute);

        /**
         * @param descriptor 导航路线
         */
        void onRouteChanged(NavigationPlanDescriptor descriptor);

        /**
         * 回调NG的原始语音文案
         *
         * @param text NG音频原始文案
         */
        void onVoiceText(String text);

        /**
         * @param info NavLostVoicesInfo{}
         */
        void onLostVoice(NavLostVoicesInfo info);

        /**
         * 导航恢复
         */
        void onNaviResume();

        /**
         * 导航结束
         */
        void onNaviFinish();

        void onHighwayFacilityShow(ArrayList<NavHighwayFacility> position);

        void onNaviReset();


        void onHighwayFacilityHide(ArrayList<NavHighwayFacility> position);

        void onArriveDestination(NavArrivedEventBackInfo backInfo);

        void onArrivingFreeWay();

        void onChangeVehicleGray(boolean isGrey);

        @Deprecated
        void onEnterMountainRoad();

        @Deprecated
        void onExitMountainRoad();

        void onGpsSignalLow(boolean isLow);

        @Deprecated
        void onGpsStatusChanged(boolean isGpsOk);

        @Deprecated
        void onGpsSwitched(boolean isGpsOn);

        void onHideCamera();

        void onHideCameraEnlargement();

        void onHideCrossingEnlargement();

        void onHideLanePicture(int itemCount, int limitCount, long naviRouteId);

        @Deprecated
        void onHideServiceInfo();

        @Deprecated
        void onHideWarningSchool();

        void onHighWayEntry(String naviRouteId);

        void onHighWayExit(String naviRouteId);

        void onNearRoad(boolean isNearRoad);

        void onOffRoute(int offsetDistance);

        void onPassPassed(String naviRouteId, NavArrivedEventBackInfo backInfo);

        @Deprecated
        void onRecomputeRouteFinished(boolean trigerByServer);

        @Deprecated
        void onRecomputeRouteStarted();

        void onRoute(boolean isNearRoad);

        void onSatelliteValidCountChanged(int validSateliteCount);

        void onSelectRoute(String naviRouteId, List<LatLng> latLngs);

        void onSetDistanceToNextEvent(int distanceToNextEvent);

        void onSetDistanceTotalLeft(int distanceTotalLeft);

        void onSetNextRoadName(String nextRoadName);

        void onSetTrafficEvent(List<Long> trafficEvnetId);

        /**
         * onShowCamera carries a route id along with the cameras, while onShowCameras below
         * carries only the list; both are abstract, so implementors must handle both.
         */
        void onShowCamera(String naviRouteId, ArrayList<NavigationCameraDescriptor> cameras);

        void onShowCameraEnlargement(String naviRouteId, Drawable drawableSmall);

        void onShowCrossingEnlargement(String crossImageName, Drawable crossImage, int flag);

        void onShowLanePicture(String naviRouteId, NavigationLaneDescriptor laneDesc);

        @Deprecated
        void onShowServiceInfo(NavigationServiceDescriptor serviceDescription);

        void onShowToastText(int type, String text);

        @Deprecated
        void onShowWarningSchool(LatLng latLng);

        void onTrafficGetFinish(NavigationTrafficResult result);

        void onTurnCompleted();

        void onTurnDirection(int pathIndex, long[] detailInfo);

        void onTurnStart();

        void onUpdateDrivingRoadName(String drivingRoadName);

        void onUpdateMapView(String naviRouteId, NavigationAttachResult backInfo, NavigationEventDescriptor navigationEventDescriptor);

        void onUpdateTraffc(ArrayList<Integer> pathTrafficList, ArrayList<LatLng> rightEndPointList);

        void onVoiceBroadcast(String naviRouteId);

        void onShowImage(@Nullable String name, @Nullable Drawable drawable);

        void onShowCameras(ArrayList<NavigationCameraDescriptor> naviCameras);

        void onSetTrafficState(boolean set);

        void onHideTraffic();

        @Deprecated
        void showTrafficEvent();

        void onSpeedUpdate(NavSpeedInfo naviSpeedInfo);

        void onRouteReady();

        void onRouteRefresh();

        /**
         * 收到NG语音TTS播报数据回调
         *
         * @param announcementTts 文案
         */
        default void onAnnouncementText(String announcementTts) {
        }

        /**
         * 当路线上路况事件发生变化时的回调。
         *
         * @param trafficCauseInfo info
         */
        default void onTrafficCauseChanged(TrafficCauseInfo trafficCauseInfo) {

        }

        /**
         * 路况图标显隐的回调。
         *
         * @param markerInfo
         */
        default void onTrafficIconVisibility(MapTrafficIcon markerInfo, boolean visibility) {
        }

        /**
         * Separate from the abstract onNaviPause above: a listener that overrides only onNaviPause
         * does nothing when onNaviPaused is called, because this default is empty.
         */
        default void onNaviPaused() {
        }

        default void onRouteEnd() {

        }

        /**
         * 导航当前路线id回调接口
         */
        default void onRouteUpdate(long naviRouteId, String currentRouteId) {
        }

        // The engine's further events, under the names the navigation presenter overrides.
        default void onContinueTurnDirection(long distance, String name) {
        }

        default void onNotifyNewEnlargeMapShow() {
        }

        default void onNotifyNewEnlargeMapHide() {
        }

        default void onNotifyStreetViewOfDestHide() {
        }

        default void onServerError(String title) {
        }

        /**
         * onEnterDynamicState and onExitDynamicState are both empty by default, so a listener that
         * tracks this state should override the two together.
         */
        default void onEnterDynamicState() {
        }

        default void onExitDynamicState() {
        }
    }


    /**
     * Concrete no-op listener: as a non-abstract class it must implement every abstract callback,
     * which it does with empty bodies, except that isGuiding returns false and getState returns 0.
     * Defaulted callbacks it does not override keep their empty interface bodies, so a subclass
     * overrides only the events it needs.
     */
    class OnNavigationListenerEmptyImpl implements OnNavigationListener {

        @Override
        public boolean isGuiding() {
            return false;
        }

        @Override
        public void onGuideStart() {

        }

        @Override
        public void onGuideStop() {

        }

        @Override
        public void onTrafficIcons(List<MapTrafficIcon> trafficIcons) {

        }

        public void onParallelRoad(ParallelRoadInfo parallelRoadInfo) {

        }

        public void onSetRouteProgress(long index, int offset, int length) {

        }

        public void onSetLaneCount(int laneCount) {

        }

        public void onSetCameraCount(int cameraCount) {

        }

        public void onSetSpeedInfo(int passTime, double passDis, float speedNeed) {

        }

        /**
         * Repeats the interface default of 0, so subclasses get STATE_IDLE's value either way.
         */
        public int getState() {
            return 0;
        }

        public void onTrafficIconShow(MapTrafficIcon naviTrafficIcon) {

        }

        public void onTrafficEventClear() {

        }

        public void onUpdateRoadInfo(String currentRoadName, String nextRoadName) {

        }

        public void onNaviModeChanged(boolean wrapperState) {

        }

        public void onSetProgress(int offset, int length) {

        }

        public void onNaviStart() {

        }

        public void onNaviStop() {

        }

        public void onNaviPause() {

        }

        public void onSetMute(boolean mute) {

        }

        public void onRouteChanged(NavigationPlanDescriptor descriptor) {

        }

        public void onVoiceText(String text) {

        }

        public void onLostVoice(NavLostVoicesInfo info) {

        }

        public void onNaviResume() {

        }

        public void onNaviFinish() {

        }

        public void onHighwayFacilityShow(ArrayList<NavHighwayFacility> position) {

        }

        @Override
        public void onNaviReset() {

        }


        public void onHighwayFacilityHide(ArrayList<NavHighwayFacility> position) {

        }

        public void onArriveDestination(NavArrivedEventBackInfo backInfo) {

        }

        public void onArrivingFreeWay() {

        }

        public void onChangeVehicleGray(boolean isGrey) {

        }

        public void onEnterMountainRoad() {

        }

        public void onExitMountainRoad() {

        }

        public void onGpsSignalLow(boolean isLow) {

        }

        public void onGpsStatusChanged(boolean isGpsOk) {

        }

        public void onGpsSwitched(boolean isGpsOn) {

        }

        public void onHideCamera() {

        }

        public void onHideCameraEnlargement() {

        }

        public void onHideCrossingEnlargement() {

        }

        public void onHideLanePicture(int itemCount, int limitCount, long naviRouteId) {

        }

        public void onHideServiceInfo() {

        }

        public void onHideWarningSchool() {

        }

        public void onHighWayEntry(String naviRouteId) {

        }

        public void onHighWayExit(String naviRouteId) {

        }

        public void onNearRoad(boolean isNearRoad) {

        }

        public void onOffRoute(int offsetDistance) {

        }

        public void onPassPassed(String naviRouteId, NavArrivedEventBackInfo backInfo) {

        }

        public void onRecomputeRouteFinished(boolean trigerByServer) {

        }

        public void onRecomputeRouteStarted() {

        }

        public void onRoute(boolean isNearRoad) {

        }

        public void onSatelliteValidCountChanged(int validSateliteCount) {

        }

        public void onSelectRoute(String naviRouteId, List<LatLng> latLngs) {

        }

        @Override
        public void onSetDistanceToNextEvent(int distanceToNextEvent) {

        }

        public void onSetDistanceTotalLeft(int distanceTotalLeft) {

        }

        public void onSetNextRoadName(String nextRoadName) {

        }

        public void onSetTrafficEvent(List<Long> trafficEvnetId) {

        }

        public void onShowCamera(String naviRouteId, ArrayList<NavigationCameraDescriptor> cameras) {

        }

        @Override
        public void onShowCameraEnlargement(String naviRouteId, Drawable drawableSmall) {

        }

        @Override
        public void onShowCrossingEnlargement(String crossImageName, Drawable crossImage, int flag) {

        }

        public void onShowLanePicture(String naviRouteId, NavigationLaneDescriptor laneDesc) {

        }

        public void onShowServiceInfo(NavigationServiceDescriptor serviceDescription) {

        }

        public void onShowToastText(int type, String text) {

        }

        public void onShowWarningSchool(LatLng point) {

        }

        public void onTrafficGetFinish(NavigationTrafficResult result) {

        }

        public void onTurnCompleted() {

        }

        public void onTurnDirection(int pathIndex, long[] detailInfo) {

        }

        public void onTurnStart() {

        }

        public void onUpdateDrivingRoadName(String drivingRoadName) {

        }

        public void onUpdateMapView(String naviRouteId, NavigationAttachResult backInfo, NavigationEventDescriptor navigationEventDescriptor) {

        }

        public void onUpdateTraffc(ArrayList<Integer> pathTrafficList, ArrayList<LatLng> rightEndPointList) {

        }

        public void onVoiceBroadcast(String naviRouteId) {

        }

        @Override
        public void onShowImage(@Nullable String name, @Nullable Drawable drawable) {

        }

        @Override
        public void onShowCameras(ArrayList<NavigationCameraDescriptor> naviCameras) {

        }

        @Override
        public void onSetTrafficState(boolean set) {

        }

        @Override
        public void onHideTraffic() {

        }

        @Override
        public void showTrafficEvent() {

        }

        @Override
        public void onSpeedUpdate(NavSpeedInfo naviSpeedInfo) {

        }

        @Override
        public void onAnnouncementText(String voiceText) {

        }

        @Override
        public void onRouteReady() {
        }

        @Override
        public void onRouteRefresh() {

        }

        @Override
        public void onTrafficIconVisibility(MapTrafficIcon markerInfo, boolean visibility) {

        }

        /**
         * The arguments are the numeric route id and the current route id string, renamed index
         * and routeId here; their position, not their name, decides which is which.
         */
        @Override
        public void onRouteUpdate(long index, String routeId) {

        }
    }

    /**
     * 路线规划
     */
    interface OnNavigationPlanListener {
        /**
         * Shared by setSearchRouteCallbck, changeDestination, startExtraRouteSearch and
         * searchNavigationRouteByOrder. Only onFinishToSearch carries data, a
         * SearchRouteResultWrapper, and this file imposes no order on the three calls.
         */
        void onBeginToSearch();

        void onFinishToSearch(SearchRouteResultWrapper wrapper);

        void onRetryFail();
    }

    /**
     * Every method body is empty, so it can fill a listener argument that is required when no
     * reaction is wanted.
     */
    class OnNavigationPlanListenerEmptyImpl implements OnNavigationPlanListener {

        public void onBeginToSearch() {

        }

        public void onFinishToSearch(SearchRouteResultWrapper wrapper) {

        }

        public void onRetryFail() {

        }
    }

    // The order pages' further calls, which NavigationAdapter hands on as they are.
    void resetViewMode(boolean animate);

    String getPrimaryText();

    String getSecondaryText();

    boolean isSoundPlaying();

    boolean isSimulating();

    void setSafeNotifyJsonData(String safeDrivingData);

    void setNaviMode(int mode);

    /** 0 light, 1 full 2D, 2 full 3D, 3 full 3D north up (NavigationAdapter.ViewMode's order). */
    void setViewMode(int viewMode);

    void setMapAreaShrink(boolean shrink, float heightPercent);

    void switchToYawRoadType(boolean yawRoad);

    void setUseOperationAutoBack(boolean useAutoBack);

    void updateRouteState(boolean shouldMove);

    void setIsAllowRefreshRouterWhenLightNav(boolean allow);

    void setParallelOffRouteEnable(boolean enable);

    String getLinkId();

    void closeDynamicRoute(boolean byUser);

    void setDynamicRouteState(boolean enabled);

    void setSettingWindowActive(boolean active);

    String getFirstVoiceContent();

    String getNextBroadcast();

    void updatePassengerTraceId(String passengerTraceId);

    /**
     * These types are fully qualified instead of imported; TrafficEventRoutePoint comes from
     * com.didi.map.base and MultiRouteEtaEdaInfo from com.didi.nav.sdk.common.data.
     */
    List<com.didi.map.base.TrafficEventRoutePoint> getTrafficEventRoutePoints(long eventId);

    com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId);

    /** Searches the routes an order already has on the server (by order, passenger and route ids). */
    void searchNavigationRouteByOrder(LatLng start, LatLng end, List<LatLng> wayPoints, long orderId,
                                      long passengerId, String routeIds, String requestType,
                                      OnNavigationPlanListener listener);

    /**
     * 偏航回调
     */
    interface OnNavigationLostListener {
        /**
         * onFinishToSearch has two overloads, told apart by argument count: the three-argument one
         * is abstract, and the two-argument one is a default that forwards to onFinishRouteSearch.
         */
        void onBeginToSearch(int searchType);

        void onFinishToSearch(ArrayList<NavigationPlanDescriptor> planList, String lochNavi, boolean isStartReq);

        void onFinishRouteSearch(ArrayList<NavigationPlanDescriptor> planList, String lochNavi);

        /**
         * The parallel-road requester's name for {@link #onFinishRouteSearch}: a search that is not
         * a reroute has finished.
         */
        default void onFinishToSearch(ArrayList<NavigationPlanDescriptor> planList, String lochNavi) {
            // Forwarding keeps onFinishRouteSearch as the single override point: a listener that
            // overrides only onFinishRouteSearch still receives calls made under this two-argument
            // name, but overriding this default as well cuts that link.
            onFinishRouteSearch(planList, lochNavi);
        }

        void onNavigationFence();

        void onOffRouteRequestTimeOut();

        void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> planList, String message);

        void onOffRouteRetryFail();

        void onOffRouteStart();

    }

    /**
     * Leaves the two-argument onFinishToSearch to the interface default, which forwards into this
     * class's empty onFinishRouteSearch, so every call on this listener does nothing.
     */
    class OnNavigationLostListenerEmptyImpl implements OnNavigationLostListener {

        @Override
        public void onBeginToSearch(int searchType) {

        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> planList, String lochNavi, boolean isStartReq) {

        }

        @Override
        public void onFinishRouteSearch(ArrayList<NavigationPlanDescriptor> planList, String lochNavi) {

        }

        @Override
        public void onNavigationFence() {

        }

        @Override
        public void onOffRouteRequestTimeOut() {

        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> planList, String message) {

        }

        @Override
        public void onOffRouteRetryFail() {

        }

        @Override
        public void onOffRouteStart() {

        }
    }

    class OnCalculateRouteListenerEmptyImpl implements OnCalculateRouteListener {

        @Override
        public void onRouteCalculated(RouteResult result) {

        }
    }

    /**
     * 导航发起请求，请求成功，请求失败都会有相应的回调进行处理
     */
    interface OnNavigationRequestStateListener {
        /**
         * The four abstract methods are the canonical request outcomes, and every other method in
         * this interface is a default that forwards to one of them, so implementors override these
         * four and receive calls under any alias.
         */
        void onRequestSent(@NonNull NavigationStateWrapper wrapper);

        void onRequestSucceeded(@NonNull NavigationStateWrapper wrapper);

        void onRequestFailed(@NonNull NavigationStateWrapper wrapper);

        void onRequestCanceled(@NonNull NavigationStateWrapper wrapper);

        /** A request that got no answer in time; by default a failed one. */
        default void onRequestTimeout(@NonNull NavigationStateWrapper wrapper) {
            // Example: a requester calling onSearchTimeout reaches onRequestTimeout and then
            // onRequestFailed; if onRequestTimeout is overridden, the chain stops there instead.
            // By default, therefore, timeouts are reported as failures.
            onRequestFailed(wrapper);
        }

        // The route requesters' names for the same calls.
        default void onRequestStarted(@NonNull NavigationStateWrapper wrapper) {
            // onRequestStarted and onSearchStart both map to onRequestSent, so the listener sees
            // the same call whichever name the requester uses.
            onRequestSent(wrapper);
        }

        default void onSearchStart(@NonNull NavigationStateWrapper wrapper) {
            onRequestSent(wrapper);
        }

        /**
         * onSearchSuccess and onSearchFail go straight to onRequestSucceeded and onRequestFailed
         * without passing through onRequestTimeout.
         */
        default void onSearchSuccess(@NonNull NavigationStateWrapper wrapper) {
            onRequestSucceeded(wrapper);
        }

        default void onSearchFail(@NonNull NavigationStateWrapper wrapper) {
            onRequestFailed(wrapper);
        }

        default void onSearchTimeout(@NonNull NavigationStateWrapper wrapper) {
            // Goes through onRequestTimeout rather than directly to onRequestFailed, so an
            // override of onRequestTimeout also catches search timeouts.
            onRequestTimeout(wrapper);
        }
    }

    /**
     * 导航过程的剩余路况信息
     */
    @SuppressWarnings("unused")
    class TrafficInfo {
        //true :在拥堵路段中  false不在拥堵路段中
        public boolean inJamSection;
        //拥堵类型
        public int type;
        //当前的路段名称
        public String roadName;
        //与拥堵点之间的剩余距离
        public int distance;
        //与拥堵点之间的剩余时间
        public int time;

        @Override
        public String toString() {
            // roadName is wrapped in single quotes, so a null name prints as roadName='null'.
            // Example: inJamSection true, type 2, roadName null, distance 300 and time 60 give
            // TrafficInfo{inJamSection=true, type=2, roadName='null', distance=300, time=60}.
            return "TrafficInfo{" +
                    "inJamSection=" + inJamSection +
                    ", type=" + type +
                    ", roadName='" + roadName + '\'' +
                    ", distance=" + distance +
                    ", time=" + time +
                    '}';
        }
    }
}
