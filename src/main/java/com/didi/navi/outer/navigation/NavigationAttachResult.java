/*
 * Holds one snapshot of the vehicle against the route: the raw location, the point snapped onto
 * the route with its segment index and offset, heading, speed, accuracy and timing. All fields are
 * public and mutable, and toString joins them into one line for logs.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * 导航自车点的描述信息。
 */
public class NavigationAttachResult {
    /**
     * true表示吸附有效
     */
    public boolean isValidAttach;
    /**
     * 自车原始位置点
     */
    public LatLng location;
    /**
     * 自车吸附到路线上的位置点
     */
    public LatLng attachedPoint;
    /**
     * 自车当前坐落的segment的index
     */
    public int segmentIndex;
    /**
     * 自车在当前segment上的偏移
     */
    public double shapeOffset;
    /**
     * 自车所在位置点的前一关键点索引
     */
    public int prePointIndex;
    /**
     * 自车所在位置点的原始前一关键点索引
     */
    public int orignalPrePointIndex;
    /**
     * 自车方向角
     */
    public float direction;
    /**
     * 自车车速
     */
    public float velocity;
    /**
     * 系统时间
     */
    public long localTime;
    /**
     * processing time
     */
    public long preProcessTime;
    /**
     * 定位精度
     */
    public float locationAccuracy;

    /**
     * Has no description of its own; it is kept separate from localTime and preProcessTime, and
     * toString prints it last.
     */
    public long timeStamp;

    @Override
    public String toString() {
        // Prints attachedPoint under the shorter key "attached" and relies on LatLng's own
        // toString; a null location or attachedPoint prints as null.
        return "NavigationAttachResult{"
                + "isValidAttach=" + isValidAttach
                + ", location=" + location
                + ", attached=" + attachedPoint
                + ", segmentIndex=" + segmentIndex
                + ", shapeOffset=" + shapeOffset
                + ", prePointIndex=" + prePointIndex
                + ", orignalPrePointIndex=" + orignalPrePointIndex
                + ", direction=" + direction
                + ", velocity=" + velocity
                + ", localTime=" + localTime
                + ", preProcessTime=" + preProcessTime
                + ", locationAccuracy=" + locationAccuracy
                + ", timeStamp=" + timeStamp
                + '}';
    }
}
