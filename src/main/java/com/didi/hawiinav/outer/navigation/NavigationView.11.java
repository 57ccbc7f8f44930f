package com.didi.hawiinav.outer.navigation;
import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.auto.NavCarAnimation;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.BlockBubbleSetting;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.OnNavigationListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Navigation-side map presenter: drives bubbles, MJO display, camera overlays and route drawing on
 * the DidiMap, and resets all of it in stopNavi. Most methods no-op when didiMap is null.
 */
public class NavigationView implements INavigationView {

	public boolean mjoEnabled;
	public ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList;
	public MJOEngineImpl mjoEngine;
	public MJOMemoryMonitor memoryMonitor;
	public MapTrafficIcon trafficIcon;
	public byte[] eventData;
	public ICameraDisplay cameraDisplay;
	public ICameraDisplay cameraDisplayBackup;
	public double cameraDistance;
	public PointF anchorPoint;
	public PointF anchorPoint2;
	public double guideBarnAngle;
	public Locator locator;
	public boolean isCameraFollowing;
	public RoadNameView roadNameView;
	public final String logTag;
	public int star_num;
	public int end_num;
	public boolean blockBubbleShown;
	public boolean isAnimationRunning;
	public ArrayList<Marker> markerList;
	public float anchorX;
	public float anchorY;
	public float carScale;
	public boolean bubbleEnabled;
	public boolean isCarVisible;
	public boolean isCameraMoving;
	public boolean hasLightBubble;
	public boolean isFishBoneBubbleShown;
	public NaviMissionListener missionListener;
	public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
	public boolean isFocused;
	public long animStartTime;
	public boolean isBubbleShown;
	public OnNavigationListener navigationListener;
	public boolean guideEnabled;
	public int bubbleZIndex;
	public int naviMode;
	public DidiMap didiMap;
	public BitmapDescriptor bitmapCar;
	public boolean dynamicBubblesShown;
	public boolean isCameraTrackSet;
	public NavCarAnimation carMover;
	public NavWalkingCarUpdater navWalkingCarUpdater;
	public Marker startMarker;
	public Polyline routePolyline;
	public boolean dynamicBubbleVisible;
	public boolean compassHidden;
	public List<IllegalParkMsg> illegalParkMsgs;
	public boolean hasSpecialBubble;
	public boolean firstRoute;
	public SurfaceChangeListener surfaceChangeListener;
	public boolean bubblesEnabled;
	public DidiMapExt.MJOListener mjoListener;
	public long accidentEventId;
	public boolean mjoNaviModeSet;
	@NonNull
	public final NavigationWrapper_V2 navigationWrapper;
	public final INavigationManager navigationManager;
	public final BestView bestView;
	public final OverlayStatus overlayStatus;
	public final GuideLine guideLine;
	public final GuideDestArea guideDestArea;
	public final MainRouteDrawer mainRouteDrawer;
	public final NavBubbleDelegate bubbleDelegate;
	public final NaviLineRefesher lineRefresher;
	public ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

	@Override
	public void setRouteNameVisible(boolean visible) {
		// route names may only be shown in navi modes 2 and 5
		boolean modeAllowsRouteName;
		// Only navi modes 2 and 5 allow route names; any other mode forces them off.
		if (navigationWrapper.getNavigationFlag().getNaviMode() != 2
				&& navigationWrapper.getNavigationFlag().getNaviMode() != 5) {
			modeAllowsRouteName = false;
		} else {
			modeAllowsRouteName = true;
		}
		if (didiMap != null) {
			// With bubbles disabled, an allowed mode shows route names regardless of the requested
			// value.
			if (bubblesEnabled) {
				if (!modeAllowsRouteName) {
					didiMap.setRouteNameVisible(false);
				} else {
					didiMap.setRouteNameVisible(visible);
				}
			} else if (!modeAllowsRouteName) {
				didiMap.setRouteNameVisible(false);
			} else {
				didiMap.setRouteNameVisible(true);
			}
		}
	}

	@Override
	public void setTrafficGuideBarn(double d, PointF pointF1, PointF pointF2, double guideBarnAngle) {
		cameraDistance = d;
		anchorPoint = pointF1;
		anchorPoint2 = pointF2;
		this.guideBarnAngle = guideBarnAngle;
		// Marks the guide barn as configured; processGuideIcon draws nothing until this is true.
		hasSpecialBubble = true;
		refreshTrafficGuideIcon();
	}

	@Override
	public void setTrafficGuideIconState(boolean boShow) {
		// Unchanged state is ignored to avoid redundant icon refreshes.
		if(this.guideEnabled == boShow)return;
		this.guideEnabled = boShow;
		refreshTrafficGuideIcon();
	}

	@Override
	public void stopAnimation() {
		if (didiMap != null) {
			didiMap.stopAnimation();
		}
	}

	//导航Stop
	@Override
	public void stopNavi() {
		if (didiMap != null) {
			final LableMarkerManager_v3 lableMarkerCallback = (LableMarkerManager_v3) didiMap
					.getLableMarkerCallback();
			lableMarkerCallback.clearBubble4StopNavi();
			didiMap.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
		}

		closeCurrentMJO(false);

		clearEventMarker();
		missionInfoMap.clear();

		guideDestArea.clearDrawings();
		bubbleDelegate.removeBubble3(accidentEventId);
		releaseMjoEngine();
		if (didiMap != null) {
			((DidiMapExt) didiMap).clearMJORouteInfo();
			((DidiMapExt) didiMap).deleteSpecialBubbleWithType(3);
			didiMap.removeTrafficHintIcon();
			didiMap.setReasonIcons(null);
		}

		trafficIcon = null;
		hasSpecialBubble = false;

		if (memoryMonitor != null) {
			memoryMonitor.stop();
			memoryMonitor = null;
		}
		navigationWrapper.getLocationSwitchStateManager()
				.setActive(false);
		compassHidden = false;
		// firstRoute returns to true so the next navigation is treated as starting afresh.
		firstRoute = true;
		blockBubbleShown = false;
		isCameraFollowing = false;
		isBubbleShown = false;
		resetMapStatus();
		cameraDisplay.clearCameras();
		cameraDisplay.onDestroy();
		cameraDisplayBackup.onDestroy();
		unreasonableRouteDisplay.clearNavigationalReasons();
		// -1 is passed as the event id to removeEventBubble.
		removeEventBubble(-1l);
		refreshRouteDrawer();
		// isCameraFollowing and bubblesEnabled-driven visibility calls run after the flags above
		// are reset, so each resolves to hidden.
		setRoadNameVisible2(false);
		setLableMarkerVisible(false, null);
		setRouteNameVisible(false);
		guideLine.hideGuideLine();
		bestView.clearRoute();

		if (locator != null) {
			locator.stopNavigate();
			locator.setNaviMode(0);
		}

		clearNaviCache();
		if (didiMap != null) {
			didiMap.stopAnimation();
			didiMap.moveCamera(CameraUpdateFactory.rotateTo(0, 0));
			setFPS(1);
		}
	}

	@Override
	public void setIllegalParkVisible(boolean visible) {
		HWLog.j("NavigationView", "IllegalPark--Bubble--ParkVisible:" + visible);
		bubbleEnabled = visible;

		// Only markers with show type 0 follow this visibility; other types keep their own state.
		for (IllegalParkMsg iillegalParkMsgs : illegalParkMsgs) {
			if (iillegalParkMsgs.getShowType() == 0 && iillegalParkMsgs.getIconMarker() != null) {
				iillegalParkMsgs.getIconMarker().setVisible(visible);
			}
		}
	}

	@Override
	public void setMJOCacheBytes(byte[] mViewUrl) {
		this.eventData = mViewUrl;
	}

	public final void showBlockBubble(final int type, NavTrafficSection navTrafficSection) {
		if (com.didi.map.common.ApolloHawaii.USE_NEW_BLOCK_BUBBLE) {
			processBlockBubble(type, navTrafficSection);
		} else {
			if (didiMap == null || navigationManager == null) {
				return ;
			}
			final LableMarkerManager_v3 lableMarkerCallback = (LableMarkerManager_v3) didiMap
					.getLableMarkerCallback();

			// Type 2 removes the bubble and resets bubbleZIndex to 0, so the next non-zero section
			// type is reported again.
			if(type == 2){
				HWLog.j("NavigationView", "removeBlockBubble:" + navTrafficSection.getEventId());
				lableMarkerCallback.removeBlockBubble();
				bubbleZIndex = 0;
				return ;
			}

			long routeId = navigationManager.getCurrentRouteId();
			List<LatLng> list = navigationManager.getRoutePoints();
			// The end index must lie inside the route point list, because both start and end
			// indices are read from it below; otherwise no bubble is drawn or updated.
			if(list != null && list.size() > navTrafficSection.getEndNum()) {
				String bubbleInfo = navTrafficSection.getDistance() + "_" + navTrafficSection.getTime();
				if(navTrafficSection.getTrafficSectionType() == 1){
					// An accident section replaces the previous accident bubble; accidentEventId
					// becomes -1 so stopNavi's removeBubble3 no longer targets it.
					bubbleInfo += "_" + navTrafficSection.getAccidentInfo();
					bubbleDelegate.removeBubble3(accidentEventId);
					accidentEventId = -1;
				}else if(navTrafficSection.getTrafficSectionType() == 3){
					bubbleInfo += "_学校附近";
				}else if(navTrafficSection.getTrafficSectionType() == 4){
					bubbleInfo += "_医院附近";
				}
				HWLog.j("NavigationView", "blockBubble startNum:" + navTrafficSection.getStartNum() +",endNum=" + navTrafficSection.getEndNum() + ",routeId:" + routeId + ",type:" + type +",blockInfo:" + bubbleInfo +",bubbleId:" + navTrafficSection.getEventId());
				HWLog.j("NavigationView", "blockBubble startPoint=" + list.get(navTrafficSection.getStartNum()) +",endPoint=" + list.get(navTrafficSection.getEndNum()));

				final TextLableOnRoute textLable = new TextLableOnRoute();
				LatLng point = list.get(navTrafficSection.getStartNum());
				textLable.position.x = point.longitude;
				textLable.position.y = point.latitude;
				textLable.name = bubbleInfo;
				textLable.type = 5;
				textLable.eventId = navTrafficSection.getEventId();
				final Bubble.PointArea pointArea = new Bubble.PointArea();
				pointArea.sectionCount = 1;
				pointArea.startNums = new int[] { navTrafficSection.getStartNum()};
				pointArea.endNums = new int[pointArea.sectionCount];
				pointArea.endNums[0] = navTrafficSection.getEndNum();
				pointArea.points = list;
				pointArea.routeID = routeId;

				if(bubbleZIndex != navTrafficSection.getTrafficSectionType() && navTrafficSection.getTrafficSectionType()!=0 && navTrafficSection.getTrafficSectionType()!=5){
					MapTrafficIcon mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
					if (mapTrafficIcon == null) {
						mapTrafficIcon = new MapTrafficIcon();
						navTrafficSection.setMapTrafficIcon(mapTrafficIcon);
					}
					mapTrafficIcon.setBlockBubbleStatus(navTrafficSection.getTrafficSectionType());
					mapTrafficIcon.setBlockType(1);

					// Fires only when the section type differs from the last one shown and is not
					// 0 or 5, so repeated updates of the same type do not re-announce the icon.
					navigationWrapper.onShowAccidentBubble(mapTrafficIcon);
				}
				// Remembered even for types 0 and 5, so a later switch back to another type is
				// again reported through onShowAccidentBubble.
				bubbleZIndex = navTrafficSection.getTrafficSectionType();
				final BlockBubbleSetting blockBubbleSetting = new BlockBubbleSetting(textLable,pointArea,navTrafficSection.getTrafficSectionType(),navTrafficSection.getMapTrafficIcon(),navTrafficSection.getBlockBubbleParam());
				// Type 5 bubbles need a thumbnail; when it is not yet in the cache, adding or
				// updating waits for the download instead of running below.
				if (navTrafficSection.getTrafficSectionType() == 5) {
					ClickBlockBubbleParam params = blockBubbleSetting.blockBubbleParam;
					if (params != null && params.thumbUrl.size() > 0) {
						String url = blockBubbleSetting.blockBubbleParam.thumbUrl.get(0);
						Bitmap bitmap = BitmapUtil.loadBitmapFromCache(url);
						if (bitmap == null && !BitmapUtil.isDownloadingBitmap(url)) {
							HWLog.j("blockBubble", "load block thumbImg = " + url);
							// the bubble is added once its thumbnail has been downloaded
							BitmapUtil.loadBitmapFromUrl(url, new BitmapUtil.BitmapCallback() {
								@Override
								public void onSucc(String url, Bitmap bitmap) {
									if (bitmap != null) {
										if (type == 0) {
											lableMarkerCallback.addBlockBubble(blockBubbleSetting);
										} else if (type == 1) {
											lableMarkerCallback.updateBlockBubble(blockBubbleSetting);
										}
									}
								}

								@Override
								public void onFail(String url) {
								}
							}, 2000);
							return;
						} else if (bitmap == null && BitmapUtil.isDownloadingBitmap(url)) {
							return;
						}

					}
				}
				if(type == 0){
					lableMarkerCallback.addBlockBubble(blockBubbleSetting);
				}else if(type == 1){
					lableMarkerCallback.updateBlockBubble(blockBubbleSetting);
				}
			}
		}
	}

	@Override
	public void refreshNaviCamera() {
		setBubbleVisible(navigationWrapper.getNavigationFlag().getNaviMode() != 5);
	}

	@Override
	public void setReasonIconsVisible(boolean visible){
		DidiMap didiMap = getDidiMap();
		if(didiMap != null){
			didiMap.setReasonIconsVisible(visible);
		}
	}

	public final boolean isGuidingMode() {
		return navigationWrapper.getNavigationFlag().getNaviMode() == 3
				|| navigationWrapper.getNavigationFlag().getNaviMode() == 1;
	}

	public final void cacheMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> linkInfo) {
		if (didiMap != null && linkInfo != null) {
			HWLog.j("NavigationView", "mjo cachedLinkInfo size=" + linkInfo.size());
			linkInfoList = linkInfo;
		}
	}

	@Override
	public void updateDefaultPosition(LatLng latLng, float degree) {
		if (latLng == null || didiMap == null) {
			return;
		}
		updateCarPosition(latLng, degree);

		// Toolbar mode 0 drops to fish-bone-only bubbles and hides the car compass.
		if (navigationWrapper.getNavigationFlag().getMapToolBarMode() == 0) {
			setFishBoneBubbleOnly(false, true);
			setCarCompassVisible(false);
		}
		if (locator != null) {
			locator.navigateToPosition(true, latLng, degree);
		}

	}

	@Override
	public void closeCurrentMJO(boolean isAnimation) {
		if (didiMap == null) {
			return;
		}

		HWLog.j("NavigationView", "close current mjo:" + isAnimation + "," + isCameraMoving + "," + isCarVisible);
		// While the MJO camera is still moving, the hide is passed through as is and onMJOClosed
		// is not called here.
		if (isCameraMoving) {
			((DidiMapExt) didiMap).hideMJO(isAnimation);
			isCameraMoving = false;
		} else {
			if (isCarVisible) {
				if (isAnimation) {
					// closing within 600 ms of the start skips the hide animation
					if (HWSystem.currentTime() - animStartTime < 600) {
							((DidiMapExt) didiMap).hideMJO(false);
							navigationWrapper.onMJOClosed();
					} else {
						((DidiMapExt) didiMap).hideMJO(true);
					}
				} else {
					((DidiMapExt) didiMap).hideMJO(false);
					navigationWrapper.onMJOClosed();
				}
			}
		}
		// The close is reported only when the car was visible: code 1 for an animated close, 3
		// otherwise.
		if (!isCarVisible) {
			return;
		}
		if (isAnimation) {
			OmegaUtils.reportMJOClose(navigationManager.getSessionId(), 1);
		} else {
			OmegaUtils.reportMJOClose(navigationManager.getSessionId(), 3);
		}
	}

	@Override
	public void setOverlayEnabled(boolean lock) {
		overlayStatus.locked = lock;
	}

	/**
	 * MJO road name is allowed only when the car is not visible, a light bubble exists and navi
	 * mode is 1 or 3.
	 */
	public final boolean canShowMJO() {
		return !isCarVisible && hasLightBubble && (navigationWrapper.getNavigationFlag().getNaviMode() == 1 ||
				navigationWrapper.getNavigationFlag().getNaviMode() == 3);
	}

	public final void processGuideIcon(boolean show, MapTrafficIcon icon) {
		HWLog.j("NavigationView", "processGuideIcon:" + show + ",id:" + icon.getId() + ",hasSet:" + hasSpecialBubble);
		OmegaUtils.reportTrafficIcon(icon.getId(), icon.getType());

		if (routePolyline == null) {
			HWLog.j("NavigationView", "bad error, polylineRoute is Null");
		}
		if (didiMap != null && hasSpecialBubble) {

			if (show) {
				// The icon is remembered in trafficIcon even when currently hidden, so a later
				// refresh can show it.
				if (isGuideIconVisible()){
					didiMap.showTrafficHintIcon(icon.getId(), navigationManager.getCurrentRouteId(),
							TrafficHintShowBarn.makeBarn(cameraDistance, anchorPoint, anchorPoint2, guideBarnAngle));
				}
				trafficIcon = icon;
			} else {
				didiMap.removeTrafficHintIcon();
				trafficIcon = null;
			}
			// The hint tracker is updated for both show and hide, but only once hasSpecialBubble
			// is set.
			navigationWrapper.trafficHintTracker.update(navigationManager
							.getCurrentRouteId(),
					icon.getCoorIndex(),
					icon.getShapeOffset());
		}
	}

	@Override
	public void setRouteBound(boolean enable) {
		this.dynamicBubbleVisible = enable;
	}

	@Override
	public void setLightsVisible(boolean visible) {
		HWLog.j("nv", "setLightsVisible = " + visible);
		overlayStatus.bubbleVisible2 = visible;

		if(visible){
			showBubbleMarkers();
		}else{
			clearBubbleMarkers();
		}
	}

	public final void applyApolloMJOMode(int mapMode) {
		// The map mode is applied only while the Apollo overspeed switch is on.
		if (ApolloHawaii.getOverspeedSwitch()) {
			applyNaviMapMode(mapMode);
		}
	}

	public final void processMJOHide() {
		HWLog.j("NavigationView", "processMJOHide:" + isCarVisible + "," + isCameraMoving);
		if (isCameraMoving) {
			isCameraMoving = false;
		}
		if (isCarVisible) {
			HWLog.j("NavigationView", "closed mjo now");
			if (memoryMonitor != null) {
				memoryMonitor.stop();
			}
			// An unfocused view hides the MJO without animation.
			if (!isFocused) {
				((DidiMapExt) didiMap).hideMJO(false);
			} else {
				((DidiMapExt) didiMap).hideMJO(true);
			}
		} else {
			((DidiMapExt) didiMap).hideMJO(false);
		}
	}

	@Override
	public void clearRouteMarkers(long routeId) {
		mainRouteDrawer.clearRouteMarkers(routeId);
	}

	@Override
	public void updateRouteDrawing(long oldRouteID, long newRouteID) {
		mainRouteDrawer.updateRouteDrawing(oldRouteID, newRouteID);
	}

	public final void processMJOShow() {
		if (didiMap == null) {
			return;
		}

		// Each early exit below also closes the current MJO through the manager, so a rejected
		// show never leaves one half-open.
		if (navigationWrapper.getNavigationFlag().getMapToolBarMode() == 0 || !isFocused) {
			HWLog.j("mjo", "mjo cant show because light navi or isAlive:" + isFocused);
			navigationManager.closeCurrentMJO();
			return;
		}
		if (linkInfoList == null || linkInfoList.size() == 0) {
			HWLog.j("NavigationView", "processMJOShow cant show by cacheLinkInfo is null");
			navigationManager.closeCurrentMJO();
			return;
		}

		if (eventData == null || eventData.length == 0) {
			HWLog.j("NavigationView", "processMJOShow cant show by cacheMJO byte is null");
			navigationManager.closeCurrentMJO();
			return;
		}
		if (memoryMonitor != null && memoryMonitor.isLowMemory()) {
			HWLog.j("NavigationView", "processMJOShow cant by low memory");
			NavMatchedRouteInfo info = navigationManager.getMatchedRouteInfo();
			
			// Falls back to the text " -1L" when no matched route info exists, so the failure
			// report always carries a route id.
			String routeID = info != null ? info.getRouteId() : " -1L";
			OmegaUtils.reportMJOShowFail(navigationManager.getSessionId(), routeID, 2);
			navigationManager.closeCurrentMJO();
			return;
		}
		long sessionId = navigationManager.getSessionId();
		int status = navigationManager.getStatus();
		HWLog.j("NavigationView", "processMJOShow:" + sessionId + ",linkIndex=" + status + ",cacheLinkInfo:" + linkInfoList.size() + ",cacheMJOByte:" + eventData.length);
		// Needs both the cached link info and eventData checked above; eventData comes from
		// setMJOCacheBytes and linkInfoList from cacheMJOLinkInfo.
		final ArrayList<LatLng> bindRoute = ((DidiMapExt) (didiMap)).loadMJOAndGetBindRoute(sessionId,
				status,
				mjoListener,
				eventData,
				linkInfoList,
				navigationManager.getCurrentRouteId());

		// isCameraMoving is set only when the engine received a non-empty bind route; every other
		// path hides the MJO and clears the flag.
		if (mjoEngine != null && bindRoute != null && bindRoute.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bindRoute.size(); i++) {
				LatLng latLng = bindRoute.get(i);
				sb.append(latLng.longitude).append(",").append(latLng.latitude).append(";");
			}
			HWLog.j("NavigationView", "mjo start set bind route:" + bindRoute.size() + ",spline latlng:" + sb);
			isCameraMoving = true;
			mjoEngine.setRoute(bindRoute);
		} else {
			HWLog.j("NavigationView", "mjo cant show by: latlngs =" + (bindRoute == null ? 0 : bindRoute.size()));
			navigationManager.closeCurrentMJO();
			((DidiMapExt) didiMap).hideMJO(false);
			isCameraMoving = false;
		}
	}

	@Override
	public void setRoadNameVisible2(boolean visible) {
		if (roadNameView != null) {
			if (visible && canShowMJO()) {
				roadNameView.updateVisibility(true);
			} else {
				roadNameView.updateVisibility(false);
			}
		}
	}

	@Override
	public void setUnreasonableRouteVisible(boolean show) {
		unreasonableRouteDisplay.setNightMode(show);
	}

	public final boolean containsRouteId(String routeId) {
		if (navigationManager != null) {
			List<Long> passRouteIds = navigationManager.getPassedRouteIds();
			if (passRouteIds != null && passRouteIds.size() > 0) {
				for (Long inputPassRouteId : passRouteIds) {
					// Compares as strings, so routeId must be the plain decimal form of the long
					// id.
					if (routeId.equals(String.valueOf(inputPassRouteId.longValue()))) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Entering MJO forces navi mode 1 and camera mode 1; leaving restores the flag's mode only if
	 * entry set mjoNaviModeSet, so an unmatched stop changes no mode.
	 */
	public final void switchMJONaviMode(boolean start) {
		if (start) {
			HWLog.j("NavigationView", "set MJO naviMode to 3D");
			updateNaviMode(1);
			applyCameraMode(1,false);
			mjoNaviModeSet = true;
			navigationManager.cancelRequest();
		} else {
			// Best view status is reset on every stop, even if the mode was never switched.
			bestView.resetStatus();
			if (mjoNaviModeSet) {
				HWLog.j("NavigationView", "reset MJO naviMode to north mode");
				updateNaviMode(navigationWrapper.getNavigationFlag()
						.getNaviMode());
				applyCameraMode(navigationWrapper.getNavigationFlag().getNaviMode(),false);
				navigationManager.cancelRequest();
				mjoNaviModeSet = false;
			}
		}
	}

	@Override
	public void setLableMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubblesSwitch) {
		HWLog.j("NavigationView", "IllegalPark--Bubble--setLableMarkerVisible--visible:" + visible + " boIsNavigation:"
				+ isCameraFollowing + " roadNameMarkerVisible:" + bubblesEnabled);
		if (didiMap != null) {
			// While the camera is not following, label markers stay hidden whatever is requested,
			// though the bubbles switch is still applied.
			if (!isCameraFollowing) {
				didiMap.getLableMarkerCallback().setVisible(false);
				didiMap.getLableMarkerCallback().setBubblesSwitch(bubblesSwitch);
				return;
			}
			if (bubblesEnabled) {
				didiMap.getLableMarkerCallback().setVisible(visible);
				didiMap.getLableMarkerCallback().setBubblesSwitch(bubblesSwitch);
			} else {
				didiMap.getLableMarkerCallback().setVisible(false);
				didiMap.getLableMarkerCallback().setBubblesSwitch(bubblesSwitch);
			}
		}
	}

	@Override
	public Locator getLocator2() {
		return locator;
	}
}
