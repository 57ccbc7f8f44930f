package com.didi.map.base;

import com.didi.map.core.point.DoublePoint;

/**
 * A label the navigation puts on a route as a bubble: its text (name, and for a route label the
 * route's differences to the current one), where it stands (x longitude, y latitude), its kind
 * (3 and 4 a route's label, 5 a jam, 7 a traffic light ...), and for a traffic light the light,
 * its direction, the countdown (lable) and whether it animates.
 */
public class TextLableOnRoute {

    public String name;
    public final DoublePoint position = new DoublePoint();
    public int type;
    public long routeID;
    public long eventId;
    public String lable;
    public String chargeInfo;
    public int diffDistance;
    public int diffTime;
    public int diffTrafficLights;
    public int light;
    public int direction;
    public boolean animation;
    public boolean baseVersion;
    public String resPath;
    public boolean needUpdateTrafficLight;

    @Override
    public String toString() {
        return "TextLableOnRoute{name=" + name + ", type=" + type + ", routeID=" + routeID + ", eventId=" + eventId
                + ", lable=" + lable + ", x=" + position.x + ", y=" + position.y + '}';
    }
}
