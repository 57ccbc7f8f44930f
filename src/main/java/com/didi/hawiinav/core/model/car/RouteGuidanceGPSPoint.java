package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.outer.model.LatLng;

/**
 * One GPS fix as the guidance engine takes it in, and the matched point it hands back: the
 * position, where on the route it lies (segment index and offset along that segment; a negative
 * index is a point not on the route, whose matched status is 1), heading, speed, accuracy, the time in seconds, and the fused
 * location's extras the engine is told about.
 */
public class RouteGuidanceGPSPoint {

    public LatLng point;
    public int segmentIndex = -1;
    public double shapeOffset;
    public float accuracy;
    public float heading;
    public float velocity;
    public long timestamp;
    public int source;
    public int matchedStatus;

    public double flpBearing;
    public double flpConfidence;
    public int flpVdrConfidence;
    public int flpStatus;
    public int gpsProvider;
    public double orgLng;
    public double orgLat;
    public double orgDir;
    public double orgAcc;
    public int satellitesNum;

    /**
     * The engine's form of this fix: the position in Mercator units, the route position, and the
     * fused location's values (the bearing as whole degrees, as the engine keeps it).
     */
    public RGGPSPoint_t toRGGpsPoint() {
        RGMapRoutePoint_t routePos = new RGMapRoutePoint_t();
        if (point != null) {
            routePos.setGeoPoint(RouteGuidanceJniWrapper.toRGGeoPoint(MercatorUtils.toMercator(point)));
        }
        routePos.setCoorIdx(segmentIndex);
        routePos.setShapeOffset(shapeOffset);

        RGGPSPoint_t gps = new RGGPSPoint_t();
        gps.setRouteMapPos(routePos);
        gps.setHeading(heading);
        gps.setVelocity(velocity);
        gps.setLocationAccuracy(accuracy);
        gps.setTimestamp((int) timestamp);
        gps.setSource(source);
        gps.setGpsProvider(gpsProvider);
        gps.setFlpBearing((int) flpBearing);
        gps.setFlpConfidence((float) flpConfidence);
        gps.setFlpStatus(flpStatus);
        gps.setVdrConf(flpVdrConfidence);
        return gps;
    }

    /**
     * Reads the engine's point back. A point without a route position is not on the route
     * (segment index -1); one without a position is at 0/0, as the engine's unfilled struct reads,
     * which the engine's caller replaces with the raw fix.
     */
    public static RouteGuidanceGPSPoint fromRGGPSPoint(RGGPSPoint_t gps) {
        RouteGuidanceGPSPoint result = new RouteGuidanceGPSPoint();
        result.point = new LatLng(0, 0);
        RGMapRoutePoint_t routePos = gps.getRouteMapPos();
        if (routePos != null) {
            if (routePos.getGeoPoint() != null) {
                result.point = MercatorUtils.fromMercator(routePos.getGeoPoint().getLng(), routePos.getGeoPoint().getLat());
            }
            result.segmentIndex = routePos.getCoorIdx();
            result.shapeOffset = routePos.getShapeOffset();
        }
        // 0 is a point matched to the route, 1 one off it.
        result.matchedStatus = result.segmentIndex >= 0 ? 0 : 1;
        result.heading = gps.getHeading();
        result.velocity = gps.getVelocity();
        result.accuracy = gps.getLocationAccuracy();
        result.timestamp = gps.getTimestamp();
        return result;
    }

    public String getLogStr() {
        return (point == null ? "null" : point.latitude + "," + point.longitude)
                + ",idx=" + segmentIndex + ",offset=" + shapeOffset + ",dir=" + heading
                + ",speed=" + velocity + ",acc=" + accuracy + ",time=" + timestamp + ",src=" + source;
    }

    public String getGpsLogStr() {
        return getLogStr() + ",provider=" + gpsProvider + ",flp=" + flpStatus + "/" + flpBearing + "/"
                + flpConfidence + "/" + flpVdrConfidence + ",org=" + orgLat + "," + orgLng + "," + orgDir
                + "," + orgAcc + ",sat=" + satellitesNum;
    }
}
