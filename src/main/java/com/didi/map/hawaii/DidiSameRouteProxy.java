/*
 * Fetches a driver's order route and exposes it as a navigation planner. getRouteDownloader stores
 * the start, destination, waypoints and driver data in fields and returns a downloader that is
 * created once. The downloader reads those fields when it builds its request. On a response, it
 * parses the protobuf bytes and calls createRouteProxy, which rebuilds the delta-encoded geometry
 * into a new OnNavigationPlanner that getNaviRouteProxy returns. The two destroy methods clear
 * these pieces so later calls rebuild them.
 */
package com.didi.map.hawaii;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.driver.DiffGeoPoints;
import com.didi.map.sdk.proto.driver.DriverOrderRouteRes;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.OnNavigationPlanner;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class DidiSameRouteProxy implements SameRouteAdapter {
    private Context mContext;
    private LatLng destinationPt;
    private DriverProperty driverProperty;
    private List<LatLng> listPassWayPoints;
    private OnNavigationDataDownloaderJson mDownloader = null;
    private OnNavigationPlanner routeProxy = null;
    private NavigationGpsDescriptor startGpsPt;

    public DidiSameRouteProxy() {
    }

    @Override // com.didi.map.travel.SameRouteAdapter
    public void destroyNaviRouteProxy() {
        this.routeProxy = null;
    }

    @Override // com.didi.map.travel.SameRouteAdapter
    public void destroyRouteDownloader() {
        this.driverProperty = null;
        this.mDownloader = null;
    }

    @Override // com.didi.map.travel.SameRouteAdapter
    public OnNavigationPlanner getNaviRouteProxy() {
        return this.routeProxy;
    }

    @Override // com.didi.map.travel.SameRouteAdapter
    public OnNavigationDataDownloaderJson getRouteDownloader(NavigationGpsDescriptor start, LatLng endPt, List<LatLng> passWayPoints, DriverProperty property) {
        this.startGpsPt = start;
        this.destinationPt = endPt;
        this.listPassWayPoints = passWayPoints;
        this.driverProperty = property;
        if (this.mDownloader == null) {
            this.mDownloader = new OnNavigationDataDownloaderJson() {

                @Override // com.didi.navi.outer.json.OnNavigationDataDownloaderJson
                public DriverRouteParamReq doParamGet() {
                    // Copies only latitude and longitude into fresh descriptors; a null start or
                    // destination stays null in the request.
                    NavigationGpsDescriptor rStartGpsPt = null;
                    if (DidiSameRouteProxy.this.startGpsPt != null) {
                        rStartGpsPt = new NavigationGpsDescriptor();
                        rStartGpsPt.latitude = DidiSameRouteProxy.this.startGpsPt.latitude;
                        rStartGpsPt.longitude = DidiSameRouteProxy.this.startGpsPt.longitude;
                    }
                    NavigationGpsDescriptor rDestPt = null;
                    if (DidiSameRouteProxy.this.destinationPt != null) {
                        rDestPt = new NavigationGpsDescriptor();
                        rDestPt.latitude = DidiSameRouteProxy.this.destinationPt.latitude;
                        rDestPt.longitude = DidiSameRouteProxy.this.destinationPt.longitude;
                    }
                    // Each driver field falls back to an empty string when driverProperty is null,
                    // and driverId is converted with String.valueOf. The order id comes from
                    // NavigationGlobal with the same empty-string fallback. sourceReq comes from
                    // getDriverRouteSourceReq, which a subclass may override.
                    return new DriverRouteParamReq.Builder().phoneNum(DidiSameRouteProxy.this.driverProperty != null ? DidiSameRouteProxy.this.driverProperty.driverPhoneNumber : "").traverId(DidiSameRouteProxy.this.driverProperty != null ? DidiSameRouteProxy.this.driverProperty.traverId : "").ticket(DidiSameRouteProxy.this.driverProperty != null ? DidiSameRouteProxy.this.driverProperty.driverTicket : "").driverId(DidiSameRouteProxy.this.driverProperty != null ? String.valueOf(DidiSameRouteProxy.this.driverProperty.driverId) : "").startPoint(rStartGpsPt).destPoint(rDestPt).orderId(NavigationGlobal.getOrderId() != null ? NavigationGlobal.getOrderId() : "").sourceReq(DidiSameRouteProxy.this.getDriverRouteSourceReq()).build();
                }

                @Override // com.didi.navi.outer.json.OnNavigationDataDownloaderJson
                public void onRouteGet(byte[] result) throws Exception {
                    DriverOrderRouteRes routeRes = null;
                    try {
                        // A parse failure is passed to the caller, and the planner is not replaced.
                        // The message is built but never logged.
                        routeRes = new Wire().parseFrom(result, DriverOrderRouteRes.class);
                    } catch (Exception e2) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("driver-mDownloader-doRouteGet-Exception2, ");
                        sb.append(e2.toString());
                        throw e2;
                    }
                    if (routeRes != null) {
                        DidiSameRouteProxy.this.createRouteProxy(routeRes);
                    }
                }
            };
        }
        return this.mDownloader;
    }

    /**
     * Builds a planner only when the response holds exactly one route geometry; otherwise
     * routeProxy keeps its previous value.
     */
    private void createRouteProxy(DriverOrderRouteRes protoRouteRes) {
        double baseY;
        double baseX;
        if (protoRouteRes.routeGeos.size() == 1) {
            final DiffGeoPoints oRouteGeo = protoRouteRes.routeGeos.get(0);
            if (oRouteGeo != null) {
                final List<LatLng> points = new ArrayList<>();
                // Base coordinates are divided by 100000, so a base lat of 3990000 becomes 39.9 in
                // the first point. Without a base, the running sums start at 0 and no base point
                // is added.
                if (oRouteGeo.base != null) {
                    baseY = oRouteGeo.base.lat.floatValue();
                    baseX = oRouteGeo.base.lng.floatValue();
                    points.add(new LatLng(baseY / 100000.0d, baseX / 100000.0d));
                } else {
                    baseY = 0.0d;
                    baseX = 0.0d;
                }
                // Deltas are applied only when both lists exist and have equal length; otherwise
                // the route holds at most the base point.
                if (!(oRouteGeo.dlats == null || oRouteGeo.dlngs == null || oRouteGeo.dlats.size() != oRouteGeo.dlngs.size())) {
                    double jj = baseX;
                    double jiffJj = baseY;
                    for (int j = 0; j < oRouteGeo.dlats.size(); j++) {
                        // Each delta is divided by 100 before it is added to the running sum. With
                        // base 3990000, a dlat of 500 moves the sum to 3990005, which gives a
                        // point at 39.90005.
                        jiffJj += ((double) oRouteGeo.dlats.get(j).intValue()) / 100.0d;
                        jj += ((double) oRouteGeo.dlngs.get(j).intValue()) / 100.0d;
                        points.add(new LatLng(jiffJj / 100000.0d, jj / 100000.0d));
                    }
                }
                // A single waypoint marks the current destination's index into points. When
                // curDstRouteGeoIndex falls outside 0 to size-1, its targetPoint is left unset.
                final List<NavigationNodeDescriptor> wayPoints = new ArrayList<>();
                NavigationNodeDescriptor nnd = new NavigationNodeDescriptor();
                nnd.coorIndex = protoRouteRes.curDstRouteGeoIndex;
                if (nnd.coorIndex >= 0 && nnd.coorIndex < points.size()) {
                    nnd.targetPoint = points.get(nnd.coorIndex);
                }
                wayPoints.add(nnd);
                // The planner hands back the same list instances on every call, not copies.
                this.routeProxy = new OnNavigationPlanner() {

                    @Override // com.didi.navi.outer.navigation.OnNavigationPlanner
                    public List<NavigationNodeDescriptor> getWayPoints() {
                        return wayPoints;
                    }

                    @Override // com.didi.navi.outer.navigation.OnNavigationPlanner
                    public List<LatLng> getRoutePoints() {
                        return points;
                    }
                };
            }
        }
    }

    /**
     * This value is sent as sourceReq in every request that doParamGet builds.
     */
    public int getDriverRouteSourceReq() {
        return 2;
    }

    /**
     * Initialises NetUtils with the application context when a context is given; the no-argument
     * constructor skips this step.
     */
    public DidiSameRouteProxy(Context context) {
        this.mContext = context;
        if (this.mContext != null) {
            NetUtils.init(context.getApplicationContext());
        }
    }
}
