package com.didi.map.base;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic event (accident, closure, jam ...) as the navigation engine places it on a route:
 * its ids and kind, where it stands and at which shape point and offset, its bubble text and
 * pictures, and when the bubble may show.
 */
public class TrafficEventRoutePoint {

    public long eventId;
    public int mSubId;
    public int mType;
    /** 0 hides the event's bubble. */
    public int status;
    public LatLng pos;
    public long routeId;
    /** The shape point of the route the event follows, and how far past it (0..1 of the segment). */
    public int coorIdx;
    public double shapeOffset;
    public int minShowLevel;
    public int vPriority;
    public String[] bubbleTextNav;
    /** The lines of the event's bubble as the map engine gives them with the event. */
    public String[] bubbleText;
    public String thumbnail_url;
    public String vThumbnailUrl;

    /**
     * The events of the route that still lie ahead of the car, standing after shape point index
     * and offset shapeOffset, as traffic icons.
     */
    public static List<MapTrafficIcon> filterTrafficEventPoints(List<TrafficEventRoutePoint> points, long routeId,
                                                                int index, double shapeOffset) {
        List<MapTrafficIcon> icons = new ArrayList<>();
        if (points == null) {
            return icons;
        }
        for (TrafficEventRoutePoint point : points) {
            if (point == null || point.routeId != routeId) {
                continue;
            }
            if (point.coorIdx < index || (point.coorIdx == index && point.shapeOffset <= shapeOffset)) {
                continue;
            }
            MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, point.status != 0, point.pos);
            icon.setCoorIndex(point.coorIdx);
            icon.setShapeOffset((int) point.shapeOffset);
            icon.setImgUrl(point.thumbnail_url);
            icon.setVideoImgUrl(point.vThumbnailUrl);
            icons.add(icon);
        }
        return icons;
    }
}
