/*
 * Adapts a Route to the NavigationPlanDescriptor interface. Most getters read one Route field or
 * method and fall back to null, 0, -1, "" or false when route is null. Callers can also store side
 * state: an extras map, a recommendation message, a route strategy, and an attached
 * OnNavigationPlanner. When that planner is attached and NavigationWrapperUtil_V2 has a log path,
 * getRoutePoints and getWayPoints are answered by the planner instead of the route.
 * getFutureTraffic builds its descriptor by filling an HH:mm arrival time into the route's toast
 * text.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.data.RouteState;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;
import com.didi.navi.outer.navigation.FutureTrafficDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnNavigationPlanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationPlanDescriptor_V2 implements NavigationPlanDescriptor {

    /**
     * This is a free-form bag filled by putExtra. A repeated key replaces the earlier value, and
     * getExtra returns null for a key that was never stored.
     */
    public Map<String, Object> extras = new HashMap<>();

    /**
     * It is returned by getRouteDescription; getRouteRecommendMsg does not read it and returns
     * null.
     */
    public String recommendMsg;
    public RouteStrategy routeStrategy;

    /**
     * Wraps a SWIG void pointer so that its raw native address can be handed out as a long through
     * cPtr.
     */
    public static class NativePointer extends SWIGTYPE_p_void {

        public final long cPtr;

        public NativePointer(SWIGTYPE_p_void other) {
            // other is typed as the base class, so this call binds to the base class's static
            // getCPtr rather than to the NativePointer overload below.
            this.cPtr = getCPtr(other);
        }

        public static long getCPtr(NativePointer obj) {
            return obj.cPtr;
        }
    }

    /**
     * Exposes one destination's state through the wrapper interface. A null state gives -1 for
     * every numeric getter and false for isArrived.
     */
    public static class DestinationStateWrapper implements NavigationWrapper.DestinationState {
        public RouteState.InnerDestinationState state;

        public DestinationStateWrapper(RouteState.InnerDestinationState state) {
            this.state = state;
        }

        @Override
        public int getStatus() {
            if (state != null) {
                return state.getDestId();
            } else {
                return -1;
            }
        }

        @Override
        public int getDistanceLeft() {
            if (state != null) {
                return state.getDistance();
            } else {
                return -1;
            }
        }

        @Override
        public int getTimeLeft() {
            if (state != null) {
                return state.getRemainingTime();
            } else {
                return -1;
            }
        }

        /**
         * Arrival is reported from the state's expired flag.
         */
        @Override
        public boolean isArrived() {
            if (state != null) {
                return state.isExpired();
            }
            return false;
        }
    }

    public final Route route;

    /**
     * route may be null, and most getters below check for that before reading it.
     */
    public NavigationPlanDescriptor_V2(Route route) {
        this.route = route;
    }

    public void putExtra(@NonNull String k, @NonNull Object v) {
        extras.put(k, v);
    }

    public Object getExtra(@NonNull String v) {
        return extras.get(v);
    }

    public void setRecommendMsg(String recommendMsg) {
        this.recommendMsg = recommendMsg;
    }

    public void setRouteStrategy(RouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    @Override
    public String getRouteRecommendMsg() {
        return null;
    }

    public RouteStrategy getRouteStrategy() {
        return routeStrategy;
    }

    /**
     * Returns an empty string rather than null when there is no route, so callers can concatenate
     * the result without a check.
     */
    public String getKeyRoadName() {
        if(route == null){
            HWLog.log("navsdk", "keyRoadName route==null");
            return "";
        }
        return route.getNavDesc();
    }

    @Override
    public String getRouteDescription() {
        return recommendMsg;
    }

    @Override
    public long getDuration() {
        if(route != null){
            return route.timestamp;
        }
        return 0;
    }

    @Override
    public ArrayList<ToastInfo> getToastInfoList() {
        if (route == null) {
            return null;
        }
        return route.toastInfos;
    }

    @Override
    public NavigationWrapper.DestinationState getDestinationState(int dest) {
        if (route == null) {
            return null;
        }
        // A new wrapper is built on each call. If the destination lookup yields null, the wrapper
        // answers -1 and false.
        return new DestinationStateWrapper(route.getState().getDestination(dest));
    }

    @Override
    public NavigationWrapper.DestinationState getCurrentDestinationState() {
        if (route == null) {
            return null;
        }
        return new DestinationStateWrapper(route.getState().getDefaultState());
    }

    @Override
    public int getCurrentSegment() {
        if (route == null) {
            return 0;
        }
        return route.getCurrentIndex();
    }

    @Override
    public LatLng getCurrentLocation() {
        if (route == null) {
            return null;
        }
        if (route.originPoint != null) {
            return new LatLng(route.originPoint);
        }
        return null;
    }

    @Override
    public String getAvoidEventId() {
        if (route == null) {
            return null;
        }
        return route.getRouteTag();
    }

    @Override
    public int getTrafficEventCount() {
        if (route == null) {
            return -1;
        }
        // Reports the route's current index, with -1 as the no-route value.
        return route.getCurrentIndex();
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // Both conditions are needed: an attached planner is ignored while the log path is empty,
        // and the route's own points are used instead.
        if (routeProxy != null && !StringUtil.isEmpty(NavigationWrapperUtil_V2.logPath)) {
            HWLog.log("hw", "NavigationPlanDescriptor getRoutePoints proxy");
            return routeProxy.getRoutePoints();
        }
        if (route == null) {
            return null;
        }
        // Each non-null via point is copied and null entries are skipped, so [A, null, B] gives
        // [A', B']. A missing or empty list gives null rather than an empty list.
        ArrayList<LatLng> points = route.viaPoints;
        if (points == null) {
            return null;
        }
        int numPoints = points.size();
        if (numPoints == 0) {
            return null;
        }
        List<LatLng> latLngPoints = new ArrayList<LatLng>(numPoints);
        for (int i = 0; i < numPoints; i++) {
            LatLng point = points.get(i);
            if (point != null) {
                latLngPoints.add(new LatLng(point));
            }
        }
        return latLngPoints;
    }

    @Override
    public LatLng getRouteStartPoint() {
        if (route == null || route.getStartPoi() == null) {
            return null;
        }
        return new LatLng(route.getStartPoi().location);
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (route == null || route.getEndPoi() == null) {
            return null;
        }
        return new LatLng(route.getEndPoi().location);
    }

    @Override
    public String getRouteId() {
        if (route == null) {
            return null;
        }
        return route.getSourceTag();
    }

    @Override
    public long getDistance() {
       if(route == null){
           HWLog.log("navsdk", "getDistance route==null");
            return 0;
       }
        HWLog.log("navsdk", "getDistance:" + route.defaultRange);
        return route.defaultRange;
    }

    @Override
    public String getDistanceInfo() {
        return (route == null) ? null : route.routeLabel;
    }

    @Override
    public List<String> getRoadNames() {
        throw new RuntimeException();
    }

    @Override
    public int getTime() {
        if(route == null){
            HWLog.log("navsdk", "getTime route==null");
            return 0;
        }
        // A route whose extra is a CarNavInternalEngine has its minutes turned into seconds, so 12
        // becomes 720. Any other route returns defaultTimeMinutes unchanged.
        if(route.getExtra() != null && route.getExtra() instanceof CarNavInternalEngine){
            HWLog.log("navsdk", "getTime:" + route.defaultTimeMinutes * 60);
            return route.defaultTimeMinutes * 60;
        } else {
            HWLog.log("navsdk", "getTime:" + route.defaultTimeMinutes);
            return route.defaultTimeMinutes;
        }
    }

    @Override
    public long getRouteTimestamp() {
        // Returns the native address of the route parser's underlying object, read through
        // NativePointer.
        return NativePointer.getCPtr(new NativePointer(route.getParser().getNativeParser()));
    }


    @Override
    public ArrayList<Integer> getRouteTrafficIndex() {
        return route.indexList;
    }

    @Override
    public List<RouteGuidanceTrafficStatus> getTrafficStatus() {
        return (route == null) ? null : route.trafficStatuses;
    }

    @Override
    public String getRouteLabel() {
        return (route == null) ? null : route.routeKey;
    }

    @Override
    public int getRouteType() {
        return (route == null) ? 0 : route.congestion;
    }

    @Override
    public String getRouteDetail() {
        return (route == null) ? null : route.getExitName();
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }

    @Override
    public int getSegmentSize() {
        throw new RuntimeException();
    }

    @Override
    public String getRouteTitle() {
        // With no route the title is the string "0", not null.
        return (route == null) ? "0" : route.routeName;
    }

    @Override
    public String getRouteSignature() {
        return (route == null) ? null : (route.routeDesc != null ? route.routeDesc : null);
    }

    @Override
    public String getRouteTag() {
        return "";
    }

    @Override
    public int getRouteIndex() {
        return 0;
    }

    @Override
    public int getPassedCount() {
        // The passed count comes from route.initialTime.
        return (route == null) ? 0 : route.initialTime;
    }

    // 如果lat & lng都是0 认为其非法
    public final boolean isValidLatLng(LatLng latLng){
        // Each axis uses a tolerance of 0.001 degrees. For example, (0.0005, -0.0002) counts as
        // invalid, while (0.0005, 0.01) is valid because the longitude is outside the band.
        if (Math.abs(latLng.latitude - 0.0) < 0.001
                && Math.abs(latLng.longitude - 0.0) < 0.001) {
            // invalid value
            return false;
        }
        return true;
    }

    @Override
    public LatLng getCarLocation() {
        if (route == null) {
            return null;
        }
        // The car location is taken from route.endPoint and returned as a copy. A point near (0,0)
        // is logged and gives null.
        LatLng innerRoutePos = route.endPoint;
        if (innerRoutePos != null) {
            if (isValidLatLng(innerRoutePos)) {
                return new LatLng(route.endPoint);
            } else {
                HWLog.log("getInnerRoutePos", "innerRoutePos latlng is (0,0)");
            }
        }
        return null;
    }

    @Override
    public int getTrafficLevel() {
        return (route == null) ? 0 : route.getWayIndex();
    }

    @Override
    public int getSegmentDistance(int index) {
        throw new RuntimeException();
    }

    @Override
    public ArrayList<LatLng> getTrafficInsertPoint() {
        return (route == null) ? null : route.getTrafficPoints();
    }

    @Override
    public byte[] getTrafficEvent() {
        return (route == null) ? null : route.extraBytes;
    }


    @Override
    public List<RouteSectionWithName> getRouteSections() {
        return (route == null) ? null : route.sections;
    }

    @Nullable
    @Override
    public FutureTrafficDescriptor getFutureTraffic() {
        if (route == null) {
            return null;
        }
        // A descriptor is built only when the toast text, the tag and the tag position are all
        // present. Otherwise the missing parts are logged and null is returned.
        if (TextUtils.isEmpty(route.futureTrafficToast) || TextUtils.isEmpty(route.futureTrafficTag) || route.futureTrafficPos == null) {
            HWLog.log("hw", "NavigationPlanDescriptor trafficTag failed:" + route.futureTrafficToast + " tag:" + route.futureTrafficTag + " pos:" + (route.futureTrafficPos == null));
            return null;
        }
        FutureTrafficDescriptor trafficDescriptor = new FutureTrafficDescriptor();
        trafficDescriptor.toastInfo = route.futureTrafficToast;
        // The placeholder is filled only for tags "0" and "1". The ETA seconds are added to the
        // current time, so at 14:50 with an ETA of "900" the text reads 15:05. An ETA that cannot
        // be parsed counts as 0, and every occurrence of the placeholder is replaced.
        if (("0".equals(route.futureTrafficTag) || "1".equals(route.futureTrafficTag)) && route.futureTrafficToast.contains("<future_traffic_tag_expect_time>")) {
            int seconds = parseIntOrDefault(route.futureTrafficTagETA, 0);
            Calendar now = Calendar.getInstance();
            now.add(Calendar.SECOND, seconds);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String timestamp = sdf.format(now.getTime());
            trafficDescriptor.toastInfo = trafficDescriptor.toastInfo.replace("<future_traffic_tag_expect_time>", timestamp);
        }
        trafficDescriptor.tagPosition = route.futureTrafficPos;
        trafficDescriptor.tagValue = route.futureTrafficTag;
        HWLog.log("hw", "trafficTag " + trafficDescriptor.toString());
        return trafficDescriptor;
    }

    @Override
    public byte[] getExtendData() {
        return (route == null) ? null : route.encodedPoints;
    }

    /**
     * Any exception during parsing yields defaultValue. This covers null, text such as "12a", and
     * values outside int range.
     */
    public final int parseIntOrDefault(String value, int defaultValue){
        try {
            return Integer.valueOf(value);
        }catch (Exception e){
            return defaultValue;
        }
    }

    @Override
    public List<NavigationNodeDescriptor> getWayPoints() {
        if (routeProxy != null && !StringUtil.isEmpty(NavigationWrapperUtil_V2.logPath)) {
            HWLog.log("hw", "NavigationPlanDescriptor getWayPoints proxy");
            return routeProxy.getWayPoints();
        }
        if (route == null) {
            return null;
        }
        // With no pass places, or with no via points to index into, the result is null.
        int passCount = route.getPassPlaceCount();
        if (passCount <= 0) {
            return null;
        }
        ArrayList<LatLng> points = route.viaPoints;
        if (points == null) {
            return null;
        }
        int numPoints = points.size();
        if (numPoints == 0) {
            return null;
        }

        List<NavigationNodeDescriptor> res = new ArrayList<>();
        for (int i = 0; i < passCount; i++) {
            RoutePassPlace place = route.getPassPlace(i);
            // A place is kept only when it is non-null, has a non-negative placeId, and has a
            // sequence inside [0, numPoints). With 5 via points, sequence 5 is rejected and
            // logged.
            if (place != null && place.placeId >= 0 && place.sequence < numPoints && place.sequence >= 0) {
                NavigationNodeDescriptor node = new NavigationNodeDescriptor();
                node.coorIndex = place.sequence;
                node.targetPoint = new LatLng(points.get(place.sequence));
                node.passPointIndex = i;
                // Pass places up to and including the route's current index are marked as reached.
                // A current index of 1 marks places 0 and 1.
                if (i <= route.getCurrentIndex()) {
                    node.hasArrived = true;
                }
                node.poiLatLng = place.passLocation;
                node.poiName = place.title;
                node.poiUID = place.poiId;
                node.address = place.address;
                res.add(node);
            } else {
                if (place == null) {
                    HWLog.log("navpass", "navpass null");
                } else {
                    HWLog.log("navpass", "passplace in=" + place.placeId + ",coor=" + place.sequence);
                }
            }
        }
        // This list can be empty when every place was rejected, unlike the earlier checks, which
        // return null.
        return res;
    }

    @Override
    public boolean isRerouting() {
        return (route == null) ? false : route.cached;
    }

    @Override
    public boolean isArrived() {
        // The result is true exactly when a planner is attached.
        return routeProxy != null;
    }

    @Nullable
    @Override
    public WaitPickupPageGuidePicInfo getWaitPickupPicInfo() {
        if (route != null) {
            return route.pickupGuideInfo;
        }
        return null;
    }

    /**
     * Set through attachPlanner; passing null detaches it and restores the route-based answers.
     */
    public OnNavigationPlanner routeProxy = null;


    @Override
    public void attachPlanner(OnNavigationPlanner proxy) {
        // The logged flag is true when the planner is being detached.
        HWLog.log("hw", "NavigationPlanDescriptor setRouteProxy proxy:" + (proxy == null));
        routeProxy = proxy;
    }

    @Override
    public ArrayList<ToastInfo> getPopupToastInfos() {
        return (route == null) ? null : route.toastList;
    }

    @Nullable
    @Override
    public List<ClickBlockBubbleParam> getClickBlockBubbles() {
        return route.clickBubbles;
    }

    @Override
    public LatLng getTollStations() {
        // Returns route.originPoint only when the route is marked as charged, and null otherwise.
        return route.isCharge ? route.originPoint : null;
    }

    @Override
    public int getTrafficLightCount() {
        return route.lightCount;
    }
}
