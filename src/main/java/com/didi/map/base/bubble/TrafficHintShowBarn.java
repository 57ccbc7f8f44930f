package com.didi.map.base.bubble;

import android.graphics.PointF;

/**
 * Where on the screen the traffic hint icon may be shown: the stretch between two screen points,
 * with the distance kept from the first and the angle of the guide line to the second, as the
 * navigation view and the report pages measure them. The map draws the hint inside it.
 */
public class TrafficHintShowBarn {

    public final double cameraDistance;
    public final PointF anchorPoint;
    public final PointF anchorPoint2;
    public final double guideBarnAngle;

    private TrafficHintShowBarn(double cameraDistance, PointF anchorPoint, PointF anchorPoint2, double guideBarnAngle) {
        this.cameraDistance = cameraDistance;
        this.anchorPoint = anchorPoint;
        this.anchorPoint2 = anchorPoint2;
        this.guideBarnAngle = guideBarnAngle;
    }

    public static TrafficHintShowBarn makeBarn(double cameraDistance, PointF anchorPoint, PointF anchorPoint2,
                                               double guideBarnAngle) {
        return new TrafficHintShowBarn(cameraDistance, anchorPoint, anchorPoint2, guideBarnAngle);
    }
}
