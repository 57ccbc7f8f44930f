/*
 * Holds one electronic eye reported by the engine. Equality rests on its point, type, speed, group
 * and bubble type, not on its index, distance, weight or flags.
 */
package com.didi.hawiinav.core.engine;

import com.didi.map.outer.model.LatLng;

public class NavElectronicEye {
    public int index;
    public int distance;
    public int eyeType;
    public int speed;
    public LatLng mapPoint;
    public int weight;
    public int groupId;
    public int bubbleType;

    public String describe = "";

    /** True when the engine sends the camera again as an update of one already shown. */
    public boolean update;
    public boolean hidden = false;  //是否隐藏这种气泡

    /**
     * The receiver's mapPoint must be non-null, since it is dereferenced. Eyes that differ only in
     * index, distance, weight, describe, update, hidden or direction compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NavElectronicEye)) {
            return false;
        } else {
            NavElectronicEye eye = (NavElectronicEye) obj;
            if (this.bubbleType == eye.bubbleType && this.groupId == eye.groupId
                    && this.eyeType == eye.eyeType && this.speed == eye.speed && this.mapPoint.equals(eye.mapPoint)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public String toString() {
        // update, hidden and direction are left out of the text.
        return "NavElectronicEye{" +
                "index=" + index +
                ", distance=" + distance +
                ", eyeType=" + eyeType +
                ", speed=" + speed +
                ", mapPoint=" + mapPoint +
                ", weight=" + weight +
                ", groupId=" + groupId +
                ", bubbleType=" + bubbleType +
                ", describe='" + describe + '\'' +
                '}';
    }

    /** The camera's facing (NavigationCameraDescriptor's DIRECTION_*); the engine stand-in gives none. */
    public int direction;
}
