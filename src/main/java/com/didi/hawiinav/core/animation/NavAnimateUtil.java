/*
 * Angle helpers for marker animation: the bearing between two points, and wrapping of angle
 * differences.
 */
package com.didi.hawiinav.core.animation;

import com.didi.map.outer.model.LatLng;

public class NavAnimateUtil {
    // 计算角度
    public static float calculateBearing (LatLng fromPoint, LatLng toPoint) {
        float angle = 0;
        if (fromPoint == null || toPoint == null) {
            return angle;
        }
        // Latitude and longitude are treated as plane coordinates, so due north gives 0, due east
        // 90 and due south 180; results run from -90 up to, but not including, 270.
        angle = (float) (90f - Math.atan2(toPoint.latitude - fromPoint.latitude, toPoint.longitude - fromPoint.longitude) / Math.PI * 180f);
        return angle;
    }

    // 角度归一化
    public static float unwrapAngle (float rotateAngle, float realAngle) {
        float angle = realAngle;
        // Example: a rotate angle of 350 and a real angle of 10 return 370.
        if ((rotateAngle - realAngle) > 180) {
            return realAngle + 360;
        }
        return angle;
    }

    // 计算角度差
    public static float getAngleDelta(float angle1,float angle2){
        float angle = angle1 - angle2;
        // Wraps the difference into -180..180: 10 minus 350 is -340, which is returned as 20.
        if(angle < -180) {
            angle = angle + 360;
        }
        if(angle > 180) {
            angle = angle - 360;
        }
        return angle;
    }
}
