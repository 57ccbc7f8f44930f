package com.didi.hawiinav.core.engine;

import com.didi.map.outer.model.LatLng;

public class NavAttachedPoint {
    /**
     * When false, attachedPoint and prePointIndex are not used by NavMapAnimation; it falls back
     * to location.
     */
    public boolean IsValidAttach;
    /** 原始GPS坐标 */
    public LatLng location;
    /** 当前Route线上的吸附坐标 */
    public LatLng attachedPoint;
    /** 上一个经过点*/
    public int prePointIndex = -1;
    /** 吸附点在上一个经过点之后的路线上的偏移 */
    public double shapeOffset;

    public float direction;
    public float speed;
    public float accuracy;

    public long timestamp;
    /** When the engine last refreshed this point (wall clock, ms). */
    public long currentTimeMs;
    /** The raw GPS fix's heading, beside the matched direction. */
    public float heading;

    public long localTime;

    public double distance;
    public long elapsedTime;
    public float confidence;

    @Override
    public String toString() {
        return "[isValidAttach:" + IsValidAttach +
                " location:(" + location +
                "),attached:(" + attachedPoint +
                "),prePointIndex:" + prePointIndex +
                ",direction:" + direction +
                "]";
    }
}
