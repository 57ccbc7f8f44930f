/*
 * Holds one speed-limit event on the route and converts it to and from a 32-byte record of eight
 * 4-byte integers. The location is kept in the record as a server-coordinate x/y pair and goes
 * through TransformUtil in each direction. fromBytes and toBytes use the same order: eventIndex,
 * innerEventIndex, startIndex, x, y, speedLimit, endIndex, extra.
 */
package com.didi.hawiinav.core.model.car;

import android.graphics.Point;

import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;

public class RouteGuidanceSpeedLimit {
    public int eventIndex;
    public int innerEventIndex;
    public int startIndex;
    /**
     * Starts as a default GeoPoint so toBytes has a point to convert even before fromBytes has
     * run.
     */
    public GeoPoint location = new GeoPoint();
    public int speedLimit;
    public int endIndex;
    public int extra;
    /**
     * Needs at least 32 bytes, otherwise System.arraycopy throws; intClip is refilled for each
     * field.
     */
    public static RouteGuidanceSpeedLimit fromBytes(byte[] data) {
        RouteGuidanceSpeedLimit speedLimit = new RouteGuidanceSpeedLimit();
        int offset = 0;

        byte[] intClip = new byte[4];
        System.arraycopy(data, offset, intClip, 0, 4);
        int x = MapSerializeUtil.bytesToInt(intClip);
        speedLimit.eventIndex = x;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int y = MapSerializeUtil.bytesToInt(intClip);
        speedLimit.innerEventIndex= y;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int startIndex = MapSerializeUtil.bytesToInt(intClip);
        speedLimit.startIndex = startIndex;
        offset += 4;

        // Bytes 12 to 19 hold the location's x and then its y; both are read before
        // serverPointToGeoPoint turns the pair into one GeoPoint.
        System.arraycopy(data, offset, intClip, 0, 4);
        int xx = MapSerializeUtil.bytesToInt(intClip);
        offset += 4;
        System.arraycopy(data, offset, intClip, 0, 4);
        int yy = MapSerializeUtil.bytesToInt(intClip);
        GeoPoint geoPoint = TransformUtil.serverPointToGeoPoint(xx, yy);
        speedLimit.location = geoPoint;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int speedlimit = MapSerializeUtil.bytesToInt(intClip);
        speedLimit.speedLimit = speedlimit;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int ei = MapSerializeUtil.bytesToInt(intClip);
        speedLimit.endIndex = ei;
        offset += 4;

        System.arraycopy(data, offset, intClip, 0, 4);
        int ex = MapSerializeUtil.bytesToInt(intClip);
        speedLimit.extra = ex;

        return speedLimit;
    }

    public byte[] toBytes() {
        // 32 bytes are eight fields of 4 bytes each, with no header or padding.
        byte[] buffer = new byte[32];

        int offset = 0;
        byte[] data = MapSerializeUtil.intToBytes(this.eventIndex);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        byte[] data1 = MapSerializeUtil.intToBytes(this.innerEventIndex);
        System.arraycopy(data1, 0, buffer, offset, 4);
        offset += 4;

        byte[] data2 = MapSerializeUtil.intToBytes(this.startIndex);
        System.arraycopy(data2, 0, buffer, offset, 4);
        offset += 4;

        // Produces the server x/y pair written at offsets 12 and 16, the counterpart of the call
        // fromBytes uses.
        Point point = TransformUtil.geoPointToServerPoint(this.location);
        byte[] pointBytes = MapSerializeUtil.intToBytes(point.x);
        System.arraycopy(pointBytes, 0, buffer, offset, 4);
        offset += 4;

        pointBytes = MapSerializeUtil.intToBytes(point.y);
        System.arraycopy(pointBytes, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.speedLimit);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.endIndex);
        System.arraycopy(data, 0, buffer, offset, 4);
        offset += 4;

        data = MapSerializeUtil.intToBytes(this.extra);
        System.arraycopy(data, 0, buffer, offset, 4);

        return buffer;
    }

    @Override
    public String toString() {
        String sb = "eventIndex:" + eventIndex + ","
                + "innerEventIndex:" + innerEventIndex + ","
                + "startIndex:" + startIndex + ","
                + "speedLimit:" + speedLimit;
        return sb;
    }
}
