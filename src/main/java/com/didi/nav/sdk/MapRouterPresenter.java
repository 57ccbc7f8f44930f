/*
 * Adapts the map-router presenter interface to driver navigation: most interface methods forward
 * to the internal map view, store values in the NavigationGlobalInfo singleton, or post an
 * EventBus event for other components to handle. bindContract maps the incoming contract to a
 * scene name, registers this object on the default EventBus and starts that scene in the
 * BusinessDispatcher singleton. startAnimation undoes all three, and onDestroy calls it. While
 * registered, three subscriber methods update the shared currentMarker, navigating and
 * window-focus state that getStartMarker, isNavigating and the full-screen logic read.
 * Travel-detail card decisions and sendoff voice calls find the scene's business presenter through
 * the dispatcher by the stored scene name.
 */
package com.didi.nav.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.adapter.didiadapter.MarkerDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.TtsText;
import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingWindowActivity;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.IBaseEvent;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.driver.DriverBusinessFactory;
import com.didi.nav.sdk.driver.data.eventbus.MapVisibleEvent;
import com.didi.nav.sdk.driver.data.eventbus.MarkerEvent;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.data.eventbus.NavDetailEvent;
import com.didi.nav.sdk.driver.data.eventbus.NavigatingEvent;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didi.nav.sdk.driver.data.eventbus.PassengerMultiRoutesEvent;
import com.didi.nav.sdk.driver.data.eventbus.PlayOrderBottomChangeEvent;
import com.didi.nav.sdk.driver.data.eventbus.PlayOrderEvent;
import com.didi.nav.sdk.driver.data.eventbus.QuitNavEvent;
import com.didi.nav.sdk.driver.data.eventbus.ShowBackInLightNavCardEvent;
import com.didi.nav.sdk.driver.data.eventbus.StartMarkerEvent;
import com.didi.nav.sdk.driver.data.eventbus.TrafficDataForPushEvent;
import com.didi.nav.sdk.driver.data.pb.NotifyDriverMsgPullNavi;
import com.didi.nav.sdk.driver.data.pb.NotifyMsg;
import com.didi.nav.sdk.driver.data.pb.NotifyMsgType;
import com.didi.nav.sdk.driver.innerevent.PassengerInfoEvent;
import com.didi.nav.sdk.driver.order.trip.BaseOrderBusinessPresenter;
import com.didi.nav.sdk.driver.triporder.sendoff.SendoffBusinessPresenter;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.ThirdNavUtils;
import com.didi.nav.sdk.driver.utils.XApolloSPI;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.map.maprouter.sdk.base.IAnimCallback;
import com.didichuxing.map.maprouter.sdk.base.ICarpoolContract;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.base.IOrderContract;
import com.didichuxing.map.maprouter.sdk.base.IPIckupContract;
import com.didichuxing.map.maprouter.sdk.base.IProspectContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffExContract;
import com.didichuxing.map.maprouter.sdk.base.IWaitContract;
import com.didichuxing.map.maprouter.sdk.base.MapMargins;
import com.didichuxing.map.maprouter.sdk.base.ModifyInfo;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.Point;
import com.didichuxing.map.maprouter.sdk.base.TravelDetailData;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;
import com.didichuxing.map.maprouter.sdk.base.biz.OrderType;
import com.didichuxing.map.maprouter.sdk.base.eventbus.MapRouterWindowFocusEvent;
import com.squareup.wire.Wire;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ClassLogInject(methodModifiers = Modifier.PUBLIC, methodReg = "\\w*")
public class MapRouterPresenter implements IMapRouterContract.IPresenter {

    public static final String TAG = "MapRouterPresenter";
    /**
     * Set only when the view's map context is an Activity; while it is null, the full-screen and
     * window calls are skipped.
     */
    public Activity activity;
    /**
     * The bound contract; null before bindContract and after teardown, and several methods check
     * it before use.
     */
    public IContract contract;

    public com.didi.nav.sdk.IMapRouterContract.IViewInternal mainView;

    public DriverBusinessFactory businessFactory;

    /**
     * Scene key from getSceneName; teardown does not clear it, so it keeps the last bound scene's
     * name.
     */
    public String sceneName;
    /**
     * True between bindContract and teardown; isRouteVisible and isNavigating report it.
     */
    public boolean started = false;
    /**
     * Mirrors the last NavigatingEvent; while true, isMapLocked is true and isNavigating reports
     * false.
     */
    public boolean navigating = false;

    public MapRouterPresenter(com.didi.nav.sdk.IMapRouterContract.IViewInternal mapViewInternal) {
        mainView = mapViewInternal;
        // The business factory is built even when the view is null; only the Activity lookup below
        // is guarded.
        businessFactory = new DriverBusinessFactory(mainView);
        if (mainView != null && mainView.getMapContext() instanceof Activity) {
            activity = (Activity) mainView.getMapContext();
        }

        // When an Activity is available and the X-trip switch allows it, auto full navigation is
        // forced on in map settings at construction time.
        if (activity != null && XApolloSPI.getInstance().isXTripAllowed()) {
            MapSettingManager.getInstance(activity).forceOpenAutoFullNav();
        }

        MR2Log.d(TAG, "MapRouterPresenter: MapRouterPresenter (" + mapViewInternal + ")");
    }

    @Override
    public void bindContract(IContract contract) {
        MR2Log.d(TAG, "MapRouterPresenter: start (" + contract + ")");
        // An order contract first triggers the teardown in startAnimation, so a scene still bound
        // is stopped and unregistered before the new one starts; for other contracts this method
        // does not stop an earlier scene.
        if (contract instanceof IOrderContract) {
            startAnimation(null);
        }

        // Contract and scene name are stored before registering, because event handlers and
        // dispatcher lookups read them.
        this.contract = contract;
        this.sceneName = getSceneName(contract);

        started = true;

        // The guard prevents a second register when bindContract runs again without teardown,
        // which EventBus would reject for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // mainView is dereferenced here without a null check, so binding requires a view.
        BusinessDispatcher.getInstance().start(mainView.getMapContext(), sceneName, contract, businessFactory);
    }

    @Override
    public void startAnimation(IAnimCallback animCallback) {
        MR2Log.d(TAG, "MapRouterPresenter: stop (" + animCallback + ")");
        MR2Log.d(TAG, "stop isStartScene:" + started + " contract:" + contract);

        // With no bound scene the method returns early and the callback's onAnimationEnd is never
        // called; the callback runs only after a real teardown.
        if (!started || contract == null) {
            return;
        }

        //重置变
        contract = null;
        started = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Stops the dispatcher scene under the stored sceneName, which stays set afterwards.
        BusinessDispatcher.getInstance().stop(sceneName);

        if (animCallback != null) {
            animCallback.onAnimationEnd();
        }
    }

    @Override
    @MethodLogIgnore
    public boolean isNavigating() {

        // Returns false whenever the navigating flag is set, otherwise whether a scene is bound;
        // for example started=true with navigating=true gives false.
        if (isMapLocked()) {
            return false;
        }

        return started;
    }

    @Override
    public TtsText getPendingTts() {
        MR2Log.d(TAG, "MapRouterPresenter: getNavOpeningBroadcast ()");

        // Only a sendoff scene supplies opening TTS; other scenes, or no resolved presenter, give
        // null.
        SendoffBusinessPresenter sendoffBusinessPresenter = getSendoffPresenter();
        if (sendoffBusinessPresenter != null) {
            return sendoffBusinessPresenter.getOpeningTts();
        }

        return null;
    }

    @Override
    public boolean isNavigationStarted() {

        MR2Log.d(TAG, "MapRouterPresenter: launchNavigation ()");

        // Asks listeners to open navigation with a false flag and reports true unconditionally,
        // without waiting for any listener.
        OpenNavEvent openNavEvent = new OpenNavEvent(false);
        EventBus.getDefault().post(openNavEvent);

        return true;
    }

    @Override
    public void pauseNavigation() {
        MR2Log.d(TAG, "MapRouterPresenter: selectedNavFromNavDetail ()");

        // Only posts a NavDetailEvent; the work is done by whatever subscribes to it.
        NavDetailEvent navDetailEvent = new NavDetailEvent();
        EventBus.getDefault().post(navDetailEvent);
    }

    @Override
    public void resumeNavigation() {
        MR2Log.d(TAG, "MapRouterPresenter: onLeaveMapView ()");
        // Records that the user left the map view, so a later window-focus event exits full screen
        // instead of entering it; stopAnimation clears the flag.
        isLeftMapView = true;
        // The flag is recorded even when the status-bar toggle is off and no screen-mode change
        // happens.
        if (activity != null && MapNavApollo.isShowCustomStatusBar()) {
            FullscreenUtils.exitFullScreenModel(activity);
        }
    }

    @Override
    public int getCurrentStage() {
        MR2Log.d(TAG, "MapRouterPresenter: getWaitBroadcastTimeInSendoff ()");
        // Returns the configured wait-voice time from driver config; nothing is computed here.
        return DriverApollo.getWaitVoiceTime();
    }

    @Override
    public void refreshView() {
        MR2Log.d(TAG, "MapRouterPresenter: stopPlayOrder ()");
        // stopPlayOrder acts only while the view is in play-order mode.
        stopPlayOrder();
    }

    @Override
    public View addTopView(View topOverlay) {
        MR2Log.d(TAG, "MapRouterPresenter: showMsgView (" + topOverlay + ")");

        // The view wraps the overlay in a decor view, and listeners are told a message view is now
        // shown; showRouteDetail is the counterpart that passes null and posts false.
        View decorView = mainView.createDecorView(topOverlay);
        MsgViewEvent msgViewEvent = new MsgViewEvent(true);
        EventBus.getDefault().post(msgViewEvent);
        return decorView;
    }

    @Override
    public void showRouteDetail() {

        MR2Log.d(TAG, "MapRouterPresenter: hideMsgView ()");

        // Passing null empties the decor content; the returned view is ignored.
        mainView.createDecorView(null);
        MsgViewEvent msgViewEvent = new MsgViewEvent(false);
        EventBus.getDefault().post(msgViewEvent);
    }

    @Override
    public void setCarMarkerIcon(Bitmap bitmap) {
        MR2Log.d(TAG, "MapRouterPresenter: setStartMakerBitmap (" + bitmap + ")");

        // The bitmap only goes out on EventBus as a StartMarkerEvent; no view is updated directly
        // here.
        EventBus.getDefault().post(new StartMarkerEvent(bitmap));
    }

    @Override
    public void setMapLanguage(int lang) {
        MR2Log.d(TAG, "MapRouterPresenter: setMapLanguage (" + lang + ")");

        if (mainView != null) {
            // A null view makes this a silent no-op, as in setWidgetViewOptions below.
            mainView.setMapLanguage(lang);
        }
    }

    @Override
    public void setWidgetViewOptions(WidgetViewOptions options) {
        MR2Log.d(TAG, "MapRouterPresenter: setWidgetViewOptions (" + options + ")");

        if (mainView != null) {
            mainView.setWidgetViewOptions(options);
        }
    }

    @Override
    public void resetRoute() {
        MR2Log.d(TAG, "MapRouterPresenter: quitNavigation ()");
        QuitNavEvent quitNavEvent = new QuitNavEvent();
        // Quitting is left entirely to subscribers of QuitNavEvent.
        EventBus.getDefault().post(quitNavEvent);
    }

    @Override
    public void setRouteWidth(int orderState) {
        MR2Log.d(TAG, "MapRouterPresenter: setOrderStage (" + orderState + ")");

        // businessFactory is null after onDestroy, so the stage is then dropped, as is the order
        // id in updateTitle.
        if (businessFactory != null) {
            businessFactory.setOrderStage(orderState);
        }
    }

    @Override
    public void setDriverNotice(String appKey) {
        MR2Log.d(TAG, "MapRouterPresenter: setClientVersion (" + appKey + ")");
        // The app key is kept in the global singleton, where other components read it.
        NavigationGlobalInfo.getInstance().setAppKey(appKey);
    }

    @Override
    public void updateTitle(String orderId) {
        MR2Log.d(TAG, "MapRouterPresenter: setOid (" + orderId + ")");
        if (businessFactory != null) {
            businessFactory.setOrderId(orderId);
        }
    }

    @Override
    public int dpToPx(int dp) {
        MR2Log.d(TAG, "MapRouterPresenter: getPassengerInfoContainerHeight (" + dp + ")");
        // Unlike the setters, this does not guard mainView, so it requires a view.
        return mainView.dpToPx(dp);
    }

    @Override
    public void addBottomView(View bottomOverlay) {
        MR2Log.d(TAG, "MapRouterPresenter: setBottomView (" + bottomOverlay + ")");
        // The overlay is handed to the view to wrap with padding; nothing is returned to the
        // caller.
        mainView.wrapWithPadding(bottomOverlay);
    }

    @Override
    public void setCloseButtonListener(boolean isTripDetailShow, View.OnClickListener onClickListener) {
        MR2Log.d(TAG, "MapRouterPresenter: setShowBackInLightNavCard (" + isTripDetailShow + "," + onClickListener + ")");
        // The back button is set on the view first, then a ShowBackInLightNavCardEvent, which
        // carries no data, tells listeners.
        mainView.setBackButton(isTripDetailShow, onClickListener);
        EventBus.getDefault().post(new ShowBackInLightNavCardEvent());
    }

    @Override
    public void setPassengerState(int visibility) {
        MR2Log.d(TAG, "MapRouterPresenter: setPlayOrderBottomMargin (" + visibility + ")");

        MR2Log.d(TAG, "setPlayOrderBottomMargin bottomMargin=" + visibility);

        // With the remote switch off only a log line is written and neither the view nor listeners
        // see the value; otherwise the view is updated before PlayOrderBottomChangeEvent carries
        // the same number.
        if (!XApolloSPI.getInstance().isEnabled()) {
            MR2Log.b(TAG, "setPlayOrderBottomMargin return for apollo is close");
        } else if (mainView != null) {//尊重apollo开关
            mainView.setPlayOrderBottom(visibility);
            EventBus.getDefault().post(new PlayOrderBottomChangeEvent(visibility));
        }
    }

    @Override
    public void setBottomPadding(int gpsBounceTrackStatus) {
        MR2Log.d(TAG, "MapRouterPresenter: setBizType (" + gpsBounceTrackStatus + ")");

        // The argument becomes the navi type, while the scene type is always set to the fixed
        // value 4 whatever the input.
        NavigationGlobalInfo.getInstance().setNaviType(gpsBounceTrackStatus);
        NavigationGlobalInfo.getInstance().setSceneType(4);
    }

    @Override
    public void setTopOffset(int commuterRateMode) {
        MR2Log.d(TAG, "MapRouterPresenter: startPlayOrder (" + commuterRateMode + ")");
        MR2Log.d(TAG, "startPlayOrder bottomMargin=" + commuterRateMode);

        // Gated like setPassengerState: with the switch on, the value becomes map padding and
        // PlayOrderEvent(true) marks play-order mode as started; stopPlayOrder posts the false
        // counterpart.
        if (!XApolloSPI.getInstance().isEnabled()) {
            MR2Log.d(TAG, "startPlayOrder is not allow for apollo is close");
        } else if (mainView != null) {//尊重apollo开关
            mainView.setMapPadding(commuterRateMode);
            EventBus.getDefault().post(new PlayOrderEvent(true));
        }
    }

    @Override
    @MethodLogIgnore
    public com.didi.common.map.model.Marker getStartMarker() {
        // Null until a MarkerEvent has stored currentMarker and the map is available; each call
        // builds a new wrapper around the same map marker.
        com.didi.common.map.model.Marker marker = null;
        if (mainView != null && mainView.getMapView() != null && mainView.getMapView().getMap() != null && currentMarker != null) {
            // The common marker keeps its own options, so it is given the map marker's place.
            com.didi.common.map.model.MarkerOptions options = new com.didi.common.map.model.MarkerOptions()
                    .setPosition(Converter.toCommonLatLng(currentMarker.getPosition()));
            marker = new com.didi.common.map.model.Marker(new MarkerDelegate(currentMarker, currentMarker.getOptions(), mainView.getMapView().getMap()), options);
        }

        return marker;
    }

    @Override
    public void clearMapElements() {
        MR2Log.d(TAG, "MapRouterPresenter: notifyMapNoNeedToWaitResumeVoiceTimeInSendoff ()");
        // Tells the sendoff presenter it need not wait for a resume; a no-op in any other scene.
        SendoffBusinessPresenter sendoffBusinessPresenter = getSendoffPresenter();
        if (sendoffBusinessPresenter != null) {
            sendoffBusinessPresenter.notifyNoNeedToWaitResume();
        }
    }

    @Override
    public View inflateCardView(View resId) {
        MR2Log.d(TAG, "MapRouterPresenter: setPassengerView (" + resId + ")");
        // Returns whatever container the view wraps around the given view.
        return mainView.wrapInContainer(resId);
    }

    @Override
    public View addFloatView(View titleBarOverlay) {
        MR2Log.d(TAG, "MapRouterPresenter: setTitleBarView (" + titleBarOverlay + ")");
        // Returns the view's result of attaching the overlay.
        return mainView.attachView(titleBarOverlay);
    }

    @Override
    public void stopAnimation() {
        MR2Log.d(TAG, "MapRouterPresenter: onBackToMapView ()");
        // Counterpart of resumeNavigation: clears the left-map flag and, with the status-bar
        // toggle on, re-enters full screen.
        isLeftMapView = false;
        if (activity != null && MapNavApollo.isShowCustomStatusBar()) {
            FullscreenUtils.openFullScreenModel(activity, true);
        }
    }

    @Override
    public void updateNaviData(byte[] passengerMultiRoutes) {
        MR2Log.d(TAG, "MapRouterPresenter: passengerMultiRoutes (" + passengerMultiRoutes + ")");

        MR2Log.d(TAG, "passengerMultiRoutes, data:" + passengerMultiRoutes + ", contract:" + contract);

        // Does nothing for null data or when no contract is bound, because the order type comes
        // from the contract.
        if (passengerMultiRoutes != null && contract != null) {
            try {
                // The payload is a Wire-encoded NotifyMsg envelope whose type selects how its
                // inner msg bytes are read.
                Wire pbWire = new Wire();
                NotifyMsg res = pbWire.parseFrom(passengerMultiRoutes, NotifyMsg.class);
                // Order type is read before the envelope is checked, so it appears in both log
                // branches.
                OrderType orderType = contract.getOrderInfo().getOrderType();
                if (res != null) {
                    MR2Log.d(TAG, "passengerMultiRoutes res.type:" + res.type + ", res.msg:" + res.msg + ", orderType:" + orderType);
                    NotifyMsgType type = res.type;
                    if (type == NotifyMsgType.PullNavi) {
                        // For PullNavi the inner bytes are parsed a second time as
                        // NotifyDriverMsgPullNavi.
                        NotifyDriverMsgPullNavi notifyDriverMsgPullNavi = pbWire.parseFrom(res.msg.toByteArray(), NotifyDriverMsgPullNavi.class);
                        if (notifyDriverMsgPullNavi != null) {
                            String tips = "";
                            // One of two fixed prompt texts is picked by whether the order is
                            // fixed-price, and it travels with the event as its route tag.
                            if (orderType.isFixedPrice()) {
                                tips = "乘客已修改路线，正在为您重新规划路线，本单为一口价计费，修改后价格可能出现变化";
                            } else {
                                tips = "乘客已选择路线，请按照新路线行驶";
                            }

                            // The trace id goes to the constructor, selectRouteId becomes the
                            // first route id and the message timestamp the second route id.
                            PassengerMultiRoutesEvent passengerMultiRoutesEvent = new PassengerMultiRoutesEvent(notifyDriverMsgPullNavi.psgMultiRouteTraceId);
                            passengerMultiRoutesEvent.setFirstRouteId(notifyDriverMsgPullNavi.selectRouteId);
                            passengerMultiRoutesEvent.setSecondRouteId(notifyDriverMsgPullNavi.timestamp);
                            passengerMultiRoutesEvent.setRouteTag(tips);
                            EventBus.getDefault().post(passengerMultiRoutesEvent);
                        } else {
                            MR2Log.d(TAG, "passengerMultiRoutes PullNavi but is null");
                        }
                    } else if (type == NotifyMsgType.PushTraffic) {
                        // Traffic pushes are forwarded as raw inner bytes without parsing; any
                        // other message type is ignored.
                        TrafficDataForPushEvent trafficDataForPushEvent = new TrafficDataForPushEvent(res.msg.toByteArray());
                        EventBus.getDefault().post(trafficDataForPushEvent);
                    }
                } else {
                    MR2Log.d(TAG, "passengerMultiRoutes res is null, orderType:" + orderType);
                }
            } catch (Exception e) {
                MR2Log.d(TAG, "passengerMultiRoutes return, e:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resumeView(boolean visible) {
        MR2Log.d(TAG, "MapRouterPresenter: onMapVisibility (" + visible + ")");
        // Visibility is only broadcast as a MapVisibleEvent; no view state changes here.
        EventBus.getDefault().post(new MapVisibleEvent(visible));
    }

    @Override
    public void setPassengerInfo(PassengerInfo passengerInfo) {
        MR2Log.d(TAG, "MapRouterPresenter: setPassengerInfo (" + passengerInfo + ")");
        // A single passenger becomes a one-element list; null passes through as a null list, so
        // the view receives null rather than an empty list.
        List<PassengerInfo> list = null;
        if (passengerInfo != null) {
            list = new ArrayList<PassengerInfo>(1);
            list.add(passengerInfo);
        }
        updatePassengerInfo("setPassengerInfo", list);
    }

    @Override
    public void setPassengerHeaderHeight(int tripDetailHeight) {
        MR2Log.d(TAG, "MapRouterPresenter: setPassengerHeaderHeight (" + tripDetailHeight + ")");
        // Not guarded against a null view.
        mainView.setPassengerHeaderHeight(tripDetailHeight);
    }

    @Override
    @MethodLogIgnore
    public TravelDetailData getTravelDetailData() {
        // Passway orders in pickup or sendoff contracts never get a card; other contract types
        // skip this check.
        if (contract != null) {
            if (contract instanceof IPIckupContract) {
                if (((IPIckupContract) contract).isPassWayOrder()) {
                    MR2Log.b(TAG, "pickup getTravelDetail return null for is passway order");
                    return null;
                }
            } else if (contract instanceof ISendoffContract) {
                if (((ISendoffContract) contract).isPassWayOrder()) {
                    MR2Log.b(TAG, "sendoff getTravelDetail return null for is passway order");
                    return null;
                }
            }
        }
        // A sendoff presenter in mandatory local navigation forces the card at stage 4, with
        // params from a fixed toggle name.
        if (isTripActive()) {//强制显示卡片
            TravelDetailData data = new TravelDetailData();
            data.needShow = true;
            data.tripStage = 4;

            // Icon and title stay at their defaults unless the toggle allows and has an
            // experiment; missing params read as empty strings.
            IToggle toggle = Apollo.getToggle("map_navi_trip_setup_amap_change_multi");
            if (toggle != null && toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    data.iconUrl = experiment.getParam("icon_url", "");
                    data.message = experiment.getParam("title", "");
                }
            }

            MR2Log.d(TAG, " force show getTravelDetail: " + data.toString());
            return data;
        } else if (shouldForceTravelDetail()) {
            TravelDetailData data = new TravelDetailData();
            data.needShow = true;
            if (contract instanceof IPIckupContract) {
                data.tripStage = 2;
            } else {
                data.tripStage = 4;
            }

            // Unlike the branch above, the toggle is looked up by the current scene name.
            IToggle toggle = DriverApollo.getRouteCategoryToggle(sceneName);
            if (toggle != null && toggle.allow()) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    data.iconUrl = experiment.getParam("icon_url", "");
                    data.message = experiment.getParam("title", "");
                }
            }

            MR2Log.d(TAG, " getTravelDetail: " + data.toString());
            return data;
        } else {
            return null;
        }
    }

    @Override
    public void setPassengerInfoList(List<PassengerInfo> passengerInfoList) {
        MR2Log.d(TAG, "MapRouterPresenter: setPassengerInfoList (" + passengerInfoList + ")");
        updatePassengerInfo("setPassengerInfoList", passengerInfoList);
    }

    @Override
    public void updatePassengerList(List<PassengerInfo> removedPassengers) {
        MR2Log.d(TAG, "MapRouterPresenter: onPassengersChanged (" + removedPassengers + ")");
        // The list is passed on as-is through the same path as the set calls, so the view takes it
        // as the new passenger list; only the log label differs.
        updatePassengerInfo("onPassengersChanged", removedPassengers);
    }

    @Override
    public void modifyDestination(Point point) {
        MR2Log.d(TAG, "MapRouterPresenter: modifyDestination (" + point + ")");

        // Ignored unless the point has a position; coordinates, POI name and id are copied into a
        // DiDiPoint for the ModifyDestinationEvent.
        if (point != null && point.position != null) {
            DiDiPoint didiPoint = new DiDiPoint(new com.didi.map.outer.model.LatLng(point.position.latitude,
                    point.position.longitude),
                    point.poiName, point.poiId);
            ModifyDestinationEvent event = new ModifyDestinationEvent(didiPoint);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void updateModifyInfo(ModifyInfo info) {
        MR2Log.d(TAG, "MapRouterPresenter: modifyDestinationByPassenger (" + info + ")");

        if (info == null) {
            return;
        }

        Point point = info.getPoint();
        // The search scene is computed before the point is checked, but it is only used when a
        // position exists.
        NavigationAdapter.SearchNavigationRouteScene searchRouteScene = toSearchScene(info.getModifyType());

        if (point == null || point.position == null) {
            MR2Log.d(TAG, "modifyDestinationByPassenger, point is null");
        } else {
            MR2Log.d(TAG, "modifyDestinationByPassenger, point = " + point + ",  searchRouteScene = " + searchRouteScene);
            DiDiPoint didiPoint = new DiDiPoint(new com.didi.map.outer.model.LatLng(point.position.latitude,
                    point.position.longitude),
                    point.poiName, point.poiId);
            ModifyDestinationByPassengerEvent event = new ModifyDestinationByPassengerEvent(didiPoint, searchRouteScene);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void updateDriverProperty(DriverProperty driverProperty) {
        MR2Log.d(TAG, "MapRouterPresenter: setDriverProperty (" + driverProperty + ")");

        // The mapping is positional: timestamp becomes the user id as a string, key the city code,
        // value the driver id and source the session id, all stored in the global singleton.
        NavigationGlobalInfo.getInstance().setUserId(String.valueOf(driverProperty.timestamp));
        NavigationGlobalInfo.getInstance().setCityCode(driverProperty.key);
        NavigationGlobalInfo.getInstance().setDriverId(driverProperty.value);
        NavigationGlobalInfo.getInstance().setSessionId(driverProperty.source);
    }

    /**
     * Maps the passenger's modify type: 2 gives the pass-point scene, 3 the
     * pass-point-and-destination scene, and any other value, such as 0 or 1, the
     * destination-change scene.
     */
    public final NavigationAdapter.SearchNavigationRouteScene toSearchScene(int modifyType) {
        switch (modifyType) {
            case 2:
                return NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_CHANGE_PASSPOINT;
            case 3:
                return NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_CHANGE_PASSPOINT_AND_DEST;
            default:
                return NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_PASSENGER_CHANGE_DESTINATION;
        }
    }

    @Override
    @MethodLogIgnore
    public boolean isMapLocked() {
        // Reports the navigating flag, which only onNavigatingEvent updates.
        return navigating;
    }

    @Override
    public void setTrafficListener(final ITrafficForPushListener listener) {
        MR2Log.d(TAG, "MapRouterPresenter: setTrafficPushListener (" + listener + ")");

        // Wraps the given listener in the navigation listener type the view expects, forwarding
        // both arguments and returning its boolean result.
        this.mainView.setTrafficForPushListener(new OnTrafficForPushListener() {
            @Override
            public boolean onTrafficPush(long l, byte[] bytes) {
                return listener.onTrafficPush(l, bytes);
            }
        });
    }

    @Override
    @MethodLogIgnore
    public boolean isRouteVisible() {
        // True exactly while a scene is bound, whatever the navigating flag.
        return started;
    }

    /**
     * Delivered on the main thread; the latest marker is kept for getStartMarker and is not
     * cleared on teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarkerEvent(MarkerEvent markerEvent) {
        MR2Log.d(TAG, "MapRouterPresenter: onMarkerEvent (" + markerEvent + ")");
        if (markerEvent != null) {
            currentMarker = markerEvent.getMarker();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigatingEvent(NavigatingEvent event) {
        MR2Log.d(TAG, "MapRouterPresenter: onNavigatingEvent (" + event + ")");
        if (event != null) {
            // The flag only changes while this object is registered, between bindContract and
            // teardown.
            navigating = event.getNavigating();
        }
    }

    /**
     * Set by resumeNavigation and cleared by stopAnimation; decides the full-screen choice when
     * focus returns.
     */
    public boolean isLeftMapView;
    /**
     * Last map marker from MarkerEvent; read by getStartMarker.
     */
    public com.didi.map.outer.model.Marker currentMarker;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowFocusEvent(MapRouterWindowFocusEvent event) {
        MR2Log.d(TAG, "MapRouterPresenter: onWindowFocusEvent (" + event + ")");
        // Only focus gains act, in this order: a left map view exits full screen, else the
        // status-bar toggle enters full screen, else immersive flags hide the navigation bar.
        if (event != null && event.isFocused()) {
            if (activity == null) {
                MR2Log.d(TAG, "onWindowFocusEvent activity is null");
            } else if (isLeftMapView) {
                FullscreenUtils.exitFullScreenModel(activity);
            } else if (MapNavApollo.isShowCustomStatusBar()) {
                FullscreenUtils.openFullScreenModel(activity, true);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // onShow runs on every focus gain, even when no Activity is available.
            if (mainView != null) {
                mainView.onShow();
            }
        }
    }

    @Override
    public void setMapMargins(MapMargins mapMargins) {
        // The margins are only logged; nothing is applied to the map.
        MR2Log.d(TAG, "MapRouterPresenter: onNewMargin (" + mapMargins + ")");
    }

    @Override
    public void onDestroy() {
        MR2Log.d(TAG, "MapRouterPresenter: onDestroy ()");

        // Teardown runs first, so the EventBus registration and dispatcher scene end before the
        // factory is dropped; later setRouteWidth and updateTitle calls then do nothing.
        startAnimation(null);
        businessFactory = null;
        MapSettingWindowActivity.closeMapSettingWindowActivity();
    }

    private void stopPlayOrder() {
        MR2Log.d(TAG, "stopPlayOrder");

        if (mainView != null) {
            // Only in play-order mode are the views reset and PlayOrderEvent(false) posted;
            // otherwise the call just logs.
            boolean equals = mainView.getPlayOrderMode();
            MR2Log.d(TAG, "stopPlayOrder playOrderMode=" + equals);
            if (equals) {
                mainView.resetViews();
                EventBus.getDefault().post(new PlayOrderEvent(false));
            }
        }
    }

    public final void dispatchToPresenter(IBaseEvent event) {
        // Looks up the presenter for the stored scene name; with none registered the event is
        // dropped.
        BaseBusinessPresenter presenter = BusinessDispatcher.getInstance().getBusinessPresenter(sceneName);
        if (null != presenter) {
            presenter.onEvent(event);
        }
    }

    public final void updatePassengerInfo(String prefix, List<PassengerInfo> passengerInfoList) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(", list.size is ");

        // The log text records null, or the list size together with the scene name.
        if (passengerInfoList == null) {
            builder.append("null");
        } else {
            builder.append(passengerInfoList.size());
            builder.append(", now is ");
            builder.append(sceneName);
        }

        // With a view, the list, possibly null, goes to the view and then a PassengerInfoEvent
        // reaches the scene presenter; without a view nothing is set or dispatched.
        if (mainView != null) {
            builder.append(", set ok");
            MR2Log.d(TAG, builder.toString());
            mainView.setPassengerInfoList(passengerInfoList);
            dispatchToPresenter(new PassengerInfoEvent());
        } else {
            builder.append(", set fail, cause mainView is null");
            MR2Log.d(TAG, builder.toString());
        }
    }

    public final String getSceneName(IContract contract) {
        // Checks run in this order, so a contract implementing several interfaces gets the first
        // match; carpool and prospect contracts pick wait or trip scenes by whether status equals
        // 1, and any other contract, including null, gives an empty name.
        if (contract instanceof IOrderContract) {
            return "PlayOrderScene";
        } else if (contract instanceof IPIckupContract) {
            return "PickUpScene";
        } else if (contract instanceof IWaitContract) {
            return "WaitScene";
        } else if (contract instanceof ISendoffContract) {
            return "SendOffScene";
        } else if (contract instanceof ICarpoolContract) {
            if (((ICarpoolContract) contract).getStatus() != 1) {
                return "CarPoolTripScene";
            } else {
                return "CarPoolWaitScene";
            }
        } else if (contract instanceof IProspectContract) {
            if (((IProspectContract) contract).getStatus() != 1) {
                return "ProspectTripScene";
            } else {
                return "ProspectWaitScene";
            }
        } else if (contract instanceof ISendoffExContract) {
            return "SendOffExScene";
        } else {
            return "";
        }
    }

    //***************** 强制显示卡片 start ***************************

    public final SendoffBusinessPresenter getSendoffPresenter() {
        // Resolves only in the sendoff scene, and only when the dispatcher's send presenter is a
        // SendoffBusinessPresenter; otherwise null.
        if (TextUtils.equals("SendOffScene", sceneName)) {
            BaseBusinessPresenter baseBusinessPresenter = BusinessDispatcher.getInstance().getSendBusinessPresenter();
            if (baseBusinessPresenter != null && baseBusinessPresenter instanceof SendoffBusinessPresenter) {
                return (SendoffBusinessPresenter) baseBusinessPresenter;
            }
        }

        return null;
    }

    public final boolean isTripActive() {
        // True only when a sendoff presenter exists and reports mandatory local navigation.
        BaseOrderBusinessPresenter sendoffPresenter = getSendoffPresenter();

        if (sendoffPresenter != null) {
            return sendoffPresenter.isMandatoryLocalNav();
        }

        return false;
    }

    public final boolean shouldForceTravelDetail() {
        boolean tripActive = isTripActive();
        if (tripActive) {//强制显示卡片
            MR2Log.d(TAG, "force show travel detail for mandatoryLocalNav");
            return true;
        }

        // The scene toggle gates both later true results.
        boolean isSceneAllowed = DriverApollo.isUsedRouteCategoryToggle(sceneName);
        // With the X-trip switch allowed, the scene toggle alone is enough.
        if (XApolloSPI.getInstance().isXTripAllowed()) {
            if (isSceneAllowed) {
                return true;
            }
        }

        // 第三方导航
        if (TextUtils.isEmpty(MapSettingManager.getInstance(mainView.getMapContext()).getNavSelectedPath())
                || MapSettingManager.getInstance(mainView.getMapContext()).getNavSelectedPath().equalsIgnoreCase("local")) {
            // An empty selected navigation path, or one equal to local ignoring case, ends here
            // with false, so the third-party check below runs only for another path.
            return false;
        }

        // Either third-party navigation check passing for the selected path, together with the
        // scene toggle, forces the card; e.g. a third-party path with the scene toggle off gives
        // false.
        if (ThirdNavUtils.isBaiduNaviEnabled(
                MapSettingManager.getInstance(mainView.getMapContext()).getNavSelectedPath())
                || ThirdNavUtils.isAmapNaviEnabled(
                MapSettingManager.getInstance(mainView.getMapContext()).getNavSelectedPath())) {
            if (isSceneAllowed) {
                return true;
            }
        }

        return false;
    }

    public com.didichuxing.map.maprouter.sdk.base.IMapRouterContract.IEventListener eventListener;

    @Override
    public void setEventListener(com.didichuxing.map.maprouter.sdk.base.IMapRouterContract.IEventListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.eventListener = listener;
    }
}
