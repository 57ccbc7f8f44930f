package com.didi.hawiinav.v2.request.planner;

import com.didi.hawiinav.v2.request.params.GuidePoint;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;

import java.util.List;

/**
 * What a first route search asks for: the start, end and pass points, the strategy, the page and
 * trip it is for, the guide point, the event icon chosen and the route driven before.
 */
public class Option {
    public NaviPoi start;
    public NaviPoi end;
    public List<NaviPoi> passPoiList;
    public RouteStrategy routeStrategy;
    public int naviPage;
    public String tripID;
    public GuidePoint guidePoint;
    public int eventIconIndex;
    public String eventIconId;
    public long lastRouteId;
}
