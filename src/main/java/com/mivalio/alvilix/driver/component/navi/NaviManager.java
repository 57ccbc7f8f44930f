package com.mivalio.alvilix.driver.component.navi;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.didichuxing.omega.sdk.common.record.Event;
import com.google.gson.Gson;
import com.mivalio.android.map.model.LatLng;
import com.mivalio.android.map.util.ListenerDispatcher;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.logic.setting.SettingsStore;
import com.mivalio.alvilix.driver.ui.base.BaseFragment;
import com.mivalio.alvilix.driver.util.CollectionUtil;
import com.mivalio.alvilix.driver.util.CoordUtil;
import com.mivalio.alvilix.driver.util.DeviceUtil;
import com.mivalio.alvilix.driver.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static facade over the shared AMapNavi instance. The running flag, listeners and cached paths
 * are all process-wide static state.
 */
public class NaviManager {

    private static final String TAG = "NAVI_Manager";

    private static final int ROUTE_REQUEST_CODE = 100001;

    private static boolean naviRunning;

    /**
     * Static, so a listener added here stays registered until it is removed or the listeners are
     * cleared.
     */
    private static ListenerDispatcher<NaviListener> listenerHolder = new ListenerDispatcher<>(new DefaultNaviListener());

    public static void addListener(NaviListener naviListener) {
        listenerHolder.addListener(naviListener);
    }

    public static void removeListener(NaviListener naviListener) {
        listenerHolder.removeListener(naviListener);
    }

    public static void clearListeners() {
        PLog.d(TAG, "Clean listeners.");
        listenerHolder.clean();
    }

    public static void clearOtherListeners(NaviListener... listeners) {
        PLog.d(TAG, "Clean other listeners.");
        listenerHolder.cleanOthers(listeners);
    }

    private static boolean dispatcherRegistered;

    /**
     * The navigator, which hands its calls to the listeners here (registered once). It refuses
     * until the driver has agreed to the map's privacy terms.
     */
    public static AMapNavi getNavi() {
        AMapNavi navi;
        try {
            navi = AMapNavi.getInstance(App.getContext());
        } catch (AMapException e) {
            throw new IllegalStateException("Navigator unavailable", e);
        }
        synchronized (NaviManager.class) {
            if (!dispatcherRegistered) {
                navi.addAMapNaviListener(listenerHolder.getDispatcher());
                dispatcherRegistered = true;
            }
        }
        return navi;
    }

    /**
     * Returns true only when the navigator holds a computed path and an end point is given. It
     * does not check that the path ends at endPoint.
     */
    public static boolean isRouteValid(LatLng endPoint) {
        AMapNaviPath naviPath = getNaviPath();
        if (naviPath == null) {
            PLog.d(TAG, "NaviPath not exists, route not success.");
            return false;
        }

        if (endPoint == null) {
            PLog.d(TAG, "Destination not exists, route not success.");
            return false;
        }
        return true;
    }

    /**
     * Console orders subscribe the listener and every other order unsubscribes it. Calling this
     * again after the order type changes brings the registration back in step.
     */
    public static void registerListener(NaviListener listener) {
        boolean isConsoleOrder = SettingsStore.isConsoleOrder();
        if (isConsoleOrder) {
            addListener(listener);
        } else {
            removeListener(listener);
        }
    }

    /**
     * If the SDK conversion throws, the strategy falls back to 4, so callers always get a value.
     */
    public static int getStrategy(boolean congestion) {
        int strategy = 4;
        try {
            // 最后一个参数为true时代表多路径，否则代表单路径
            strategy = getNavi().strategyConvert(false, false, false, false, congestion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strategy;
    }

    /**
     * The current location is the preferred start. The order's start coordinates are used only
     * when that location is not valid. Returns false without routing if the start or the order's
     * end is not valid.
     */
    public static boolean calculateRouteForOrder(@NonNull Order order, boolean congestion) {
        LatLng startRoutePoint = AppState.getCurrentLocation();
        if (!CoordUtil.isValidLatLng(startRoutePoint)) {
            startRoutePoint = new LatLng(order.startLat, order.startLng);
        }

        if (!CoordUtil.isValidLatLng(startRoutePoint) || !CoordUtil.isValidCoordinate(order.endLat, order.endLng)) {
            PLog.d(TAG, "[driveRoutesForOrder] failed");
            return false;
        }

        return calculateDriveRoute2(startRoutePoint, new LatLng(order.endLat, order.endLng), congestion);
    }

    /**
     * Stops any running navigation first. It then requests a drive route with one start, one end
     * and no waypoints.
     */
    public static boolean calculateDriveRoute2(@NonNull LatLng startRoutePoint,
                                               @NonNull LatLng endRoutePoint,
                                               boolean congestion) {
        PLog.d(TAG, "[calculateDriveRoute] start: " + startRoutePoint + ", end：" + endRoutePoint);

        List<NaviLatLng> startRoutePoints = new ArrayList<>(1);
        startRoutePoints.add(startRoutePoint.toNaviLatLng());

        List<NaviLatLng> endRoutePoints = new ArrayList<>(1);
        endRoutePoints.add(endRoutePoint.toNaviLatLng());

        stopNavi();

        boolean result = getNavi().calculateDriveRoute(startRoutePoints, endRoutePoints, null, getStrategy(congestion));

        return result;
    }

    /**
     * The task is subscribed before the route request so it cannot miss a callback. On each early
     * failure it is unsubscribed and told of failure with code 0, so it does not wait for a
     * result.
     */
    private static void queryRoute(NaviRouteTask naviRouteTask, boolean congestion) {
        addListener(naviRouteTask);

        Order order = AppState.getOrder();
        if (order == null) {
            PLog.e(TAG, "queryRoute failed, order is null.");

            removeListener(naviRouteTask);
            naviRouteTask.onCalculateRouteFailure(0);
            return;
        }

        boolean calculateSuccess = calculateRouteForOrder(order, congestion);
        if (!calculateSuccess) {
            removeListener(naviRouteTask);
            naviRouteTask.onCalculateRouteFailure(0);
        }
    }

    private static Map<Integer, AMapNaviPath> naviPaths;

    /**
     * With needNaviPaths set, the SDK's full path map is cached. Otherwise a one-entry map keyed
     * -1 holds the current path, which is null when no route exists.
     */
    static void updateNaviPaths(boolean needNaviPaths) {
        Map<Integer, AMapNaviPath> paths = null;
        if (needNaviPaths) {
            paths = NaviManager.getNavi().getNaviPaths();
        } else {
            paths = new HashMap<>();
            paths.put(-1, getNaviPath());
        }
        naviPaths = paths;
    }

    /**
     * Null until updateNaviPaths has run at least once.
     */
    public static Map<Integer, AMapNaviPath> getNaviPaths2() {
        return naviPaths;
    }

    public static void calculateRoute(BaseFragment baseFragment,
                                      RouteScene routeScene,
                                      int initStatus,
                                      NaviListener naviListener) {
        calculateRoute(baseFragment, routeScene, initStatus, 1001, naviListener);
    }

    /**
     * Does nothing while the fragment has no activity. The loading dialog is shown before the
     * query starts. Every scene except NAVI_RETRY routes with congestion enabled and passes true
     * to the task; a retry passes false for both.
     */
    public static void calculateRoute(BaseFragment baseFragment,
                                      RouteScene routeScene,
                                      int initStatus,
                                      int requestCode,
                                      NaviListener naviListener) {
        Activity activity = baseFragment.getActivity();
        if (activity == null) {
            return;
        }

        UiUtils.showLoading(baseFragment.getFragmentManager(), true);
        queryRoute(new NaviRouteTask(activity, routeScene, initStatus, baseFragment, requestCode, naviListener, !RouteScene.NAVI_RETRY.equals(routeScene)), !RouteScene.NAVI_RETRY.equals(routeScene));
    }

    public static boolean isNaviRunning() {
        return naviRunning;
    }

    public static void setNaviRunning(boolean running) {
        naviRunning = running;
    }

    public static void setScreenAlwaysBright(boolean alwaysBright) {
        AMapNavi mAMapNavi = getNavi();
        mAMapNavi.getNaviSetting().setScreenAlwaysBright(alwaysBright);
    }

    /**
     * Requires a computed path; without one it logs and returns without starting. Emulator mode at
     * speed 40 runs only in debug builds with emulator navigation enabled, otherwise GPS is used.
     * The path is reported only after start.
     */
    public static void startNavi2() {
        if (getNaviPath() == null) {
            PLog.e(TAG, "Start navigation failed.", new IllegalStateException("Path not exists"));
            return;
        }

        if (DeviceUtil.isDebug && DeviceUtil.isEmulatorNaviEnabled()) {
            PLog.i(TAG, "Start navigation, type = EMULATOR");
            getNavi().setEmulatorNaviSpeed(40);
            getNavi().startNavi(NaviType.EMULATOR);
        } else {
            PLog.i(TAG, "Start navigation, type = GPS");
            getNavi().startNavi(NaviType.GPS);
        }

        reportNaviPath();
    }

    public static void stopNavi() {
        PLog.i(TAG, "Stop navigation.");
        getNavi().stopNavi();
    }

    public static AMapNaviPath getNaviPath() {
        return getNavi().getNaviPath();
    }

    /**
     * Sends the current path summary as a tracking event. With no path, the event is still sent,
     * carrying "{}".
     */
    private static void reportNaviPath() {
        Map<String, Object> info = new HashMap<>();
        AMapNaviPath naviPath = getNaviPath();

        if (naviPath != null) {
            List<NaviLatLng> mNaviLatLngList = naviPath.getCoordList();
            info.put("AllTime", naviPath.getAllTime());
            info.put("AllLength", naviPath.getAllLength());

            if (!CollectionUtil.isEmpty(mNaviLatLngList)) {
                List<String> list = new ArrayList<>();
                NaviLatLng previous = null;
                // Only consecutive duplicate points are dropped, so A, A, B, A becomes A, B, A.
                for (NaviLatLng latLng : mNaviLatLngList) {
                    if (previous == null) {
                        // Locale.CHINA keeps '.' as the decimal separator. Six decimals give, for
                        // example, "39.908823,116.397470".
                        list.add(String.format(Locale.CHINA, "%.6f,%.6f", latLng.getLatitude(), latLng.getLongitude()));
                    } else if (previous.getLatitude() != latLng.getLatitude() || previous.getLongitude() != latLng.getLongitude()) {
                        list.add(String.format(Locale.CHINA, "%.6f,%.6f", latLng.getLatitude(), latLng.getLongitude()));
                    }
                    previous = latLng;
                }

                info.put("CoordList", list);
            }

            List<AMapNaviStep> mNaviSteps = naviPath.getSteps();
            List<String> routeNames = new ArrayList<>();
            // Road names are kept in first-seen order, skipping empty names and repeats.
            for (AMapNaviStep aMapNaviStep : mNaviSteps) {
                List<AMapNaviLink> aMapNaviLinks = aMapNaviStep.getLinks();
                for (AMapNaviLink aMapNaviLink : aMapNaviLinks) {
                    if (!TextUtils.isEmpty(aMapNaviLink.getRoadName()) && !routeNames.contains(aMapNaviLink.getRoadName())) {
                        routeNames.add(aMapNaviLink.getRoadName());
                    }
                }
            }

            info.put("RouteNames", routeNames);
        }

        String infoJson = new Gson().toJson(info);
        PLog.i(TAG, "NaviPath:" + infoJson);
        Event event = EventTracker.createEvent("dest_d_x_map_navi_path_sw");
        event.putAttr("NaviPath", infoJson);
        event.putAttr("oid", AppState.getOrderId());
        event.putAttr("driverState", AppState.getState());
        EventTracker.trackEvent(event);
    }

    public enum RouteScene {
        ROUTE_PREVIEW, // 预览路径
        ROUTE_SELECT, // 选择路径
        NAVI_RETRY, // 导航中重新规划路径
    }
}
