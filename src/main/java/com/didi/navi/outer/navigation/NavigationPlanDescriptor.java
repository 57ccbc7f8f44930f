/*
 * Interface for one planned navigation route: its id, signature, tag and texts, start and end
 * points, points, segments, duration and distance, traffic data, tolls, waypoints, and toasts to
 * show. Destination state can be read by index or for the current destination, and segment
 * distance by index alongside getSegmentSize. attachPlanner links an OnNavigationPlanner to the
 * plan.
 */
package com.didi.navi.outer.navigation;

import androidx.annotation.Nullable;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;

import java.util.ArrayList;
import java.util.List;

public interface NavigationPlanDescriptor {

    int getRouteIndex();

    String getRouteDescription();

    long getDuration();

    ArrayList<ToastInfo> getToastInfoList();

    /**
     * Takes a destination index, whereas getCurrentDestinationState takes none.
     */
    NavigationWrapper.DestinationState getDestinationState(int index);

    NavigationWrapper.DestinationState getCurrentDestinationState();

    int getCurrentSegment();

    LatLng getCurrentLocation();

    String getAvoidEventId();

    long getDistance();

    String getDistanceInfo();

    byte[] getExtendData();

    List<String> getRoadNames();

    LatLng getRouteDestPoint();

    String getRouteId();

    List<LatLng> getRoutePoints();

    String getRouteRecommendMsg();

    LatLng getRouteStartPoint();

    ArrayList<Integer> getRouteTrafficIndex();

    /**
     * Takes a segment index; getSegmentSize is the matching count.
     */
    int getSegmentDistance(int index);

    int getSegmentSize();

    int getTime();

    byte[] getTrafficEvent();

    ArrayList<LatLng> getTrafficInsertPoint();

    List<RouteGuidanceTrafficStatus> getTrafficStatus();

    List<NavigationNodeDescriptor> getWayPoints();

    boolean isRerouting();

    boolean hasFeeSegment();

    /** Where the route's toll road is, or null for a route without tolls. */
    LatLng getTollStations();

    /** The traffic lights along the route. */
    int getTrafficLightCount();

    String getRouteTag();

    boolean isRouteTypePersonal();

    int getTrafficLevel();

    String getRouteLabel();

    int getRouteType();

    String getRouteDetail();

    String getRouteTitle();

    String getRouteSignature();

    int getPassedCount();

    LatLng getCarLocation();

    boolean isArrived();

    /**
     * Marked nullable, as are getFutureTraffic and getClickBlockBubbles, so callers must handle
     * null.
     */
    @Nullable
    WaitPickupPageGuidePicInfo getWaitPickupPicInfo();

    List<RouteSectionWithName> getRouteSections();

    @Nullable
    FutureTrafficDescriptor getFutureTraffic();

    int getTrafficEventCount();

    ArrayList<ToastInfo> getPopupToastInfos();

    long getRouteTimestamp();

    @Nullable
    List<ClickBlockBubbleParam> getClickBlockBubbles();

    void attachPlanner(OnNavigationPlanner planner);
}
