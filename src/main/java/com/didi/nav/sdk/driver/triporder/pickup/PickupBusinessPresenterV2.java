/*
 * Runs the pickup stage of an order: it guides the driver toward the passenger's pickup point,
 * polls and draws passenger locations, and decides whether a navigation request opens the in-app
 * full navigation, a third-party navigation app or an engine selector. onStart must come first,
 * because it casts the contract, creates the passenger manager and seeds destinationPoi. onStop
 * tears that state down again. destinationPoi is the shared target: getEndPoint, getEndPoi and the
 * destination-point getter read it before falling back to the contract's start point, and a
 * passenger's destination change replaces it. A navigation start requested during play-order mode
 * is parked in pendingRunnable and replayed when an event reports that playback has ended.
 */
package com.didi.nav.sdk.driver.triporder.pickup;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.data.DiDiMarkerPoint;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TripTypeEnum;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.collect.didi.FileWriterDidiHelper;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.data.eventbus.NavDetailEvent;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didi.nav.sdk.driver.data.eventbus.PassengerMultiRoutesEvent;
import com.didi.nav.sdk.driver.data.eventbus.PlayOrderEvent;
import com.didi.nav.sdk.driver.order.trip.BaseOrderBusinessPresenter;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;
import com.didi.nav.sdk.driver.psglocation.PassengerLocationManager;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.nav.sdk.driver.utils.NaviBackupPlan;
import com.didi.nav.sdk.driver.utils.ThirdNavUtils;
import com.didi.nav.sdk.driver.utils.XApolloSPI;
import com.didi.nav.sdk.driver.xorder.XMapSettingManager;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IPIckupContract;
import com.didichuxing.map.maprouter.sdk.base.MapNaviDailyDataControl;
import com.didichuxing.map.maprouter.sdk.base.PassWayPoint;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickupBusinessPresenterV2 extends BaseOrderBusinessPresenter implements PickupContract.IPickupPresenter {
	public static final String TAG = "PickupBPV2";

	/**
	 * Assigned by casting the contract in onStart. It supplies the start, end and pass-way points,
	 * and receives the stop, start-success, left-distance, personal-route and arrival callbacks.
	 */
	public IPIckupContract pickupContract;
	/**
	 * Created in onStart, then destroyed and set to null in onStop, so every later use checks it
	 * for null first.
	 */
	public PassengerLocationManager passengerManager;
	/**
	 * Built lazily by createModel and dropped in onStop.
	 */
	public PickupModel pickupModel;
	/**
	 * A deferred startFinalNav call, stored while play-order mode is on. Each new deferral
	 * overwrites the previous one, so only the latest runs. onNavEnd, onStop and changeToLightView
	 * discard it.
	 */
	public volatile Runnable pendingRunnable;

	/**
	 * Null until onStart. It then holds the order start point, and a passenger destination change
	 * replaces it.
	 */
	public NaviPoi destinationPoi = null;

	/**
	 * Set to null in onStop, so polls started later hand the manager a null listener.
	 */
	public IPassengerLocation.PsgLocChangeListener passengerListener = new IPassengerLocation.PsgLocChangeListener() {
		@Override
		public void onPassengerLocationChanged(List<PassengerInfo> passengers) {

			// 是否已停止
			if (isStopped()) {
				MR2Log.d(TAG, "onPassengerLocationChange, but is isStopNav, return");
				return;
			}

			// A null or empty list is ignored entirely, with no reports and no zoom.
			if (null != passengers && passengers.size() > 0) {
				DriverApollo.reportPassengerPositionGet(pickupContract, "pickup", orderId);
				DriverApollo.reportPassengerPositionShow(pickupContract, "pickup", orderId);
				DriverApollo.updatePassengerLocation(passengers, orderId, false);

				if (passengers.isEmpty() ||
					passengerManager == null ||
					navPresenter == null) {
					return;
				}

				// Each update is redrawn against the current end point, which follows
				// destinationPoi once a passenger changes destination.
				passengerManager.getPassengerPositions(passengers, getEndPoint(),
					navPresenter.isSimulating(), navPresenter.isNavigating(), orderId);

				// setMapMoving sets autoZoomed on touch, so after the driver drags the map,
				// passenger updates no longer re-fit the view.
				if (!isOrderActive() && !autoZoomed) {
					// pickup behavior similar to the main view
					// if the nav is started,then don't zoom
					zoomToBestView();
				}
			}
		}
	};

	/**
	 * Stays null unless the route-report switch is on. cancelReportTimer cancels it and sets it
	 * back to null.
	 */
	public CountDownTimer reportTimer = null;

	/**
	 * Remaining distance from the latest onEtaChanged. The value -1 means no update has arrived
	 * yet, and isArrivalGateOpen treats that as closed.
	 */
	public int lastLeftDistance = -1;

	public PickupBusinessPresenterV2(BaseOrderContract.IBaseOrderView view, String key, int orderStatus) {
		super(view, key, orderStatus);
	}

	/**
	 * Called at the end of onMapInit, before any route exists. It draws the start marker at the
	 * pickup point and sets guide info from the contract's end point. It then feeds the last known
	 * location to navPresenter, so the map shows the driver's position before routing finishes.
	 */
	private void addMarkerBeforeRequest() {
		MR2Log.d(TAG, "addMarkerBeforRequest");

		if (mapMarker != null) {
			mapMarker.showStartMarkerDefault(getEndPoint(), 99);
		}

		if (pickupContract.getEndPoint() != null) {
			navPresenter.setGuideInfo(pointToNaviPoi(pickupContract.getEndPoint()), null);
		}

		DIDILocation lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
		if (null != lastLocation && navPresenter != null) {
			MR2Log.d(TAG, "addMarkerBeforRequest updateDefaultPosition location=" + lastLocation);
			navPresenter.onLocationUpdated(lastLocation);
		}
	}

	private void cancelReportTimer() {
		if (reportTimer != null) {
			reportTimer.cancel();
			reportTimer = null;
		}
	}

	/**
	 * Speaks the string through playTts. Nothing happens when context is null.
	 */
	private void showForceToDidiToast() {
		if (context != null) {
			playTts(UtilsFunction.createTtsText(context.getResources().getString(R.string.map_nav_force_to_didi_by_pick)));
		}
	}

	/**
	 * Prefers pageTag, which onStart sets to the start point's name and a destination change sets
	 * to the new name. It falls back to the contract's start point name, then to an empty string.
	 */
	private String getStartPointName() {
		String name = "";
		if (!TextUtils.isEmpty(pageTag)) {
			name = pageTag;
		} else if (null != pickupContract && null != pickupContract.getStartPoint()) {
			name = pickupContract.getStartPoint().poiName;
		}
		return name;
	}

	private LatLng getEndLatLng() {
		return pointToLatLng(pickupContract.getEndPoint());
	}

	/**
	 * Returns null for a null or empty list and skips null entries. For example, three pass-way
	 * points with one null give two markers, each carrying its pointType in offsetY and 99 in
	 * offsetX.
	 */
	private List<DiDiMarkerPoint> buildPassWayMarkers() {
		List<PassWayPoint> passWayPoints = pickupContract.getPassWayPoints();
		if (passWayPoints == null || passWayPoints.size() <= 0) {
			return null;
		}
		List<DiDiMarkerPoint> markerPoints = new ArrayList<>();
		for (int i = 0; i < passWayPoints.size(); i++) {
			PassWayPoint p = passWayPoints.get(i);
			if (p != null) {
				DiDiMarkerPoint m = new DiDiMarkerPoint();
				m.position = toMapLatLng(p.latLng);
				m.offsetY = p.pointType;
				m.offsetX = 99;
				markerPoints.add(m);
			}
		}
		return markerPoints;
	}

	/**
	 * When either of the two third-party apps checked first is enabled for the path, the request
	 * is refused: a TTS message plays, the in-app full navigation opens instead and the path is
	 * reported. Any other path launches the third-party app toward the destination point. A null
	 * destination point aborts silently.
	 */
	private void startFinalNavForPath(boolean isAutoStart, String selectedPath) {
		if (ThirdNavUtils.isBaiduNaviEnabled(selectedPath)) {
			MR2Log.d(TAG, "startFinalNav reject baidu");
			showForceToDidiToast();
			changeToFullNav(isAutoStart);
			DriverOmegaReport.reportPickupNaviType(orderId, selectedPath);
			return;
		}

		if (ThirdNavUtils.isAmapNaviEnabled(selectedPath)) {
			MR2Log.d(TAG, "startFinalNav reject amap");
			showForceToDidiToast();
			changeToFullNav(isAutoStart);
			DriverOmegaReport.reportPickupNaviType(orderId, selectedPath);
			return;
		}

		DiDiPoint phoneDestPoint = getStartDiDiPoint();
		if (null == phoneDestPoint) {
			return;
		}

		ThirdNavUtils.navigateByThirdApp(
			context, selectedPath,
			phoneDestPoint.getLatLng(), phoneDestPoint.getName(),
			isAutoStart, orderId);
	}

	/**
	 * Counts down 10,000 ms in 1,000 ms ticks that do nothing. At the end it reports "yes" or "no"
	 * depending on whether routeLoaded became true within those ten seconds.
	 */
	private void startReportTimer() {
		if (DriverApollo.isReportNaviRouteExist()) {
			final long untilFinished = 10 * 1000l;
			final long interval = 1000l;
			reportTimer = new CountDownTimer(untilFinished, interval) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					DriverOmegaReport.reportStartTripRouteCheck("pickup", routeLoaded ? "yes" : "no", orderId);
				}
			};
			reportTimer.start();
		}
	}

	/**
	 * 判断是否能触发乘客上车
	 *
	 * @return true-可以，反之则否
	 */
	private boolean isArrivalGateOpen() {
		// With an arrival distance of 50, lastLeftDistance -1 gives false, 80 gives false and 30
		// gives true. A configured distance of 0 or less always opens the gate.
		int arr_distance = DriverApollo.getArrivalDistance();
		if (arr_distance > 0) {
			if (lastLeftDistance == -1) {
				return false;
			}
			if (lastLeftDistance > arr_distance) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 检测是否符合直接下乘客的距离
	 *
	 * @param point 司机的轨迹点
	 * @return true-符合距离，反之亦然
	 */
	private boolean isDistanceAllow(LatLng point) {
		// distance stays 0 when there is no end point, or when no point is given and no current
		// location is available. In those cases the check passes whenever the arrival distance is
		// zero or more.
		int distance = 0;//剩余距离
		LatLng endpoint = getEndPoint();
		if (endpoint != null) {
			if (point == null) {
				LatLng currentPoint = UtilsFunction.getCurrentLocationByMode(context);
				distance = (currentPoint == null) ?
					0 : (int) UtilsFunction.calculateDistanceMeters(endpoint.longitude, endpoint.latitude,
					currentPoint.longitude, currentPoint.latitude);
			}else {
				distance = (int) UtilsFunction.calculateDistanceMeters(endpoint.longitude, endpoint.latitude,
					point.longitude, point.latitude);
			}
		}
		int arriveDistance = DriverApollo.getArrivalDistance();
		// Uses <=, so a driver 40 m from the end point with an arrival distance of 50 passes, and
		// exactly 50 m also passes.
		boolean allow = distance <= arriveDistance;
		MR2Log.d(TAG, "isDistanceAllow:leftDis=" + distance + ", arrdv_distance="
			+ arriveDistance + ", " + allow);
		return allow;
	}

	/**
	 * 车主是否设置了自动导航
	 */
	private boolean isAutoNavEnabled() {
		return context != null && XMapSettingManager.getInstance().isNavOpenEnabled(context);
	}

	/**
	 * 是否为顺路单
	 */
	private boolean isPassWayOrder() {
		return (null != pickupContract && pickupContract.isPassWayOrder());
	}

	private boolean isPassArriveEnabled() {
		// The isEmpty checks keep a null config value from reaching equals, so this returns false
		// instead of throwing.
		return DriverApollo.isAutoCloseToArrivalEnabled() && !TextUtils.isEmpty(DriverApollo.getArrivalSource())
			&& !TextUtils.isEmpty(DriverApollo.getArrivalCk()) && DriverApollo.getArrivalSource().equals("NG")
			&& DriverApollo.getArrivalCk().equals("1");
	}

	/**
	 * Notifies the contract of arrival only when context is present, the arrival switch and config
	 * match, and the given point lies within the arrival distance. Otherwise it only logs. The
	 * toasts appear only when isTtsToastShown is on.
	 */
	private void passArriveDestToDriver(LatLng latLng) {
		MR2Log.d(TAG, "passArriveDestToDriver: ");
		if (context != null && isPassArriveEnabled() && isDistanceAllow(latLng)) {
			if (MapNavApollo.isTtsToastShown()) {
				ToastHelper.showSighToast(context, "OKOKOK回调给司机端了");
			}

			MR2Log.d(TAG, "passArriveDestToDriver: to driver");
			pickupContract.onArriveDestination(orderId);
		} else {
			MR2Log.d(TAG, "not passArriveDestToDriver: to driver");
			if (MapNavApollo.isTtsToastShown()) {
				ToastHelper.showSighToast(context, "NONONO没法回调给司机端了");
			}
		}
	}


	/**
	 * Always goes through the play-order check, so the start may be deferred instead of running
	 * now.
	 */
	private void startNav(boolean isAutoOpen) {
		startFinalNav(isAutoOpen, true);
	}

	@Override
	public void onNavEnd(boolean isArrived, LatLng endPoint) {
		// 退出导航时，不再执行挂起的任务
		pendingRunnable = null;
		MR2Log.d(TAG, "closeFullNav set pendingRunnable null");

		if (null != pickupContract) {
			pickupContract.onStopNavi();
		}

		// An arrival with a null end point only stops navigation in the contract. A non-arrival
		// end plays the finish message.
		if (isArrived) {
			if (endPoint != null) {
				passArriveDestToDriver(endPoint);
			}
		} else {
			playTts(new DiDiTtsText(context.getResources().getString(R.string.nav_finish_text)));
		}
	}

	@Override
	public void startNavForView(boolean isAutoStart) {
		// A manual start always proceeds. An automatic start proceeds only for pass-way orders or
		// when the driver's auto-navigation setting is on, and otherwise nothing is requested.
		if (!isAutoStart) {
			startNav(false);
			return;
		}
		if (isPassWayOrder()) {
			MR2Log.d(TAG, "startNav pass way order");
			startNav(true);
			return;
		}
		if (isAutoNavEnabled()) {
			MR2Log.d(TAG, "startNav auto start nav");
			startNav(true);
			return;
		}
		MR2Log.d(TAG, "not go startFinalNav");
		//啥也不干，默认不去请求导航
	}

	@Override
	public LatLng getEndPoint() {
		// A destinationPoi whose point is null falls back to the contract's start point, which is
		// the pickup location the driver drives to.
		if (null != destinationPoi && destinationPoi.point != null) {
			return destinationPoi.point;
		}
		return pointToLatLng(pickupContract.getStartPoint());
	}

	@Override
	public NaviPoi getEndPoi() {
		// Unlike getEndPoint, this returns destinationPoi even when its point is null.
		if (null != destinationPoi) {
			return destinationPoi;
		}
		return pointToNaviPoi(pickupContract.getStartPoint());
	}

	@Override
	public DiDiPoint getStartDiDiPoint() {
		// 乘客改放目的地时使用新的乘客改放的点

		if (null != destinationPoi && destinationPoi.point != null) {
			return new DiDiPoint(destinationPoi.point, destinationPoi.name, destinationPoi.uid);
		}
		return pointToDiDiPoint(pickupContract.getStartPoint());
	}

	@Override
	public boolean restartRoute() {
		// The result is whatever the backup-plan check returns for the current end point and name.
		return NaviBackupPlan.checkBackupPlanAPlusOuter(context, getEndPoint(), getStartPointName(), true);
	}

	@Override
	public int getSource() {
		return NavSource.NORMAL_NAV.getValue();
	}

	@Override
	public void zoomToBestView() {
		MR2Log.d(TAG, "zoomToBestView topMargin:" + mapMarginTop + " bottomMargin:" + mapMarginBottom);
		if (navPresenter == null) {
			return;
		}

		// Both values stay at false and 0 when the view or main view is missing.
		boolean isInPlayoderMode = false;
		int playOrderBottomMargin = 0;
		if (view != null && view.getMainView() != null) {
			isInPlayoderMode = view.getMainView().getPlayOrderMode();
			playOrderBottomMargin = view.getMainView().getPlayOrderBottomMargin();
		}

		List<LatLng> passengerPoints = null;
		if (null != passengerManager) {
			passengerPoints = passengerManager.getMarkerPositions();
		}
		MR2Log.d(TAG, "zoomToBestView ==> isInPlayoderMode=" + isInPlayoderMode
			+ " playOrderBottomMargin=" + playOrderBottomMargin);
		// Without a planned route, the map is fitted to raw points instead of to the remaining
		// route.
		if (routePlan == null) {
			MR2Log.d(TAG, "zoomToBestView ==> currentRoute is null");
			zoomToBestViewWithNoRoute(passengerPoints);
		} else {
			// In play-order mode the top padding is fixed at 100 and the bottom padding comes from
			// the play-order panel instead of the map margins.
			if (isInPlayoderMode) {
				navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, 100, playOrderBottomMargin);
				navPresenter.zoomToLeftRoute(getBestViewElements(), passengerPoints, -1);
			} else {
				navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
				navPresenter.zoomToLeftRoute(getBestViewElements(), passengerPoints, -1);
			}

		}
	}

	@Override
	public BaseOrderContract.IBaseOrderModel createModel() {
		// The model is created once and reused until onStop clears it. navPresenter must already
		// be set at this point.
		if (pickupModel == null) {
			pickupModel = new PickupModel(navPresenter.getRoutePlanner());
		}
		return pickupModel;
	}

	@Override
	public String getSettingSource() {
		return  "wait_service";
	}

	@Override
	public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
		return null;
	}

	@Override
	public int getOrderStage() {
		return 1;
	}

	@Override
	public LatLng getStartLatLng() {
		return UtilsFunction.getCurrentLocationByMode(context);
	}

	@Override
	public NaviPoi getStartPoi() {
		// Only the position is filled in: the driver's current location in the mode UtilsFunction
		// picks.
		NaviPoi poi = new NaviPoi();
		poi.point = getStartLatLng();
		return poi;
	}

	@Override
	public TripTypeEnum getTripTypeEnum() {
		return TripTypeEnum.PICKUP;
	}

	/**
	 * Collects the start marker, which sits at the pickup point, plus the passenger elements. The
	 * result is an empty list when neither exists.
	 */
	@Override
	public List<IMapElement> getBestViewElements() {
		List<IMapElement> elements = new ArrayList<>();
		if (mapMarker != null && mapMarker.getStartMarker() != null) {
			elements.add(mapMarker.getStartMarker());
		}
		if (passengerManager != null) {
			elements.addAll(passengerManager.getMapElements());
		}
		return elements;
	}

	@Override
	public void onWayPointsUpdated(List<NavigationNodeDescriptor> wayPoints) {
		// Re-enables route search, route refresh and dynamic routing, resets the route index to -1
		// and takes the guide-line state from the map settings.
		navPresenter.setRouteSearchEnabled(true);
		NavigationGlobal.setRouteRefreshOpen(true);
		navPresenter.setDynamicRouteState(true);
		navPresenter.setRouteIndex(-1);
		NavigationGlobal.setGuideLineOpen(MapSettingManager.getInstance(context).getGuideLineStatus());
	}

	@Override
	public void onMapInit() {
		MR2Log.d(TAG, "initNavParamsBeforeRequest");

		// Runs in this order: marker drawer, navigation flags, TTS callback, day/night listener,
		// and finally the pre-request markers.
		if (passengerManager != null) {
			// The marker drawer needs the map, so it is set up here at navigation start rather
			// than in onStart.
			passengerManager.initMarkerDrawer(didiMap, DriverApollo.getMinCircleRadius(pickupContract));
		}

		NavigationGlobal.setDynamicRouteOpen(true);
		navPresenter.setPassPointNavMode(0);
		// Passes true for every order except pass-way orders.
		navPresenter.setNightMode(!isPassWayOrder());

		// 设置TTS
		navPresenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
			@Override
			public void onTtsText(DiDiTtsText tts) {
				// Only type 17 texts are reported, tagged with the current link id when
				// navPresenter exists.
				if (tts != null && tts.getType() == 17) {
					DriverOmegaReport.reportHmiTtsShow(orderId, 
						navPresenter == null ? "" : navPresenter.getLinkId(), 
						tts.getText(), "pickup");
				}
				// While navigating, every text is spoken. Before navigation, only priority 1 texts
				// are.
				if (navPresenter.isNavigating()) {
					playTts(tts);
				} else if (tts != null && tts.getPriority() == 1) {
					playTts(tts);
				}
			}

			@Override
			public void onTtsPlay(String tts) {
			}
		});

		// Keeps the passenger markers in step with the map's day or night style.
		navPresenter.setDayNightChangeListener(new DiDiNavigationContract.INavigationPresenter.DayNightChangeListener() {
			@Override
			public void onDayNightChanged(boolean isNight) {
				if (passengerManager != null) {
					passengerManager.setDayNightMode(isNight);
				}
			}
		});
		addMarkerBeforeRequest();
	}

	@Override
	public boolean isCardVisible() {
		return true;
	}

	@Override
	public boolean isYawResidentialEnable() {
		return false;
	}

	@Override
	public void onStop() {
		// Cleanup runs before super.onStop so the passenger manager and TTS callback are released
		// first. passengerListener is nulled, so any later startGetPassenger call receives null.
		pendingRunnable = null;
		MR2Log.d(TAG, "onStop set pendingRunnable null");
		// With this cleared, getEndPoint and related getters fall back to the contract's start
		// point.
		destinationPoi = null;
		DriverOmegaReport.reportGlobalOmegaExit();
		DriverOmegaReport.reportOrderNavStop(orderId);

		cancelReportTimer();
		if (null != passengerManager) {
			passengerManager.destroy();
			passengerManager = null;
		}

		passengerListener = null;

		if (navPresenter != null) {
			navPresenter.setTtsCallback(null);
		}

		pickupModel = null;
		super.onStop();
		MR2Log.d(TAG, "onStop()");
	}

	@Override
	public void onItemClick(int position) {
		super.onItemClick(position);
		zoomToBestView();
		DriverOmegaReport.reportReset();
		DriverOmegaReport.reportDriverResetClick(orderId, 1, 1);
	}

	@Override
	public void onEtaChanged(int distance) {
		// Stored for isArrivalGateOpen, forwarded to the contract, and used to restart passenger
		// polling on each remaining-distance update.
		lastLeftDistance = distance;
		if (pickupContract != null) {
			pickupContract.onLeftDistance(distance);
		}

		if (null != passengerManager) {
			passengerManager.startGetPassenger("PickupBPV2-onLeftDis", passengerListener);
		}

	}

	@Override
	public void handleNavTypeClick(int click) {
		super.handleNavTypeClick(click);
		// Value 2 reports a reset click and value 1 a full-view click. Other values only reach the
		// base class.
		if (click == 2) {
			DriverOmegaReport.reportDriverResetClick(orderId, 1, 2);
		} else if (click == 1) {
			DriverOmegaReport.reportFullViewClick(orderId, 1, 2);
		}
	}

	/**
	 * 乘客改放目的地时 收到信息
	 * 1、更新destinationPoi为乘客改放的点
	 * 2、使用原有的 起点 更新poi 重新发起一条 默认算路请求，并更新界面上的相关UI
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onModifyDestinationEvent(ModifyDestinationByPassengerEvent event) {
		if (event == null || event.getDestinationPoint() == null) {
			return;
		}

		// Set before the second check, so an event whose point lacks coordinates still sets the
		// flag but changes nothing else.
		pendingNavStart = true;
		DiDiPoint destinationPoint = event.getDestinationPoint();
		if (destinationPoint == null || destinationPoint.getLatLng() == null) {
			return;

		}
		DriverOmegaReport.reportGlobalOmegaWithOrder(orderId, "pick");
		// Updating pageTag and destinationPoi first means getStartPointName, getEndPoint and
		// getEndPoi all return the new destination before the reroute.
		pageTag = destinationPoint.getName();

		destinationPoi = diDiPointToNaviPoi(destinationPoint);

		//修改lightView底部的title和描述
		view.setLightNavTitle(pageTag);
		view.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_normal_route));

		// Reroutes from the driver's current location to the new point, passing getOrderPoints
		// (always null here) and the event's scene.
		navPresenter.changePassengerDestination(getStartPoi(), destinationPoi, getOrderPoints(), event.getScene(), routeCallback);
	}


	@Override
	public void onStart(IContract contract) {
		pickupContract = (IPIckupContract) contract;

		// The manager exists before super.onStart and before polling starts below.
		passengerManager = new PassengerLocationManager(
			context,
			1,
			DriverApollo.getPassengerShowTime(contract),
			DriverApollo.isPassengerNeedShow(contract),
			view,
			orderId);

		if (pickupContract != null) {
			if (pickupContract != null && pickupContract.getStartPoint() != null) {
				// destinationPoi starts as the order start point, so later reads go through it,
				// until onStop clears it.
				destinationPoi = pointToNaviPoi(pickupContract.getStartPoint());
				pageTag = pickupContract.getStartPoint().poiName;

				// Compares a recent location with the order start point. A gap above 100,000 m,
				// for example 150 km, logs an event carrying both coordinate pairs, the order id
				// and the distance.
				DIDILocation location = DIDILocBusinessHelper.getInstance().getLocationAt(1);
				int distance = 0;
				if (location != null && destinationPoi != null && destinationPoi.point != null) {
					distance = (int) CoordinateUtils.distanceMeters(location.getLongitude(), location.getLatitude(), destinationPoi.point.longitude, destinationPoi.point.latitude);
					MR2Log.d(TAG, "gps and order start point, distance:" + distance + ", g:" + location + ", s:" + destinationPoi.point);
					if (distance > 100 * 1000) {
						MapNavOmega.newEvent("map_remote_order_bt").addAttr("g_lng", location.getLongitude())
							.addAttr("g_lat", location.getLatitude())
							.addAttr("s_lng", destinationPoi.point.longitude)
							.addAttr("s_lat", destinationPoi.point.latitude)
							.addAttr("orderid", orderId)
							.addAttr("distance", distance)
							.track();
					}
				}
			}
		}

		OmegaExtParams.setSourcePage(1);

		DriverOmegaReport.reportGlobalOmegaWithOrder(orderId, "pick");
		DriverOmegaReport.reportOrderNavStart(context, orderId);
		// super.onStart runs after pickupContract and the passenger manager are ready. The report
		// timer and polling start only after it.
		super.onStart(contract);
		startReportTimer();
		passengerManager.startGetPassenger("PickupBPV2-onStart", passengerListener);
		MR2Log.d(TAG, "onStart()");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMsgViewEvent(MsgViewEvent event) {
		if (view == null) {
			return;
		}
		// A null event dismisses the light navigation the same way a hidden-view event does.
		if (event != null && event.getVisible()) {
			this.view.attachMsgView();
		} else {
			this.view.dismissLightNav();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNavDetailEvent(NavDetailEvent event) {
		DriverSettingFunctions.openNavDetail(context, orderId, false, 2);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOpenNavEvent(OpenNavEvent event) {
		if (context == null || event == null) {
			return;
		}

		// With this switch on, an empty or "local" address takes the in-app path, which keeps the
		// play-order check. Any other address goes straight to the third-party app. With the
		// switch off, the address is ignored.
		if (XApolloSPI.getInstance().isXTripAllowed()) {
			String selectedPath = event.getAddress();
			MR2Log.d(TAG, "onOpenNavEvent path = " + selectedPath);
			if (TextUtils.isEmpty(selectedPath) || TextUtils.equals(selectedPath, "local")) {
				startNav(event.getOpen());
			} else {
				startFinalNavWithPath(event.getOpen(), selectedPath);
			}
		} else {
			startNav(event.getOpen());
		}
	}

	@Override
	public void setMapMoving(boolean isTouched) {
		if (view == null) {
			return;
		}
		// Touching pauses auto zoom and marks autoZoomed. On release, the layout is restored only
		// if autoZoomed is false, which this method never resets.
		if (isTouched) {
			this.view.updateLightNavLayout(true, 2);
			pauseAutoZoom();
			autoZoomed = true;
		} else {
			resumeAutoZoom();
			if (!autoZoomed) {
				this.view.updateLightNavLayout(false, 1);
			}
		}
	}

	@Override
	public void onRoutePlanned(NavigationPlanDescriptor route) {
		// Only personal-type routes forward their recommendation message.
		if (pickupContract != null && route != null && route.isRouteTypePersonal()) {
			pickupContract.onPersonalRouteCaught(route.getRouteRecommendMsg());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPassengerMultiRoutesEvent(PassengerMultiRoutesEvent event) {
		if (event == null || TextUtils.isEmpty(event.getPassengerId())) {
			return;
		}
		// Sets the passenger id as the title before asking for a single route for that passenger.
		navPresenter.setTitle(event.getPassengerId());
		navPresenter.searchSingleRouteForPassenger(routeCallback);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayOrderEvent(PlayOrderEvent playOrderEvent) {
		MR2Log.d(TAG, "onPlayOrderEvent playOrderEvent=" + playOrderEvent);
		if (playOrderEvent == null) {
			return;
		}
		// Events reporting that playback is still running are ignored. On playback end, the view
		// is re-fitted and the parked start runs once, then is cleared.
		if (!playOrderEvent.getPlaying()) {
			zoomToBestView();
			if (pendingRunnable != null) {
				pendingRunnable.run();
				MR2Log.d(TAG, "receive end playorder event and run pendingRunnable");
				pendingRunnable = null;
			}
		}
	}

	@Override
	public void onRouteEndUpdated(LatLng endPoint, List<NavigationNodeDescriptor> wayPoints, String recommendLog) {

		MR2Log.d(TAG, "addMarker, latLng:" + endPoint + ", wayPoints:" + wayPoints + ", recommendInfo:" + recommendLog);
		// Moves the guide line, the start marker and the walk-navigation end to the actual route
		// end, which may differ from the requested point.
		navPresenter.setGuidelineDest(endPoint);

		mapMarker.showStartMarkerDefault(endPoint, 99);

		mapMarker.showPassPointList(buildPassWayMarkers());

		if (pickupContract.getEndPoint() != null) {
			NaviPoi poi = pointToNaviPoi(pickupContract.getEndPoint());
			// The uid is cleared here, while addMarkerBeforeRequest passes the point with its uid.
			poi.uid = null;
			navPresenter.setGuideInfo(poi, null);
		}
		if (passengerManager != null) {
			passengerManager.updateWalkNavEndPos(pickupContract, true, endPoint);
		}
	}

	public final void startFinalNavWithPath(boolean isAutoStart, String selectedNavPath) {
		MR2Log.d(TAG, "startFinalNav selectedNavPath=" + selectedNavPath);
		// Pass-way orders always stay in the in-app navigation, whatever path was chosen.
		if (isPassWayOrder()) {
			// 顺路单，不会切导航
			changeToFullNav(isAutoStart);
			return;
		}

		DiDiPoint phoneDestPoint = getStartDiDiPoint();
		if (null == phoneDestPoint) {
			return;
		}

		// An active in-app navigation is exited before handing off, so both are not running at
		// once. Unlike startFinalNavForPath, any path is launched without the two-app refusal.
		if (isOrderActive()) {
			// 之前开启了滴滴导航，则先退出
			MR2Log.d(TAG, "go third Nav stop d fullNav");
			exitNav();
		}

		ThirdNavUtils.navigateByThirdApp(
			context, selectedNavPath,
			phoneDestPoint.getLatLng(), phoneDestPoint.getName(),
			isAutoStart, orderId);
	}

	@Override
	public void playTts(DiDiTtsText tts) {
		if (tts != null) {
			TtsPlayer.broadcast(tts);
		}
	}

	/**
	 * 执行最终导航
	 *
	 * @param isAutoStart 是否是自动导航
	 */
	public final void startFinalNav(final boolean isAutoStart, final boolean needCheckPlayOrderMode) {
		// When needCheckPlayOrderMode is true and play-order mode is on, the call is parked
		// instead of running.
		if (view != null && view.getMainView() != null && needCheckPlayOrderMode) {
			boolean playOrderMode = view.getMainView().getPlayOrderMode();
			MR2Log.d(TAG, "startFinalNav in playOrderMode" + "==> isAuto = " + isAutoStart + " playOrderMode=" + playOrderMode + " checkPlayOrderMode=" + needCheckPlayOrderMode);

			if (playOrderMode) {
				// 播单结束后再执行
				pendingRunnable = new Runnable() {
					@Override
					public void run() {
						// Replays with the check off, so the deferred call cannot park itself
						// again.
						startFinalNav(isAutoStart, false);
					}
				};
				return;
			}
		}

		if (isPassWayOrder()) {
			// 顺路单，不会切导航
			changeToFullNav(isAutoStart);
			return;
		}

		String navPathForOrder = MapSettingManager.getInstance(context).getNavPathForOrder();
		String navPathOrderId = MapSettingManager.getInstance(context).getNavPathOrderId();
		MR2Log.d(TAG, "startFinalNav navPathForOrder=" + navPathForOrder + " navPathOrderId=" + navPathOrderId + " orderId=" + orderId);

		// A saved path counts only when saved for this same order id. For example, "local" saved
		// for another order falls through to the engine setting.
		if (!TextUtils.isEmpty(navPathForOrder) && TextUtils.equals(navPathOrderId, orderId)) {
			if (TextUtils.equals("local", navPathForOrder)) {
				MR2Log.d(TAG, "choonse LOCAL_NAVI form navi detail...");
				changeToFullNav(isAutoStart);
			} else {
				startFinalNavForPath(isAutoStart, navPathForOrder);
			}
		} else {
			// No engine chosen opens the selector. The local engine opens the in-app navigation.
			// Any other engine goes through startFinalNavForPath.
			if (isNavEngineEmpty()) {
				DriverSettingFunctions.showNavSelector(context, orderId, isAutoStart, false);
			} else if (isLocalNavEngine()) {
				changeToFullNav(isAutoStart);
			} else {
				startFinalNavForPath(isAutoStart, XMapSettingManager.getInstance().getNavSelectedPath2(context));
			}
		}
	}

	/**
	 * Invalid locations are skipped, so with no passengers and no valid current location only the
	 * end point is fitted.
	 */
	public final void zoomToBestViewWithNoRoute(List<LatLng> passengerLatlngs) {
		MR2Log.d(TAG, "zoomToBestViewWithNoRoute");

		List<LatLng> elements = new ArrayList<>();
		if (null != passengerLatlngs && !passengerLatlngs.isEmpty()) {
			elements.addAll(passengerLatlngs);
		}
		LatLng startLatLng = getStartLatLng();
		if (UtilsFunction.isValidLocation(startLatLng)) {
			elements.add(startLatLng);
		}
		LatLng endLatLng = getEndPoint();
		if (UtilsFunction.isValidLocation(endLatLng)) {
			elements.add(endLatLng);
		}

		zoomToPoints(elements);
	}

	@Override
	public void changeToFullNav(boolean isAutoOpen) {
		if (pickupContract == null) {
			return;
		}
		// A true result from either backup-plan check stops here. The second check runs only when
		// hitBackupNav is set. In both cases the contract is not told that navigation started.
		if (NaviBackupPlan.checkBackupPlanOuter(context, getEndPoint(), getStartPointName(), true)) {
			return;
		}
		if (hitBackupNav && NaviBackupPlan.checkBackupPlanAPlusOuter(context, getEndPoint(), getStartPointName(), true)) {
			return;
		}

		// Starting after the arrived flag is set is reported before the base class opens
		// navigation.
		if (arrived) {
			DriverOmegaReport.reportOverEndpointStartNavi(context, orderId, "1");
		}
		super.changeToFullNav(isAutoOpen);

		// 通知开始导航了
		pickupContract.onStartNaviSuccess();

		MR2Log.a(TAG, "MapNaviDailyDataControl.isOpenCollection():" + MapNaviDailyDataControl.isOpenCollection());
		// Track recording starts only when daily collection is open, and changeToLightView stops
		// it.
		if (MapNaviDailyDataControl.isOpenCollection()) {
			MR2Log.d(TAG, "startFinalNav:" + "didi-writer-collect-start");
			FileWriterDidiHelper.startRecording(context, getMatchedPoint(), getStartLatLng(), getEndPoint());
		}
	}

	@Override
	public void changeToLightView() {
		super.changeToLightView();
		// Runs after the base class switch, discarding any start parked during play-order mode.
		pendingRunnable = null;
		MR2Log.d(TAG, "changeToLightView set pendingRunnable null");

		FileWriterDidiHelper.stopRecording(context);
	}

}
