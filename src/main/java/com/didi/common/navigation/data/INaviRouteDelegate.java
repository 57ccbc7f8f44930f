package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

/** One planned route of a map vendor's navigation, as {@link NaviRoute} reads it. */
public interface INaviRouteDelegate {

    String getDistanceInfo();

    LineOptions.MultiColorLineInfo[] getLineColorInfos();

    List<String> getRoadNames();

    LatLng getRouteDestPoint();

    String getRouteId();

    List<LatLng> getRoutePoints();

    String getRouteRecommendMsg();

    LatLng getRouteStartPoint();

    List<Integer> getRouteTrafficIndex();

    int getSegmentDistance(int index);

    int getSegmentSize();

    int getTime();

    List<LatLng> getTrafficInsertPoint();

    List<WayPoint> getWayPoints();

    boolean hasFeeSegment();

    boolean isRouteTypePersonal();
}
