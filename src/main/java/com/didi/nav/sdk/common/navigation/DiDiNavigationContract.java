/*
 * Declares the contract between a navigation presenter and the view it drives.
 * INavigationPresenter exposes control calls, state queries and setters for the listener and
 * callback interfaces nested inside it, while INavigationView exposes the screen updates the
 * presenter can call. The two are wired in two separate steps: the presenter receives its view
 * through bindView, and the view receives its presenter through the setPresenter it inherits via
 * IBaseView. Default methods let implementers skip optional hooks: they either do nothing or
 * return a fixed value. The file holds only constants and declarations, so whatever state is kept
 * and the order of callbacks belong to the implementations.
 */
package com.didi.nav.sdk.common.navigation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.IBaseView;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

public interface DiDiNavigationContract {

    /**
     * Four consecutive codes, 1 to 4. As interface fields they are implicitly public static final
     * compile-time constants, so their values are copied into every class that uses them. Changing
     * one therefore needs those classes rebuilt.
     */
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;


    /**
     * Every method here without a default body must be implemented. Adding another abstract method
     * breaks every existing implementation, whereas adding a default method does not.
     */
    interface INavigationPresenter {

        /**
         * These codes overlap the LEVEL_* set: 1 to 3 appear in both. An int on its own therefore
         * cannot show which set it came from, and each caller must pass the set that the receiving
         * method expects.
         */
        int MODE_ONE = 1;
        int MODE_TWO = 2;
        int MODE_THREE = 3;

        int LEVEL_ONE = 1;
        int LEVEL_TWO = 2;
        int LEVEL_THREE = 3;
        int LEVEL_FOUR = 4;

        /**
         * A compile-time String constant that is inlined into callers like the int codes.
         * Comparing it with strings built at runtime needs equals, not ==.
         */
        String DEFAULT_CODE = "999";

        /**
         * A no-op default, so implementers need not handle this call. On an implementation that
         * does not override it, the icon is dropped silently.
         */
        default void onTrafficIconClick(MapTrafficIcon icon) {
        }

        /**
         * Also an empty default, together with setExtraEnabled below. A presenter without
         * overrides ignores both the visibility change and the enabled change.
         */
        default void setExtraVisible(boolean visible) {
        }

        default void setExtraEnabled(boolean enabled) {
        }

        boolean isNavigating();

        void setCameraMode(int mode);

        boolean isSoundPlaying();

        void setTrafficLightVisible(boolean visible);

        void startNavigation();

        void setRoadConditionVisible(boolean visible);

        void setOrderPoints(List<DriverRouteParamReq.OrderPoint> bundle);

        void setRouteTitle(String title);

        void setNaviMissionListener(NaviMissionListener listener);

        void setBroadcastEnabled(boolean enabled);

        void setPanelHeight(int padding);

        void notifyRouteStatus(boolean isHighway, String status);

        void setFullScreen(boolean fullScreen);

        void pauseNavigation();

        void attachViewContainer(ViewGroup container);

        boolean isMapLoaded();

        void setZoomLevel(int level);

        int getZoomLevel();

        boolean handleVoiceToggle(boolean enabled);

        void setHighwayMode(boolean isHighway);

        int resolveIconRes(int action);

        boolean isRouteIdValid(String routeId);

        void setCompassEnabled(boolean enabled);

        String getRouteLabel();

        /**
         * This is one of three entry points that take a ViewMode, along with switchViewMode and
         * setViewModeAnimated. Only setViewModeAnimated takes an animation flag, and getViewMode
         * is the matching query.
         */
        void setViewMode(NavigationAdapter.ViewMode mode);

        int resolveSpeedLimit(int speed);

        /**
         * setRecalculating below is the matching setter, so the recalculating state can be set
         * from outside the presenter as well as queried.
         */
        boolean isRecalculating();

        void setRecalculating(boolean recalculating);

        void clearRoute();

        void setDestination(NaviPoi poi);

        boolean isDestinationReached();

        void resetView();

        void setProjection(Projection projection);

        void setPadding(int bottomPadding);

        void exitNavigation();

        NavigationAdapter.ViewMode getViewMode();

        void releaseResources();

        void setDayNightChangeListener(DayNightChangeListener listener);

        boolean isOffRoute();

        boolean isArrived();

        boolean isSimulating();

        void setSimulatedRouteId(String routeId);

        /**
         * Paired with isVoiceMuted. The contract only declares the two methods, so whether the
         * query reflects this call depends on the implementation.
         */
        void setVoiceMuted(boolean muted);

        boolean isVoiceMuted();

        void refreshView();

        void setOverlayVisible(boolean visible);

        void onLocationUpdated(DIDILocation location);

        void setMapRotation(int rotation);

        void setLocalNavigationListener(LocalNavigationListener listener);

        void setOffRouteListener(OffRouteListener listener);

        /**
         * Takes its distance as a long, while getRemainDistance further down returns an int.
         */
        RemainTrafficInfo getRemainTrafficInfo(long distance);

        void setZoomToBestParamsGetter(ZoomToBestParamsGetter listener);

        boolean isTrafficEnabled();

        void switchViewMode(NavigationAdapter.ViewMode viewMode);

        void setRouteChangeListener(OnRouteChangeNaviInnerListener listener);

        void setHintText(String broadCastText);

        void setCameraFollow(boolean follow);

        void setClickListener(View.OnClickListener listener);

        /**
         * Receives the plan to apply together with the id of the route it replaces. The contract
         * itself puts no null rule on either argument.
         */
        void applyPlan(NavigationPlanDescriptor currentRoute, String previousRouteId);

        void reCalculateRoute();

        MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId);

        void setPassPointListener(NavPassPointListener listener);

        void setAutoZoom(boolean enabled);

        void setDestinationMarkerVisible(boolean show);

        void updateRouteProgress();

        void setNightMode(boolean enabled);

        void setCurrentSpeed(int speed);

        void setRoadName(String name);

        String getRoadName();

        boolean isTrafficJam();

        void dismissDialogs();

        /**
         * Both of these audio calls are declared with the same signatures on INavigationView, so a
         * presenter can forward each one to its view unchanged.
         */
        void audioPermissionForbiddenInCallState(boolean forbidden);

        void audioPermissionForbiden(boolean forbidden);

        void onPause();

        boolean isRouteSelected(String routeId);

        void setUploaderListener(UseForAmapUploaderListener listener);

        void setLoadingVisible(boolean visible);

        void setBroadcastState(boolean enabled);

        void prepareNavigation();

        boolean changeBetterRoute();

        void changeDestination(NaviPoi poi, INaviWrapper.OnNavigationPlanListener listener);

        /**
         * Gives the presenter both the container to draw into and the view to drive. The view's
         * own setPresenter is a separate call, so wiring both directions takes two calls.
         */
        void bindView(ViewGroup contentContainer, INavigationView iNavigationView);

        void setCarIconState(int navIconState);

        void doPassPointChangedRequest(List<NavigationNodeDescriptor> points);

        void setReportWindowCallback(MapReportWindowCallBack callBack);

        void setEtaVisible(boolean show);

        /**
         * Has the same parameter list as zoomToRouteBounds: the bounds list, then the ints left,
         * top, right and bottom, then duration. Because all of them after the list are ints, a
         * swapped argument still compiles.
         */
        void zoomToBounds(List<DidiMap.ViewBounds> bounds, int left, int top, int right, int bottom, int duration);

        void setLaneLevel(int level);

        List<TrafficEventRoutePoint> findTrafficDataByEventId(long eventId);

        void forcePassNext();

        String getNextRoadName();

        void setEtaCallback(EtaEdaInfoCallBack callback);

        void setMapOperationCallback(MapOperationCallback callback);

        String getCurrentRouteId();

        float getDrivedDistance();

        String getLinkId();

        LatLng getMatchedPoint();

        /**
         * Returns a fixed 3 by default. setNaviType further down is abstract, so an implementation
         * that stores the type must also override this method; otherwise it keeps returning 3
         * whatever was set.
         */
        default int getNaviType() {
            return 3;
        }

        /**
         * Route ids come back here as Long values. getCurrentRouteId, getRouteId and
         * isRouteSelected use String instead, and selectMapLine takes a primitive long, so callers
         * must convert between these forms.
         */
        List<Long> getOptionalNavRouteIds();

        INaviWrapper.TrafficInfo getTrafficInfo();

        /**
         * Returns the contract's view type, whereas INavigationView.getView returns an Android
         * View.
         */
        INavigationView getView();

        String getDestinationName();

        void setDestinationTitle(String title);

        void clearCache();

        void clearState();

        void setMapSettingCallback(MapSettingWindowCallBack callback);

        void setViewModeAnimated(NavigationAdapter.ViewMode mode, boolean animated);

        String getRouteId();

        boolean isPlanValid(NavigationPlanDescriptor plan);

        String getPlanName();

        String getStatusText();

        void setRouteSearching(boolean searching);

        void resetRoute();

        boolean hasEventAt(int index);

        void setTtsCallback(NavTtsCallback ttsCallback);

        void zoomToRouteBounds(List<DidiMap.ViewBounds> bounds, int left, int top, int right, int bottom, int duration);

        void onAppBackground();

        void highlightElements(List<IMapElement> elements, int index, int color, int alpha, int width);

        int getRouteCount();

        void setServerErrorListener(OnServerErrorListener onServerErrorListener);

        void setCloseCallback(NavCloseCallback closeCallback);

        void naviMissionDialogDisMiss();

        void naviMissionDialogShow(long missionId);

        void notifyTrafficDialogShow(long eventId, boolean show);

        void dismissLoading();

        void onMapReady();

        void onCloseClick();

        void recenter();

        /**
         * Takes its arguments in the order left, top, right, bottom, but setViewport below takes
         * top first and then left. Mixing up the two orders compiles silently because all four
         * arguments are ints.
         */
        void setMapPadding(int left, int top, int right, int bottom);

        void setStatusMessage(String message);

        void clearOverlay();

        void setViewport(int top, int left, int right, int bottom);

        IDiDiRoutePlanner getRoutePlanner();

        int getRouteProgress();

        /**
         * Overloaded by the no-argument startSimulation further down, so callers choose the
         * overload by whether they pass a flag.
         */
        void startSimulation(boolean enabled);

        void setSimulateSpeedUp(boolean speedUp);

        void refreshRoute(int reason);

        /**
         * Same as the one-argument overload above plus a RefreshOption. The contract leaves it to
         * implementations whether one form delegates to the other.
         */
        void refreshRoute(int reason, INaviWrapper.RefreshOption option);

        void rejectChargeRoute();

        boolean isStateEnabled(int state);

        void stopSimulation();

        void setRouteIndex(int index);

        void selectMapLine(long routeId);

        void sendActionToNG(int action);

        void setAccidentDialogState(long eventId, boolean show);

        void setAutoSetNaviMode(boolean auto);

        void setCalculateRouteCallback(INaviWrapper.OnCalculateRouteListener listener);

        void setCurRoadNameVisible(boolean visible);

        void setDestinationPosition(LatLng position);

        void setDynamicRouteListener(DynamicRouteListener listener);

        void setDynamicRouteState(boolean enabled);

        void setGuideInfo(NaviPoi poi, String info);

        void setGuidelineDest(LatLng dest);

        void setKeepTrafficEvent(boolean keep);

        void setLandScapeView(boolean landscape);

        void setMp3PkgDirName(String dirName);

        void setNGVoicePlayMode(int mode);

        void setNaviScene(int scene);

        void setOnOrderTravel(boolean onOrder);

        void setPassPointNavMode(int mode);

        void setRealDayNight(boolean real);

        /**
         * Six positional booleans of the same type, so a swapped pair still compiles. Callers must
         * keep the declared order exactly.
         */
        void setRouteStrategy(boolean avoidCongestion, boolean avoidToll, boolean avoidHighway, boolean highwayFirst,
                              boolean shortDistance, boolean shortTime);

        void setSpecialLightMode(boolean enabled);

        void setTrafficDialogState(long eventId, boolean show);

        /**
         * The angle and the distance are both doubles placed around the two PointF arguments, so
         * swapping them compiles without complaint.
         */
        void setTrafficGuideBarn(double angle, PointF start, PointF end, double distance);

        void setTrafficGuideIconState(boolean visible);

        void showNotice(boolean show, int type, String text);

        boolean isNavigationStarted();

        boolean isRouteReady();

        void setNavigationClickListener(INavigationView.NavigationClickListener listener);

        void setTipVisible(boolean visible, String text);

        boolean isLaneAvailable(int index);

        void setHeadingUp(boolean enabled);

        void setHighlightMode(boolean enabled);

        void setTitle(String title);

        /**
         * Its two boolean flags, force and interrupt, are separated by the callback and the wake
         * scene. The method also returns a boolean of its own, separate from the
         * IHintSoundPlayDone callback.
         */
        boolean playHintSound(String text, boolean force, IHintSoundPlayDone callback, WakeScene scene, boolean interrupt);

        void setWakeUpEnabled(boolean enabled);

        boolean isRunning();

        boolean isMapInitialized();

        void setTrafficEventVisible(boolean visible);

        boolean isFollowingCar();

        TrafficCauseInfo getTrafficCauseInfo();

        void resumeNavigation();

        void setEventText(String text);

        void setBottomClickListener(View.OnClickListener listener);

        void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int padding);

        /**
         * The longer overload of zoomToLeftRoute. The int after the points is named zoomFactor
         * here but padding in the shorter form. This overload adds horizontal bounds, a minimum
         * and maximum zoom, and top and bottom margins, all as ints except the bounds list.
         */
        void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int zoomFactor, List<DidiMap.ViewBounds> horizontalBounds,
                             int minZoom, int maxZoom, int topMargin, int bottomMargin);

        /**
         * Callback interfaces nested in the presenter. Each is registered through its matching
         * setter above.
         */
        // The presenter's own calls, as DiDiNavigationV2 implements them.
        void onReceiveSettingsChanged();
        /**
         * Abstract, unlike the default onTrafficIconClick above, even though both take a
         * MapTrafficIcon. Implementers must supply this one.
         */
        void onClickTrafficIconOnTrafficbar(MapTrafficIcon trafficIcon);
        void setIsDolphin(boolean isDolphin);
        void setOrderStage(int orderStage);
        void setOuterDialogShow(boolean show);
        void onClickQuickSetting();
        boolean isAllowVoiceAssist();
        void setShowFullScreenTimeAtOnce(int time);
        int getCurNavViewType();
        boolean allowShowEventReportWindow(boolean needShow);
        void onNaviModeChanged(boolean fast);
        /**
         * Takes an int index and returns an int. getRemainTime below takes an int parameter named
         * remainDistance, so this method's result fits its argument type directly.
         */
        int getRemainDistance(int index);
        void switchToYawRoadType(boolean yawRoad);
        int getRemainTime(int remainDistance);
        void setUseOperationAutoBack(boolean useAutoBack);
        void resetToDefaltZoomBack();
        void changeToLightNav();
        void exchangePortrailAndLandscape();
        void pauseQuitVoiceAssistView();
        void setOrderId(String orderId);
        void showRoadConditionView(boolean show);
        void onClickVoiceAssistIcon();
        void setIsAllowRefreshRouterWhenLightNav(boolean isAllow);
        /**
         * Setter that pairs with the default getNaviType above. Overriding only this method leaves
         * getNaviType returning 3.
         */
        void setNaviType(int naviType);
        void showSelfDrivingBingRoadStartMarker(NavigationPlanDescriptor descriptor, String source);
        void onSettingWindowChanged();
        void updateSendOffStatus(boolean isLoadingRoute);
        void onPasswayDialogShow(boolean showing);
        void showAdvantageRoute();
        void testShowDialog(int type);
        int getBridgeParallelRoad();
        void setStaticMap(boolean isStaticMap);
        void setSatelliteMode(boolean trackerMove);
        /**
         * No-argument overload of startSimulation(boolean) declared earlier.
         */
        void startSimulation();
        void setSimulateSpeed(int nextPointIndex);
        boolean isNavEndState();
        boolean getNavigationRequestLoadingStatus();
        /**
         * Takes a flag and a source string, whereas the view's hideNavEndBigPicture further down
         * takes no arguments and does nothing by default.
         */
        void hideNavEndBigPicture(boolean isClearCache, String source);
        void initFastNavi(boolean isFastNavi);
        void setIsAllowNaviOverspeedAnim(boolean needOverSpeed);
        void setDayNight(boolean isNight);
        boolean onClickNaviModeChange();
        void setIsAllowTrafficCause(boolean needShow);
        void setUseAverageSpeed(boolean needShow);
        void onClickReport();

        /**
         * Interfaces nested in an interface are implicitly public and static, so code outside
         * refers to them as INavigationPresenter.OnServerErrorListener and so on. This interface
         * and the other single-method ones are functional interfaces and can be given as lambdas.
         */
        interface OnServerErrorListener {
            void onServerError(String message);
        }

        /**
         * Has four abstract methods and no defaults, so a lambda cannot implement it; an
         * implementer must cover all four in a class or anonymous class.
         */
        interface LocalNavigationListener {
            void onTrafficIconSelected(MapTrafficIcon icon);

            void onBubbleClick(ClickBlockBubbleParam bubbleParam);

            void onRouteVisibilityChanged(boolean visible);

            void onTrafficIconToggled(MapTrafficIcon icon, boolean selected);
        }


        interface OnRouteChangeNaviInnerListener {
            void onRouteChanged(NavigationPlanDescriptor planDescriptor);
        }

        interface ZoomToBestParamsGetter {
            List<IMapElement> getBestZoomElements();
        }

        interface UseForAmapUploaderListener {
            void onTtsInfo(NavigationTtsTextInfo textInfo);

            void onUploadEvent(String eventCode, String eventData);

            void onLostVoices(NavLostVoicesInfo lostVoicesInfo);

            void onHideCrossingEnlargement();
        }

        /**
         * Carries both outcomes in one interface: onOffRoute with a plan and a String traffic id,
         * and onFail with an error string.
         */
        interface OffRouteListener {
            void onOffRoute(NavigationPlanDescriptor planDescriptor, String trafficId);

            void onFail(String error);
        }

        interface NavPassPointListener {
            void onPassPointEntered();

            void onPassPointLeft();

            void onPassPassed(String desc, NavArrivedEventBackInfo arrivedEventBackInfo);
        }

        interface DayNightChangeListener {
            void onDayNightChanged(boolean isDay);
        }

        /**
         * Both arguments are ints, with time first and distance second. Swapping them compiles, so
         * implementers and callers must keep this order.
         */
        interface EtaEdaInfoCallBack {
            void onEtaUpdated(int totalRemainTime, int totalRemainDistance);
        }

        interface MapOperationCallback {
            void onOperationResult(boolean success);
        }

        /**
         * Declares five boolean queries and three event calls, all abstract, so every
         * implementation must answer each query and handle each event.
         */
        interface MapReportWindowCallBack {
            boolean isReportEnabled();

            boolean isReportVisible();

            void onReportOpen();

            boolean isReportSubmitted();

            void onReportDismiss();

            void onReportClose();

            boolean isReportLocked();

            boolean isEventVoteBottomViewOpen();
        }

        /**
         * Declares three boolean queries and one event call, onSettingClosed, with no defaults.
         */
        interface MapSettingWindowCallBack {
            boolean isSettingEnabled();

            void onSettingClosed();

            boolean isSettingVisible();

            boolean isSettingLocked();
        }

        interface NavTtsCallback {
            void onTtsText(DiDiTtsText text);

            void onTtsPlay(String text);
        }

        /**
         * Declares three calls: a start, an end, and onCloseWithArrival, which carries the arrival
         * info together with a boolean flag.
         */
        interface NavCloseCallback {
            void onCloseStart();

            void onCloseEnd();

            void onCloseWithArrival(NavArrivedEventBackInfo paramBackInfo, boolean isArrival);
        }
    }

    interface INavigationView extends IBaseView<INavigationPresenter> {

        /**
         * Three small code sets, POSITION 1 to 3, KIND 1 to 3 and STYLE 1 to 2, whose values
         * overlap. An int alone cannot show which set it belongs to.
         */
        int POSITION_ONE = 1;
        int POSITION_TWO = 2;
        int POSITION_THREE = 3;

        int KIND_ONE = 1;
        int KIND_TWO = 2;
        int KIND_THREE = 3;

        int STYLE_ONE = 1;
        int STYLE_TWO = 2;


        void showStartButton();

        void showCameras(List<NavigationCameraDescriptor> cameraDescriptors);

        void setCompassVisible(boolean visible);

        void setBottomBarVisible(boolean visible);

        /**
         * Eight positional arguments, including three Strings and two longs. Since the String
         * parameters are named only str1, str2 and str3, callers must match the declared order
         * exactly.
         */
        void initNaviView(ViewGroup mapContainer, boolean isMutePassenger, long token, String str1, String str2, int number, String str3, long type);

        void showEndPage(NavEndData data);

        MapRoadConditionsHolder getRoadConditionsHolder();

        void setOverviewMode(boolean isOverview);

        void updateDistance(int event, int startLabelRes, int endLabelRes);

        void clearRouteOverlay();

        void setSpeedVisible(boolean isVisible, int value, boolean animate);

        void resetPanel();

        View wrapViewInContainer(View view);

        void showArrivalInfo(boolean flag, String concessionate, String illegal);

        void setIconBitmaps(Bitmap concessionateIconBitmap, Bitmap illegalIconBitmap);

        void setRouteVisible(boolean visible);

        void hideTipView();

        void showParkingTip(String fromCache, boolean visible);

        void hideSpeedPanel();

        void addOverlayView(View view);

        void setBottomViewsState(boolean flag, boolean type);

        boolean isTopBarShowing();

        void clearNaviInfo();

        void updateTrafficBar(boolean left, int right, boolean top);

        void setCarLockEnabled(boolean enabled);

        void hideCarIcon();

        void refreshSpeedView();

        void showTrafficText(String text);

        void hideTrafficPanel();

        void showRouteLabel(boolean label, String text, boolean selected);

        void updateBigViewProgress(BigViewProgressData data);

        void setBigViewVisibility(boolean bigView, boolean smallProgress, boolean position);

        void hideBigView();

        boolean isFullScreen();

        void setSettingsVisible(boolean visible);

        void setLaneVisible(boolean visible);

        void setRoadNameVisible(boolean visible);

        void setCompassState(boolean visible);

        void audioPermissionForbiddenInCallState(boolean forbidden);

        void audioPermissionForbiden(boolean forbidden);

        void showPlanName(String name);

        void showRouteError();

        void setBottomBarEnabled(boolean visible);

        void setZoomButtons(boolean visible, int data);

        void hideZoomButtons();

        void hideBanner();

        void showBanner();

        void setCameraSwitch(boolean visible);

        void showTrafficCause(TrafficCauseInfo cause);

        void showSpeedLimit(boolean isAllowed, int info);

        void hideSpeedLimit();

        boolean isRouteExpanded();

        String getCurrentRoadName();

        boolean isDetailMode();

        String getDistanceText();

        View getBottomView();

        void hideRouteInfo();

        void hideLoading();

        void destroyView();

        void setPanelMode(int flag);

        String getTimeText();

        void hideTrafficBar();

        void hideEta();

        void showEta();

        void showHighwayFacilities(ArrayList<NavHighwayFacility> list);

        void hideBottomBar();

        void setProgressPercent(int flag);

        void hideCompass();

        void setRoadNameText(String text);

        void updateHighwayFacilities(ArrayList<NavHighwayFacility> list);

        void setSpeedPanelVisible(boolean visible);

        void onMapReady();

        int getSpeedLimit();

        void onCarPositionChange(int x, int y, float angle);

        void onDestroy();

        /**
         * Has the same shape as Android's onKeyDown, where the convention is to return true when
         * the key was consumed. Each implementation decides what it returns.
         */
        boolean onKeyDown(int keyCode, KeyEvent event);

        void hideTopBar();

        void hideDetail();

        void updateBigView(BigViewData data);

        void setPanelVisibility(boolean visibility, boolean animated);

        void showTrafficBar();

        void showOverview();

        void hideOverview();

        void showMessage(boolean message, int beginLocation, String endLocation);

        void showEtaText(String time, String distance);

        void setNavigationClickListener(NavigationClickListener listener);

        void setPanelAlpha(int index);

        void setTopBarVisible(boolean visible);

        void showLaneNote(String note, int laneType);

        void setCarIconVisible(boolean speedLimit);

        int getCurrentMode();

        void showVoicePrompt(boolean flag, String content, SimpleDidiVoiceListener listener, boolean isSound, IHintSoundPlayDone soundListener, WakeScene scene, boolean selectedOnClick);

        /**
         * Eleven positional arguments. Between the container and the text params sit three ints,
         * three booleans, two longs and one String, so same-typed values can be swapped without a
         * compile error. Callers should go by the declared types and order.
         */
        void initRouteView(ViewGroup mapContainer, long orderId, String expireTime, int isTrafficEnabled, int estimatedTime, boolean requestId, int curModePos, boolean isNeedFirstShow, boolean duration, long distance, DynamicRouteListener.TextParam textParams);

        void setTrafficVisible(boolean visible);

        void updateSpeedInfo(boolean exist, NavSpeedInfo speedInfo);

        /**
         * Eight positional arguments, including three Strings in a row, so their order must match
         * the declaration.
         */
        void showRoadYaw(ViewGroup mapContainer, CachedNavigationData.RoadYawData roadYawData, boolean data, int type, String destinationLabel, String roadName, String reason, long estimatedTime);

        int getLaneCount();

        /**
         * No-op default, so a view without a lane display ignores lane updates.
         */
        default void showLane(boolean visible, NavigationLaneDescriptor laneDescriptor) {
        }

        /** The widget the presenter adds to its container. */
        View getView();

        // Calls of the presenter that only some views act on; the others have nothing to do.
        default void initView() {
        }

        default void voiceChooseDynamicRoute() {
        }

        /**
         * The presenter declares abstract methods with matching names here, hideNavEndBigPicture
         * with arguments and setUseAverageSpeed. On the view side these calls do nothing unless
         * overridden.
         */
        default void hideNavEndBigPicture() {
        }

        default void showVoiceAssistMode() {
        }

        default void setUseAverageSpeed(boolean useAverageSpeed) {
        }

        /**
         * The presenter's counterpart is onPasswayDialogShow, which takes the same single boolean.
         */
        default void setPasswayDialogShowing(boolean showing) {
        }

        /**
         * Returns false by default, so a view that does not override this is treated as never
         * showing the road-yaw view.
         */
        default boolean isRoadYawViewShowing() {
            return false;
        }

        default void showTipText(String text) {
        }

        default void showLaneAction(int type, NavigationLaneDescriptor descriptor, String text) {
        }

        default void showBitmapInfo(Bitmap bitmap, String distanceText, String etaText) {
        }

        /** The full view's clicks: its top bar, a route label (the navigation type), the link's state. */
        interface NavigationClickListener {
            void onNavigationClick();

            void onNavTypeClick(int navType);

            void onReconnectStateChanged(int reconnectState);
        }

        /**
         * Returns 0 for any view that does not override it.
         */
        default int getPanelPadding() {
            return 0;
        }
    }
}
