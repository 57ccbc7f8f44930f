/*
 * Relays AMap navigation events to JavaScript callbacks that the host sets through the setter
 * methods, and converts computed routes into DDRouteInfo lists for the route result callback. The
 * route callback gets CALCULATE_DRIVE_ROUTE_SUCCESS with a non-empty list, or
 * CALCULATE_DRIVE_ROUTE_FAILED with an empty string. onCalculateRouteSuccess stores the returned
 * route ids in the RouteManager singleton. onSelectRouteId stores the selected index there and
 * reads the matching id back, so it relies on a successful calculation having run first. Location
 * and traffic events are passed on to an optional TBTLightNavigatorManager. The static HMXAMapView
 * flags decide whether a route calculation or a route selection is reported.
 */
package com.didi.ph.amp.navi;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.amp.HMXAMapView;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.model.DDNaviInfo;
import com.didi.ph.amp.model.DDNaviLink;
import com.didi.ph.amp.model.DDNaviStep;
import com.didi.ph.amp.model.DDRouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DDNaviListener extends AbsMapNaviListener {
    /**
     * Status code passed as the first argument of the route result callback, paired with an empty
     * string.
     */
    private static final int CALCULATE_DRIVE_ROUTE_FAILED = -1;
    /**
     * Status code passed with a non-empty List of DDRouteInfo.
     */
    private static final int CALCULATE_DRIVE_ROUTE_SUCCESS = 0;
    /**
     * Receives (1, DDNaviInfo) on every navigation info update.
     */
    private JSCallback mNaviDataCallBack;
    private JSCallback mArriveDestinationCallback;
    private JSCallback mGpsStatusCallBack;
    // 导航文字回调
    private JSCallback mNavigationTextCallBack;
    // 路径回调
    private JSCallback mRouteResultCallBack;
    // 重新算路回调
    private JSCallback mReCalculateDriveRouteCallback;
    // 拥堵重新算路回调
    private JSCallback mReCalculateRouteForTrafficJamCallback;
    /**
     * Used only to get the AMapNavi instance when reading computed paths.
     */
    private Context mContext;

    public DDNaviListener(Context context) {
        mContext = context;
    }

    /**
     * Optional; while null, location changes and traffic updates are not forwarded anywhere.
     */
    private TBTLightNavigatorManager mNavigatorManager;

    public void setNavigatorManager(TBTLightNavigatorManager manager) {
        mNavigatorManager = manager;
    }
    @Override
    public void onArriveDestination() {
        super.onArriveDestination();
        if (mArriveDestinationCallback != null) {
            mArriveDestinationCallback.call();
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        super.onCalculateRouteFailure(aMapCalcRouteResult);
        if (mRouteResultCallBack != null) {
            mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_FAILED, "");
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        super.onCalculateRouteSuccess(aMapCalcRouteResult);
        // With isGotoAMapNavi false and isGotoShowRoute true, a successful calculation is reported
        // as a failure and returns early, so route ids are not stored and the navigator manager
        // gets no traffic update.
        if (!HMXAMapView.isGotoAMapNavi && HMXAMapView.isGotoShowRoute) {
            if (mRouteResultCallBack != null) {
                mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_FAILED, "");
            }
            return;
        }
        // Without a route callback the conversion is skipped entirely, but the traffic update at
        // the end still runs.
        if (mRouteResultCallBack != null) {
            int[] routeid = aMapCalcRouteResult.getRouteid();
            // Kept so onSelectRouteId can turn a selected index back into a route id; the array
            // reference itself is stored.
            RouteManager.get().setRouteIds(routeid);
            HashMap<Integer, AMapNaviPath> naviPaths = null;
            // An AMapException is swallowed and leaves naviPaths null, which sends control into
            // the single-path fallback below.
            try {
                naviPaths =
                    AMapNavi.getInstance(mContext).getNaviPaths();
            } catch (AMapException e) {}
            AMapNaviPath naviPath = null;
            List<DDRouteInfo> ddRouteInfos = new ArrayList<>();
            // Fallback used when the multi-path map is missing or empty: only the current single
            // path is reported.
            if (naviPaths == null || naviPaths.size() == 0) {
                try {
                    naviPath = AMapNavi.getInstance(mContext).getNaviPath();
                } catch (AMapException e) {}
                // The id is reported only when exactly one id came back; for example routeid {12}
                // gives "12", while {12, 13} or null gives "-1".
                int routdId = -1;
                if (routeid != null && routeid.length == 1) {
                    routdId = routeid[0];
                }
                if (naviPath != null) {
                    int allLength = naviPath.getAllLength();
                    int allTime = naviPath.getAllTime();
                    int tollCost = naviPath.getTollCost();
                    List<AMapNaviStep> steps = naviPath.getSteps();
                    String labels = naviPath.getLabels();
                    int stepsCount = naviPath.getStepsCount();
                    List<DDNaviStep> ddNaviSteps = new ArrayList<>();
                    // Each step keeps its length and the road name of each of its links, in path
                    // order.
                    for (AMapNaviStep step : steps) {
                        List<AMapNaviLink> links = step.getLinks();
                        int length = step.getLength();
                        List<DDNaviLink> ddNaviLinks = new ArrayList<>();
                        // The step is added before its link list is filled; the inner loop fills
                        // the same list object, so the step still ends up with every link.
                        ddNaviSteps.add(new DDNaviStep(ddNaviLinks, length));
                        for (AMapNaviLink link : links) {
                            ddNaviLinks.add(new DDNaviLink(link.getRoadName()));
                        }
                    }
                    // Coordinates are copied into DDLatLng as latitude and longitude pairs.
                    List<NaviLatLng> coordList = naviPath.getCoordList();
                    List<DDLatLng> latLngs = new ArrayList<>();
                    for (NaviLatLng latLng : coordList) {
                        latLngs.add(new DDLatLng(latLng.getLatitude(), latLng.getLongitude()));
                    }
                    DDRouteInfo ddRouteInfo = new DDRouteInfo(
                        String.valueOf(routdId), allTime, allLength, latLngs,
                        tollCost, labels, stepsCount, ddNaviSteps);
                    ddRouteInfos.add(ddRouteInfo);
                }
                // Here the list holds at most one route; it is empty when getNaviPath threw or
                // returned null.
                if (ddRouteInfos.size() != 0) {
                    mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_SUCCESS, ddRouteInfos);
                } else {
                    mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_FAILED, "");
                }
                // Notified here because the return below skips the notification at the end of the
                // method.
                if (mNavigatorManager != null) {
                    mNavigatorManager.onTrafficStatusUpdate();
                }
                return;
            }
            // Routes are added in the order of routeid; an id with no entry in the map is skipped,
            // e.g. ids {5, 7} with only 7 present give one route with id "7".
            for (int i = 0; i < routeid.length; i++) {
                int id = routeid[i];
                AMapNaviPath aMapNaviPath = naviPaths.get(id);
                if (aMapNaviPath == null) {
                    continue;
                }
                int allLength = aMapNaviPath.getAllLength();
                int allTime = aMapNaviPath.getAllTime();
                int tollCost = aMapNaviPath.getTollCost();
                List<AMapNaviStep> steps = aMapNaviPath.getSteps();
                int stepsCount = aMapNaviPath.getStepsCount();
                String labels = aMapNaviPath.getLabels();
                List<DDNaviStep> ddNaviSteps = new ArrayList<>();
                for (AMapNaviStep step : steps) {
                    List<AMapNaviLink> links = step.getLinks();
                    int length = step.getLength();
                    List<DDNaviLink> ddNaviLinks = new ArrayList<>();
                    ddNaviSteps.add(new DDNaviStep(ddNaviLinks, length));
                    for (AMapNaviLink link : links) {
                        ddNaviLinks.add(new DDNaviLink(link.getRoadName()));
                    }
                }
                List<NaviLatLng> coordList = aMapNaviPath.getCoordList();
                List<DDLatLng> latLngs = new ArrayList<>();
                for (NaviLatLng latLng : coordList) {
                    latLngs.add(new DDLatLng(latLng.getLatitude(), latLng.getLongitude()));
                }
                DDRouteInfo ddRouteInfo = new DDRouteInfo(
                    String.valueOf(id), allTime, allLength, latLngs,
                    tollCost, labels, stepsCount, ddNaviSteps);
                ddRouteInfos.add(ddRouteInfo);
            }
            // Reported as a failure when none of the returned ids had a path in the map.
            if (ddRouteInfos.size() != 0) {
                mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_SUCCESS, ddRouteInfos);
            } else {
                mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_FAILED, "");
            }
        }
        // Runs after every successful calculation that gets past the flag check, whether or not a
        // route callback is set.
        if (mNavigatorManager != null) {
            mNavigatorManager.onTrafficStatusUpdate();
        }
    }

    @Override
    public void onGetNavigationText(String s) {
        super.onGetNavigationText(s);
        if (mNavigationTextCallBack != null) {
            mNavigationTextCallBack.call(s);
        }
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
        super.onGpsOpenStatus(b);
        if (mGpsStatusCallBack != null) {
            mGpsStatusCallBack.call(b);
        }
    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {

    }

    /**
     * Each location fix is handed to the navigator manager with false as the second argument.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        super.onLocationChange(location);
        if (mNavigatorManager != null) {
            mNavigatorManager.updateCurrentLocation(location, false);
        }
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        super.onNaviInfoUpdate(naviInfo);
        if (mNaviDataCallBack != null) {
            // A new DDNaviInfo is built for each update; only remaining distance and time, icon
            // type, next road name and current-step remaining distance are copied.
            DDNaviInfo ddNaviInfo = new DDNaviInfo();
            ddNaviInfo.remainDistance = naviInfo.getPathRetainDistance();
            ddNaviInfo.remainTime = naviInfo.getPathRetainTime();
            ddNaviInfo.iconType = naviInfo.getIconType();
            ddNaviInfo.nextRoadName = naviInfo.getNextRoadName();
            ddNaviInfo.curStepRetainDistance = naviInfo.getCurStepRetainDistance();
            // 1 when HMXAMapView.isGotoAMapNavi is set, otherwise 0.
            ddNaviInfo.professionalNavi = HMXAMapView.isGotoAMapNavi ? 1 : 0;
            mNaviDataCallBack.call(1, ddNaviInfo);
        }
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        // Raised for a recalculation caused by a traffic jam, kept apart from the yaw case below
        // so that JS can tell the two apart.
        super.onReCalculateRouteForTrafficJam();
        if (mReCalculateRouteForTrafficJamCallback != null) {
            mReCalculateRouteForTrafficJamCallback.call();
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {
        super.onReCalculateRouteForYaw();
        // A recalculation after leaving the route goes to its own callback; neither callback
        // carries any arguments.
        if (mReCalculateDriveRouteCallback != null) {
            mReCalculateDriveRouteCallback.call();
        }
    }

    /**
     * 选择第几条路线
     *
     * @param index
     *            路线索引
     */
    @Override
    public void onSelectRouteId(final int index) {
        // The index is stored even when nothing is reported below, so later reads of
        // getSelectIndex see it.
        RouteManager.get().setSelectIndex(index);
        // Reports only under the flag combination opposite to the one rejected in
        // onCalculateRouteSuccess, and only when a route callback is set.
        if (HMXAMapView.isGotoAMapNavi && !HMXAMapView.isGotoShowRoute && mRouteResultCallBack != null) {
            // Requires setRouteIds to have stored a non-null array longer than index; otherwise
            // this lookup throws.
            int id = RouteManager.get().getRouteIds()[RouteManager.get().getSelectIndex()];
            HashMap<Integer, AMapNaviPath> naviPaths = null;
            try {
                naviPaths = AMapNavi.getInstance(mContext).getNaviPaths();
            } catch (AMapException e) {
            }
            // mRouteResultCallBack was null-checked when this path was entered.
            if (naviPaths == null) {
                mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_FAILED, "");
                return;
            }
            // Only the selected route is reported, as a one-element list; an id missing from the
            // map gives the failure code.
            AMapNaviPath aMapNaviPath = naviPaths.get(id);
            List<DDRouteInfo> ddRouteInfos = new ArrayList<>();
            if (aMapNaviPath != null) {
                int allLength = aMapNaviPath.getAllLength();
                int allTime = aMapNaviPath.getAllTime();
                int tollCost = aMapNaviPath.getTollCost();
                List<AMapNaviStep> steps = aMapNaviPath.getSteps();
                int stepsCount = aMapNaviPath.getStepsCount();
                String labels = aMapNaviPath.getLabels();
                List<DDNaviStep> ddNaviSteps = new ArrayList<>();
                for (AMapNaviStep step : steps) {
                    List<AMapNaviLink> links = step.getLinks();
                    int length = step.getLength();
                    List<DDNaviLink> ddNaviLinks = new ArrayList<>();
                    ddNaviSteps.add(new DDNaviStep(ddNaviLinks, length));
                    for (AMapNaviLink link : links) {
                        ddNaviLinks.add(new DDNaviLink(link.getRoadName()));
                    }
                }
                List<NaviLatLng> coordList = aMapNaviPath.getCoordList();
                List<DDLatLng> latLngs = new ArrayList<>();
                for (NaviLatLng latLng : coordList) {
                    latLngs.add(new DDLatLng(latLng.getLatitude(), latLng.getLongitude()));
                }
                DDRouteInfo ddRouteInfo = new DDRouteInfo(String.valueOf(id), allTime, allLength,
                    latLngs, tollCost, labels, stepsCount, ddNaviSteps);
                ddRouteInfos.add(ddRouteInfo);
            }
            if (ddRouteInfos.size() != 0) {
                mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_SUCCESS, ddRouteInfos);
            } else {
                mRouteResultCallBack.call(CALCULATE_DRIVE_ROUTE_FAILED, "");
            }
        }
    }

    @Override
    public void onStopNavi() {

    }

    /**
     * 更新交通情况
     */
    @Override
    public void onTrafficStatusUpdate() {
        // The engine's traffic update is forwarded unchanged; onCalculateRouteSuccess also
        // triggers the same manager call.
        super.onTrafficStatusUpdate();
        if (mNavigatorManager != null) {
            mNavigatorManager.onTrafficStatusUpdate();
        }
    }

    /**
     * This and the empty overrides below forward nothing; none of them has a callback or calls the
     * superclass.
     */
    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onSuggestChangePath(long oldUDID, long newUDID, int srcType, String msg) {

    }

    @Override
    public void onUpdateGpsSignalStrength(int i) {

    }

    @Override
    public void onUpdateNaviPath() {

    }

    @Override
    public void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {

    }

    @Override
    public void updateBackupPath(NaviPath[] naviPaths) {

    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfos) {

    }

    /**
     * Each setter replaces any earlier callback; passing null stops that event from being
     * forwarded.
     */
    public void setArriveDestinationCallback(JSCallback callback) {
        mArriveDestinationCallback = callback;
    }

    public void setGpsStatusCallBack(JSCallback callback) {
        mGpsStatusCallBack = callback;
    }

    public void setNaviDataCallBack(JSCallback callback) {
        mNaviDataCallBack = callback;
    }

    public void setNavigationTextCallBack(
        JSCallback callback) {
        mNavigationTextCallBack = callback;
    }

    public void setReCalculateDriveRouteCallback(JSCallback callback) {
        mReCalculateDriveRouteCallback = callback;
    }

    public void setReCalculateRouteForTrafficJamCallback(
        JSCallback callback) {
        mReCalculateRouteForTrafficJamCallback = callback;
    }

    /**
     * The same callback is shared by onCalculateRouteFailure, onCalculateRouteSuccess and
     * onSelectRouteId, so its first argument is always one of the two status codes.
     */
    public void setRouteResultCallback(JSCallback callback) {
        mRouteResultCallBack = callback;
    }
}
