/*
 * Holds one camera or bubble marker along the route: its place, eye type, speed and weight, plus
 * display state that the navigation view fills in (processed, selected, hidden). equals compares
 * only eyeType, speed, weight and mapPoint, so two descriptors with different index, distance or
 * file name still count as the same camera.
 */
package com.didi.navi.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;

public class NavigationCameraDescriptor {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_HIGHLIGHT = 1;
    public static final int STATE_FOCUS = 2;

    public static final int DIRECTION_NORTH_UP = 0;
    public static final int DIRECTION_CAR_UP = 1;

    /**
     * The two eye types are adjacent numbers, which lets isEyeTypeValid test a range: 500 and 501
     * pass, while 0 and 502 fail.
     */
    public static final int EYE_TYPE_3D = 500;
    public static final int EYE_TYPE_2D = 501;

    public int index;
    public int distance = -1;

    public int eyeType;
    public int speed;
    @NonNull
    public LatLng mapPoint;
    public int weight;
    public boolean anchorCenter;
    public String fileName = "";

    public int groupId;
    public int bubbleType;
    public int direction;
    public int curDirection;
    public String describe;
    public boolean processed = false;

    /** Set by the navigation view for a space-time safety camera shown with display status 2; the camera displays skip such a camera. */
    public boolean selected;
    /** The engine hides this kind of bubble. */
    public boolean hidden;

    public boolean isEyeTypeValid() {
        return EYE_TYPE_3D <= eyeType && eyeType <= EYE_TYPE_2D;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigationCameraDescriptor)) {
            return false;
        } else {
            NavigationCameraDescriptor o = (NavigationCameraDescriptor) obj;
            if (o == null) {
                return false;
            }

            // A descriptor with a null mapPoint equals only itself, because the instance check
            // above returns true for that case and this line returns false whenever either side
            // has no point.
            return mapPoint == null || o.mapPoint == null ? false : (this.eyeType == o.eyeType && this.speed == o.speed && this.weight == o.weight && this.mapPoint.equals(o.mapPoint));
        }
    }

    @Override
    public String toString() {
        // Leaves out processed, selected and hidden.
        return "NavigationCameraDescriptor{" +
                "index=" + index +
                ", distance=" + distance +
                ", eyeType=" + eyeType +
                ", speed=" + speed +
                ", mapPoint=" + mapPoint +
                ", weight=" + weight +
                ", anchorCenter=" + anchorCenter +
                ", fileName='" + fileName + '\'' +
                ", groupId=" + groupId +
                ", bubbleType=" + bubbleType +
                ", direction=" + direction +
                ", curDirection=" + curDirection +
                ", describe='" + describe + '\'' +
                '}';
    }
}
