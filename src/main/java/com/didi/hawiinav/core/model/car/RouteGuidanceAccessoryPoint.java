/*
 * Describes one accessory point along the route. fromSwig converts it from a native camera struct,
 * and toString renders it for logs.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.map.outer.model.LatLng;

public class RouteGuidanceAccessoryPoint {
    public int index;
    public int subType;
    public int flags;
    public int distance;
    public String roadName;
    public int arrowPicUrl;
    public String busActiveTime;
    /**
     * Starts at (0, 0) rather than null, so toString can call mapPoint.toString() even on an
     * unfilled object.
     */
    public LatLng mapPoint = new LatLng(0, 0);
    public int uid;
    public int userTag;
    public int limitSpeed; //限速值
    public int dataFlag;

    public static RouteGuidanceAccessoryPoint fromSwig(RGDICamera_t swigAccessoryPoint) {
        // Fills only subType, limitSpeed and mapPoint; every other field keeps its default of 0 or
        // null.
        RouteGuidanceAccessoryPoint accessoryPoint = new RouteGuidanceAccessoryPoint();
        
        // Takes the integer value of the native kind enum.
        accessoryPoint.subType = swigAccessoryPoint.getKind().swigValue();
        // 限速值
        accessoryPoint.limitSpeed = swigAccessoryPoint.getLimitSpeedValue();
        // 具体位置
        accessoryPoint.mapPoint = MercatorUtils.fromMercator(swigAccessoryPoint.getTargetPos().getGeoPoint().getLng(),
                swigAccessoryPoint.getTargetPos().getGeoPoint().getLat());
        
        return accessoryPoint;
    }

    @Override
    public String toString() {
        // limitSpeed, flags, index and dataFlag are not printed.
        return "距离:" + this.distance
                + ", 路名:" + this.roadName
                + ", subType:" + this.subType
                + ", userTag:" + this.userTag
                + ", arrowPicUrl:" + this.arrowPicUrl
                + ", uid:" + this.uid
                + ", mapPoint:" + mapPoint.toString()
                + ", busActiveTime:" + busActiveTime;
    }
}
