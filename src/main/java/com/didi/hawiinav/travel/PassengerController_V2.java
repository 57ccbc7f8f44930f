/*
 * Connects a passenger's map view to a navigation manager, which handles routes, GPS, traffic and
 * arrival, and to an overlay that draws the route line and the car marker. The constructor creates
 * the manager, and createOverlay builds an overlay that shares it. Most public calls check for the
 * main thread and then pass through to the overlay, returning a fixed default when no overlay
 * exists yet. setMapView attaches touch, compass-click and scale listeners to the view. Drags and
 * compass taps turn the overlay's assist compass mode off, and a delayed task turns it back on.
 * Zooming across level 15 while navigating switches the overlay's low-scale mode, and location
 * updates from other threads are posted to the main looper.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.outer.navigation.NavigationEasyManager;
import com.didi.hawiinav.outer.navigation.NavigationEasyOverlay;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.List;

public class PassengerController_V2 implements PassengerController {
    /**
     * Set by the constructor. clearRoute, setOrder, setRoute, setTtsListener, getVersion and
     * onStatusUpdate call it without a null check, while most other methods test it first.
     */
    public NavigationEasyManager naviManager = null;
    /**
     * Null until createOverlay runs, and replaced by each later createOverlay call; nearly every
     * overlay method becomes a no-op or returns a default while this is null.
     */
    public NavigationEasyOverlay naviOverlay = null;
    /**
     * Written only by setMapView; findDidiMap reads the map through it, so traffic events, map
     * light and the compass and scale hooks all depend on it.
     */
    public MapView mapView = null;
    public Marker carMarker;
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN; once it passes 2 the touch is treated
     * as a drag of the map.
     */
    public int touchCount = 0;
    /**
     * Compass mode as read from the overlay when a drag or compass tap happened; compassResetTask
     * restores assist compass mode only when this is true.
     */
    public boolean compassModeActive = false;
    /**
     * Bound to the main looper, so posted work (location pushes, compass reset) always runs on the
     * main thread whatever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before compassResetTask runs, so 5000 means 5 seconds after the last
     * qualifying drag event or compass tap.
     */
    public int compassResetDelay = 5000;
    /**
     * Applied to both axes on arrival, which puts the map's screen center at the middle of the
     * view.
     */
    public final float mapCenterProportion = 0.5f;
    /**
     * Set true by startNavi, simulateNavi and chooseMultiRoute, and false by stopNavi and on
     * arrival; isNavigation reports only this flag.
     */
    public boolean navigating = false;

    /**
     * Field initializers run before the constructor body, so navigationListener already exists
     * when it is registered here; arrival and route-attach events then come back into this class.
     */
    public PassengerController_V2(Context context) {
        naviManager = new NavigationEasyManager(context);
        naviManager.setNavigationListener(navigationListener);
    }

    /**
     * 获取地图控制实例
     * @return DidiMap
     */
    private DidiMap findDidiMap() {
        // Returns null when no view has been set or the view has no map yet; every caller checks
        // for null before using the result.
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }

    /**
     * Only detaches the overlay from its map; the object is kept, so hasOverlay still returns true
     * and the same overlay can be moved to a new view.
     */
    private void removeNavigationOverlay() {
        if (naviOverlay == null) {
            return;
        }
        naviOverlay.removeFromMap();
    }

    @MainThread
    @Override
    public void addToMap(DidiMap didiMap, boolean visible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Does nothing without an overlay, so createOverlay must run first. Recording the scale
        // level here gives the scale listener a starting point; for example attaching at level 16
        // and then zooming to 14 crosses 15 and enters low-scale mode.
        if (naviOverlay != null) {
            naviOverlay.addToMap(didiMap, visible);
            scaleLevel = didiMap.getCurScaleLevel();
        }
    }

    public String getVersion() {
        return naviManager.getSdkVersion();
    }

    @MainThread
    @Override
    public void arriveDestination() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Also reached from onArriveDestination when the manager reports arrival itself.
        naviManager.markArrivedDestination();
    }

    @MainThread
    @Override
    public void changeNaviDestinationId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // Only resets the manager's session start time; the route and overlay are untouched.
            naviManager.resetSessionStartTime();
        }
    }

    @MainThread
    @Override
    public void chooseMultiRoute(String id) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.chooseMultiRoute(id);
            // Choosing a route marks the controller as navigating even though startNavi has not
            // been called.
            navigating = true;
        }
    }

    @MainThread
    @Override
    public void clearMultiRoute(List<String> ids) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.clearMultiRoute(ids);
        }
    }

    @MainThread
    @Override
    public void clearRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Clears the route in the manager only; the overlay's line is left to the overlay and the
        // manager.
        naviManager.clearRoute();
    }

    @MainThread
    @Override
    public void createOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Removes the previous overlay from its map first, otherwise its line and marker would
        // stay drawn after the field is replaced. The new overlay is not on any map until addToMap
        // is called.
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
        naviOverlay = new NavigationEasyOverlay();
        naviOverlay.setNavigationManager(naviManager);
        // Applies margins that setNavigationLineMargin stored while no overlay existed. The flag
        // is never cleared, so every later createOverlay reapplies the same stored values.
        if (hasPendingLineMargin) {
            naviOverlay.setNavigationLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);
        }
    }

    @MainThread
    @Override
    public Marker getCarMarker() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCarMarker();
        }
        return null;
    }

    @Override
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        // Has no main-thread check, unlike most getters here; returns null when there is no
        // overlay.
        if (naviOverlay != null) {
            return naviOverlay.getCarPosAndTruePolineClearPos();
        }
        return null;
    }

    @Override
    public LatLng getCarPosition() {
        // Checks the main thread although it carries no @MainThread annotation.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCarPosition();
        }
        return null;
    }

    @MainThread
    @Override
    public boolean getCompassMode() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCompassMode();
        }
        return false;
    }

    @MainThread
    @Override
    public long getCurrentRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviManager.getCurrentRouteId();
    }

    @MainThread
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> points4Pan) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(points, points4Pan);
        }
        // Zero is returned when there is no overlay to compute a zoom change from.
        return 0f;
    }

    @MainThread
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getDeltaZoomLevelCurTarget(points);
        }
        return 0f;
    }

    @MainThread
    @Override
    public int getNaviBarHight() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            // Reports 0 when no overlay exists.
            return naviOverlay.getNaviBarHeight();
        }
        return 0;
    }

    @MainThread
    @Override
    public boolean hasOverlay() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // True as soon as createOverlay has run, even after the overlay was removed from the map.
        if (naviOverlay != null) {
            return true;
        }
        return false;
    }

    @MainThread
    @Override
    public boolean isBubbleOutScreen() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isBubbleOutScreen();
        }
        return false;
    }

    @MainThread
    @Override
    public boolean isNavigation() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Reflects this class's flag, not the overlay's own isNavigating state that the scale
        // listener uses.
        return navigating;
    }

    @MainThread
    @Override
    public boolean isNavigationLineNull() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isNavigationLineNull();
        }
        // With no overlay there is no line, so this reports true.
        return true;
    }

    @MainThread
    @Override
    public boolean isOutScreen(LatLng position) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isOutScreen(position);
        }
        return false;
    }

    @MainThread
    @Override
    public void moveToCarPosition(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.moveToCarPosition(points);
        }
    }

    @Override
    public void onLocationChanged(final NavigationGpsDescriptor gps, final int type, final String coordinateType) {
        if (naviManager != null) {
            // Compares thread ids to detect the main thread. On it, the fix is pushed at once;
            // from any other thread it is posted, and posted fixes run in the order they were
            // posted.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                HWLog.log("passengerController", "onLocationChanged : " + gps);
                naviManager.pushGpsLocation(gps, type, coordinateType);
            } else {
                // gps, type and coordinateType are final so the posted runnable can capture them.
                // Nothing is pushed when naviManager is null.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HWLog.log("passengerController", "onLocationChanged : " + gps);
                        naviManager.pushGpsLocation(gps, type, coordinateType);
                    }
                });
            }
        }
    }

    @MainThread
    @Override
    public void onResume() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.onResume();
        }
    }

    @Override
    public void onStatusUpdate(String key, int statusCode, String message) {
        // Passes the status straight to the manager on the caller's thread, with no thread check.
        naviManager.onStateChanged(key, statusCode, message);
    }

    @MainThread
    @Override
    public NavigationPlanDescriptor parseRouteData(PassengerRoute route) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // A static conversion that reads no state of this controller, so it works before an
        // overlay or map view exists.
        return NavigationEasyManager.convertPassengerRoute(route);
    }

    /**
     * Checks only the manager, yet the bytes go to the map through setTrafficEventData, which is a
     * no-op when no map view is set.
     */
    public void sendTrafficEventData(byte[] byteArray) {
        if (naviManager != null) {
            setTrafficEventData(byteArray);
        }
    }

    public final void applyNavigationData(@NonNull NavigationData data) {
        // Returns early when the manager or the data is null. A missing trafficData is passed to
        // updateTrafficStatus as a null list rather than skipped.
        if (naviManager == null || data == null) {
            return;
        }
        naviManager.updateTrafficStatus(data.trafficData == null ? null : data.trafficData.statusList);
    }

    @MainThread
    @Override
    public void removeFromMap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Same effect as removeNavigationOverlay, plus the main-thread check.
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    @MainThread
    @Override
    public void removeLineFromMap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeLineFromMap();
        }
    }

    @MainThread
    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor descriptor) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.replaceCarMarkerBitmap(descriptor);
        }
    }

    @MainThread
    @Override
    public void restoreCarMarkerBitmap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.restoreCarMarkerBitmap();
        }
    }

    @Override
    public boolean restroreHideRoute(String sid) {
        // The misspelled name comes from the interface; it passes to the overlay's
        // restoreHideRoute and returns false without an overlay.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.restoreHideRoute(sid);
        }
        return false;
    }

    @MainThread
    @Override
    public void set3D(boolean is3D) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.set3D(is3D);
        }
    }

    @MainThread
    @Override
    public void setCarAnimateDuration(int time) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateDuration(time);
        }
    }

    @MainThread
    @Override
    public void setCarAnimateEnable(boolean isEnableAnimate) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateEnable(isEnableAnimate);
        }
    }

    @MainThread
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(descriptor);
        }
    }

    @MainThread
    @Override
    public void setCompassMode(boolean compassMode) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCompassMode(compassMode);
        }
    }

    @MainThread
    @Override
    public void setDriverPhoneNumber(String phoneNumber) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // The phone number is handed to the manager's setWrapperUrl unchanged, and dropped if
            // there is no manager.
            naviManager.setWrapperUrl(phoneNumber);
        }
    }

    @Override
    public void setGps4EraseLine(final NavigationGpsDescriptor last4EraseLine) {
        // Has no main-thread check, unlike setIsEraseLine below.
        if (naviOverlay != null) {
            naviOverlay.setGps4EraseLine(last4EraseLine);
        }
    }

    @MainThread
    @Override
    public void setIsEraseLine(boolean isErase) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setIsEraseLine(isErase);
        }
    }

    //////////////////////////交通态势切照///////////////////////////
    public final OnMapScaleChangedListener scaleChangedListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType scaleChangedType) {
            // Reacts only to SCALE_CHANGED events, only when a map view is set, and only while the
            // overlay says it is navigating. Outside navigation scaleLevel is not updated, so it
            // keeps the last value recorded.
            DidiMap map = findDidiMap();
            if (map != null) {
                int curScaleLevel = map.getCurScaleLevel();
                if (scaleChangedType == OnMapScaleChangedListener.ScaleChangedType.SCALE_CHANGED) {
                    if (naviOverlay != null && naviOverlay.isNavigating()) {
                        // 进入导航状态,监听scale变化
                        if (curScaleLevel != 0 // 防止map没有初始化完成的时候是0
                                && scaleLevel != curScaleLevel) {
                            // Only a change that crosses 15 switches mode. For example 15 to 14
                            // enters low-scale mode, 14 to 13 only updates scaleLevel, and 13 to
                            // 15 exits.
                            if (curScaleLevel < 15) {
                                if (scaleLevel >= 15) {
                                    naviOverlay.enterLowScaleMode();
                                }
                            } else {
                                if (scaleLevel < 15) {
                                    naviOverlay.exitLowScaleMode();
                                }
                            }
                            scaleLevel = curScaleLevel;
                        }
                    }
                }
            }
        }
    };

    /**
     * Last scale level seen, starting at 0. The listener above reads it when a scale change fires,
     * not when the listener is created, so declaring it afterward is fine.
     */
    public int scaleLevel = 0;  // 地图级别

    /**
     * 交通经营态势 数据
     */
    @MainThread
    @Override
    public void setTrafficData(NavigationData mapData) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Null data is ignored. Traffic data always goes to naviManager, while event data goes to
        // the map (its checksum bytes) only when hasTraffic is set, even if the array is null.
        if (mapData == null) {
            return;
        }

        // Runs before the event check, so traffic status reaches the manager whether or not
        // hasTraffic is set.
        applyNavigationData(mapData);
        if (mapData.hasTraffic) {
            if (mapData.checksum == null) {
                HWLog.log("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = 0");
            } else {
                HWLog.log("keepnv", "PassengerController_V2 TrafficEvent setTrafficData 调用 size = " + mapData.checksum.length);
            }
            setTrafficEventData(mapData.checksum);
        }
    }

    @Override
    public void setTrafficConvertEnable(boolean enable) {
        // Checks the main thread without the @MainThread annotation; ignored when there is no
        // overlay.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setTrafficConvertEnable(enable);
        }
    }

    @MainThread
    @Override
    public void setMapView(final MapView dMapView) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Takes the overlay off the old map before any listener is moved.
        removeNavigationOverlay();

        // Detaches the touch listener from the old view's first SurfaceView child, so drags on the
        // old view no longer drive the compass timer.
        if (mapView != null) {
            View surfaceViewGL = null;
            for (int i = 0; i < mapView.getChildCount(); i++) {
                View childView = mapView.getChildAt(i);
                if (childView != null) {
                    if (childView instanceof SurfaceView) {
                        surfaceViewGL = childView;
                        break;
                    }
                }
            }

            if (surfaceViewGL != null) {
                surfaceViewGL.setOnTouchListener(null);
            }
        }

        // mapView still holds the old view at this point, so this clears the old map's compass
        // listener.
        DidiMap didiMap = findDidiMap();
        if (didiMap != null) {
            didiMap.setOnCompassClickedListener(null);
        }

        // The overlay is moved to the incoming mapView. The field is then cleared before it is
        // replaced.
        if (mapView != null && dMapView != null && hasOverlay()) {
            // The overlay is re-homed only when both an old and a new view exist and an overlay
            // was created. With no old view, the overlay is not moved here.
            this.updateOverlayView(dMapView);
            mapView = null;
        }

        mapView = dMapView;
        // A null argument leaves the controller with no view and with the old listeners already
        // cleared.
        if (mapView == null) {
            return;
        }

        View surfaceViewGL = null;
        // Only the first SurfaceView child is used. If the view has none, no touch, compass or
        // scale listener is attached.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View childView = mapView.getChildAt(i);
            if (childView != null) {
                if (childView instanceof SurfaceView) {
                    surfaceViewGL = childView;
                    break;
                }
            }
        }

        if (surfaceViewGL != null) {
            surfaceViewGL.setOnTouchListener(mapTouchListener);
            // Reads the map again, now from the new view.
            didiMap = findDidiMap();
            if (didiMap != null) {
                // The cast to DidiMapExt throws ClassCastException if the map does not implement
                // it; the scale listener is added on every call with a view that has a
                // SurfaceView.
                didiMap.setOnCompassClickedListener(compassClickListener);
                ((DidiMapExt) didiMap).addScaleChangeListener(scaleChangedListener);
            }
        }
    }

    @MainThread
    @Override
    public void setMarkerOvelayVisible(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMarkerOverlayVisible(isVisible);
        }
    }

    @MainThread
    @Override
    public void setMultiRoute(NavigationPlanDescriptor select, List<NavigationPlanDescriptor> unSelects) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMultiRoute(select, unSelects);
        }
    }

    @MainThread
    @Override
    public void setMultiRouteClickListener(DidiMap.OnPolylineClickListener onPolylineClickListener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMultiRouteClickListener(onPolylineClickListener);
        }
    }

    @MainThread
    @Override
    public void setNavContext(NavContext navContext) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNavContext(navContext);
        }
    }

    @MainThread
    @Override
    public void setNaviBarHigh(int high, int toDestHigh) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNaviBarHigh(high, toDestHigh);
        }
    }

    @Override
    public void setNavigationLineColor(@ColorInt int color) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineColor(color);
        }
    }

    /**
     * Margins stored while no overlay exists; createOverlay applies them when this flag is set.
     */
    public boolean hasPendingLineMargin = false;
    public int lineMarginLeft = 0;
    public int lineMarginTop = 0;
    public int lineMarginRight = 0;
    public int lineMarginBottom = 0;

    @MainThread
    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // With an overlay present the margins are applied directly and the stored values stay as
        // they were.
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(left, top, right, bottom);
        } else {
            lineMarginLeft = left;
            lineMarginTop = top;
            lineMarginRight = right;
            lineMarginBottom = bottom;
            hasPendingLineMargin = true;
        }
    }

    @Override
    public void setNavigationLineVisible(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineVisible(isVisible);
        }
    }

    @MainThread
    @Override
    public void setNavigationLineWidth(int width) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Widths of zero or less are ignored.
        if (naviOverlay != null && width > 0) {
            naviOverlay.setNavigationLineWidth(width);
        }
    }

    @MainThread
    @Override
    public void setOrder(NavigationExtendInfo orderExtendInfo) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // No null check here, so this needs the manager created by the constructor.
        naviManager.setExtendInfo(orderExtendInfo);
    }

    @MainThread
    @Override
    public void setRoute(NavigationPlanDescriptor cloneDes, boolean isOnline) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The descriptor is cast to NavigationPlanDescriptor_V2, so any other descriptor type
        // throws ClassCastException.
        naviManager.setRoute((NavigationPlanDescriptor_V2) cloneDes, isOnline);
    }

    @MainThread
    @Override
    public void setRouteAttachCallback(AttachRouteCallback callback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Called from onUpdateMapView with each attach result; setting null stops the forwarding.
        routeAttachCallback = callback;
    }

    @Override
    public void setRouteTexture(String iconName, int zIndex) {
        // Has no main-thread check; ignored when there is no overlay.
        if (naviOverlay != null) {
            naviOverlay.setRouteTexture(iconName, zIndex);
        }
    }

    @MainThread
    @Override
    public void setShowNaviBar(boolean isShow) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setShowNaviBar(isShow);
        }
    }

    @Override
    public void setTrafficEventData(byte[] mapData) {
        // Traffic event bytes go to the map itself, not to the overlay, and are dropped when no
        // view or map is available.
        DidiMap didiMap = findDidiMap();
        if (didiMap != null) {
            didiMap.setTrafficEventData(mapData);
        }
    }

    public void setTtsListener(OnNavigationTtsListener ttsListener) {
        // Calls the manager without a null check.
        naviManager.setTtsListener(ttsListener);
    }

    @MainThread
    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setUseDefaultRes(useDefaultRes);
        }
    }


    @MainThread
    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng position, float zoom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.showDefaultPosition(didiMap, position, zoom);
        }
    }

    @MainThread
    @Override
    public void showMapLight(final DidiMap didiMap, final boolean isLightVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Posts even though it already runs on the main thread, so the light setting takes effect
        // on a later loop turn, after this call returns. A null map is checked inside the
        // runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (didiMap != null) {
                    didiMap.setAnnotationShowLight(isLightVisible);
                }
            }
        });
    }

    @Override
    public void showNavigationLineArrow(boolean isVisible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.showNavigationLineArrow(isVisible);
        }
    }

    @MainThread
    @Override
    public void simulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The overlay starts only if the manager exists, but navigating is set true in every case.
        if (naviManager != null) {
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }
        }
        navigating = true;
    }

    @MainThread
    @Override
    public void startNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // Records the reason when the manager or overlay is missing. The flag is still set
            // true, so isNavigation can report true even when nothing started.
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            } else {
                OmegaUtils.trackNavStartFail("PassengerController:naviOverlay == null");
            }
        } else {
            OmegaUtils.trackNavStartFail("PassengerController:naviManager == null");
        }
        navigating = true;
    }

    @MainThread
    @Override
    public void stopNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The flag is cleared even when there is no manager to stop.
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }
        navigating = false;
    }

    @MainThread
    @Override
    public void stopSimulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // Does not touch the overlay or the navigating flag, unlike stopNavi.
            naviManager.stopSimulateNavi();
        }
    }

    @MainThread
    @Override
    public void updateDefaultPosition(LatLng position, float zoom, int duration) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateDefaultPosition(position, zoom, duration);
        }
    }

    @MainThread
    @Override
    public void updateOverlayView(final MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.updateOverlayView(mapView);
        }
    }

    @MainThread
    @Override
    public void zoomToLeftRoute(List<LatLng> mustShowPoints) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(mustShowPoints);
        }
    }

    @MainThread
    @Override
    public void zoomToLeftRoute(List<LatLng> mustShowPoints, List<IMapElement> canShowList) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            // Always passes false as the middle argument to the overlay's three-argument form.
            naviOverlay.zoomToLeftRoute(mustShowPoints, false, canShowList);
        }
    }

    @MainThread
    @Override
    public void zoomToNaviRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    @MainThread
    @Override
    public void updateDefaultPosition(LatLng position, float zoom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            // Uses a fixed duration of 10000 as the third argument of the three-argument overload.
            naviOverlay.updateDefaultPosition(position, zoom, 10000);
        }
    }

    @Override
    public void onLocationChanged(final LatLng position, final int index, final int offset, final float direction) {
        // Same threading rule as the GPS overload: runs at once on the main thread, otherwise
        // posted, and skipped without a manager.
        if (naviManager != null) {
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                HWLog.log("passengerController", "onLocationChanged : " + position + " ,index=" + index + ",offset=" + offset);
                naviManager.updateAttachedPoint(position, index, offset, direction);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HWLog.log("passengerController",
                                "onLocationChanged : " + position + " ,index=" + index + ",offset=" + offset);
                        naviManager.updateAttachedPoint(position, index, offset, direction);
                    }
                });
            }
        }
    }

    //-----判断触摸地图
    public View.OnTouchListener mapTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // DOWN resets the count and each MOVE adds one; other actions such as UP leave it
            // unchanged.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }
            // Fires from the third MOVE on: DOWN gives 0, then MOVE gives 1, 2, 3, and at 3 the
            // rule applies and repeats for every further move. Each time, compass mode is read
            // again before assist mode is turned off.
            if (touchCount > 2) {
                if (hasOverlay()) {
                    compassModeActive = getCompassMode();
                    setAsistCompassMode(false);
                    // Removing before posting keeps only one reset pending, so the 5-second delay
                    // restarts at the last qualifying move.
                    mainHandler.removeCallbacks(compassResetTask);
                    mainHandler.postDelayed(compassResetTask, compassResetDelay);
                }
            }
            // Returning false leaves the event unconsumed, so the map still handles the gesture.
            return false;
        }
    };

    /**
     * Has no main-thread check; does nothing without an overlay.
     */
    public void setAsistCompassMode(boolean compassMode) {
        if (naviOverlay != null) {
            naviOverlay.setAssistCompassMode(compassMode);
        }
    }

    public Runnable compassResetTask = new Runnable() {
        @Override
        public void run() {
            // The reset turns assist compass mode back on only if an overlay still exists and
            // compass mode was on when the drag or tap was recorded.
            if (!hasOverlay()) {
                return;
            }

            if (!compassModeActive) {
                return;
            }

            setAsistCompassMode(true);
        }
    };

    public DidiMap.OnCompassClickedListener compassClickListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            // A compass tap follows the same rule as a drag: it records compass mode, turns assist
            // mode off and restarts the delayed reset.
            if (hasOverlay()) {
                compassModeActive = getCompassMode();
                setAsistCompassMode(false);
                mainHandler.removeCallbacks(compassResetTask);
                mainHandler.postDelayed(compassResetTask, compassResetDelay);
            }
        }
    };

    public AttachRouteCallback routeAttachCallback;

    public OnNavigationListener navigationListener = new OnNavigationListenerAdapter() {

        /**
         * 到达目的地回调
         * @param eventBackInfo 事件内容
         */
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo eventBackInfo) {
            // Resets the screen center to the middle on arrival, except when the navigation log
            // level is VERBOSE.
            DidiMap naviMap = findDidiMap();
            if (naviMap != null && NavigationConfiguration.logLevel != Log.VERBOSE) {
                naviMap.setMapScreenCenterProportion(mapCenterProportion,
                        mapCenterProportion);
            }
            // The flag is cleared first. The manager is then marked as arrived through
            // arriveDestination, and the route line is taken off the map while the overlay itself
            // is kept.
            navigating = false;
            arriveDestination();
            removeLineFromMap();
        }

        @Override
        public void onUpdateMapView(String naviName,
                                       NavigationAttachResult attachResult,
                                       NavigationEventDescriptor naviInfoList) {
            // Only the attach result is forwarded; naviName and naviInfoList are not used here.
            if (routeAttachCallback != null) {
                routeAttachCallback.onRouteAttach(attachResult);
            }
        }
    };
}
