/*
 * Converts one native lane record (RGDILane_t) into a plain Java object for the UI through
 * fromRGDILane, and renders it as text with describe and toString. The lane's target point arrives
 * in Mercator form and is stored as a LatLng, while its index, flags and ids are copied field by
 * field.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.swig.RGDIFlashStateEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.outer.model.LatLng;

/**
 * Java UI使用的车道线信息。
 *
 */
public class RouteGuidanceLaneInfo {
    public int startIndex;
    public int innerIndex;

    public String flag;
    public String newFlag;
    public String arrow; // 该车道的车道指示箭头
    public String property;
    /**
     * Starts at (0, 0) so the field is never null before fromRGDILane replaces it with the
     * converted target point.
     */
    public LatLng location = new LatLng(0, 0); // 对应与此车道信息最近的路点

    public int reserved; // 保留字段
    public int emptyCount; // 空车道数
    public long linkId;
    public String recFlag;
    public int eventId;
    public RGDIFlashStateEnum recommendState;

    /**
     * Fills every field from the native lane and its target route point. innerIndex and reserved
     * are always set to 0, and newFlag gets the same value as flag, so the two only differ if a
     * caller changes one of them later.
     */
    public static RouteGuidanceLaneInfo fromRGDILane(RGDILane_t nRGDILane) {
        final RouteGuidanceLaneInfo kLaneInfo = new RouteGuidanceLaneInfo();
        final RGMapRoutePoint_t targetPos = nRGDILane.getTargetPos();
        final RGGeoPoint_t kGeopoint = nRGDILane.getTargetPos().getGeoPoint();
        kLaneInfo.startIndex = targetPos.getCoorIdx();
        kLaneInfo.innerIndex = 0;
        kLaneInfo.location = MercatorUtils.fromMercator(kGeopoint.getLng(), kGeopoint.getLat());
        kLaneInfo.flag = nRGDILane.getFlag();
        kLaneInfo.newFlag = nRGDILane.getFlag();
        kLaneInfo.arrow = nRGDILane.getArrow();
        kLaneInfo.property = nRGDILane.getProperty();
        kLaneInfo.reserved = 0;
        kLaneInfo.emptyCount = nRGDILane.getEmptyCount();
        // longValue() narrows the link id returned by the binding to a Java long.
        kLaneInfo.linkId = nRGDILane.getLinkId().longValue();
        kLaneInfo.recFlag = nRGDILane.getRecflag();
        kLaneInfo.eventId = nRGDILane.getEventId();
        kLaneInfo.recommendState = nRGDILane.getRecommendState();
        return kLaneInfo;
    }

    /**
     * Joins four fields with "||", e.g. flag=A||newFlag=A||lane=B||property=C; a null field prints
     * as the text null.
     */
    public String describe() {
        String sInfo = "flag=" + flag + "||";
        sInfo += "newFlag=" + newFlag + "||";
        sInfo += "lane=" + arrow + "||";
        sInfo += "property=" + property;
        return sInfo;
    }

    @Override
    public String toString() {
        return "startIndex:" + startIndex + ", flag:" + flag + ", arrow:" + arrow;
    }

    // The lane guide's distance, type and status as the navigation manager hands them on; the
    // engine stand-in fills none of them.
    public int distance;
    public int type;
    public int status;
}
