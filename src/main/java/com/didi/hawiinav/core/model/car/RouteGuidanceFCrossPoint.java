/*
 * Converts a cross point to and from a fixed record of eight 4-byte integers (32 bytes). The two
 * coordinate slots hold server coordinates, which are converted to and from the GeoPoint in point.
 * roadName is not part of the record.
 */
package com.didi.hawiinav.core.model.car;

import android.graphics.Point;

import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;

public class RouteGuidanceFCrossPoint {
    public int startIndex;
    public int endIndex;
    public GeoPoint point = new GeoPoint();
    public int direction;
    public int lightFlag;
    public int extraA;
    public int extraB;
    /**
     * Not read by fromBytes and not written by toBytes, so it is lost in a round trip through
     * bytes.
     */
    public String roadName;

    // 按 8 个 4 字节整数的布局解析，第 3、4 个为服务端坐标
    public static RouteGuidanceFCrossPoint fromBytes(byte[] cross) {

        // cross must hold at least 32 bytes, otherwise System.arraycopy throws
        // IndexOutOfBoundsException; any bytes past 32 are ignored.
        RouteGuidanceFCrossPoint crossPoint = new RouteGuidanceFCrossPoint();
        // One 4-byte buffer is reused for every slot; slot k starts at byte 4*k, so direction, for
        // example, is bytes 16 to 19.
        byte[] tmp = new byte[4];
        System.arraycopy(cross, 0, tmp, 0, 4);
        crossPoint.startIndex = MapSerializeUtil.bytesToInt(tmp);
        System.arraycopy(cross, 4, tmp, 0, 4);
        crossPoint.endIndex = MapSerializeUtil.bytesToInt(tmp);
        System.arraycopy(cross, 8, tmp, 0, 4);
        int x = MapSerializeUtil.bytesToInt(tmp);
        System.arraycopy(cross, 12, tmp, 0, 4);
        int y = MapSerializeUtil.bytesToInt(tmp);
        // Both coordinates must be read before the conversion, because it needs x and y together.
        crossPoint.point = TransformUtil.serverPointToGeoPoint(x, y);
        System.arraycopy(cross, 16, tmp, 0, 4);
        crossPoint.direction = MapSerializeUtil.bytesToInt(tmp);
        System.arraycopy(cross, 20, tmp, 0, 4);
        crossPoint.lightFlag = MapSerializeUtil.bytesToInt(tmp);
        System.arraycopy(cross, 24, tmp, 0, 4);
        crossPoint.extraA = MapSerializeUtil.bytesToInt(tmp);
        System.arraycopy(cross, 28, tmp, 0, 4);
        crossPoint.extraB = MapSerializeUtil.bytesToInt(tmp);
        return crossPoint;
    }

    public byte[] toBytes() {
        // Writes the same slot order fromBytes reads: 8 slots of 4 bytes, 32 bytes in all.
        byte[] data = new byte[8 * 4];
        System.arraycopy(MapSerializeUtil.intToBytes(startIndex), 0, data, 0, 4);
        System.arraycopy(MapSerializeUtil.intToBytes(endIndex), 0, data, 4, 4);
        // point must be non-null; it starts as a new GeoPoint, so it is only null if a caller
        // assigns null.
        Point serverPoint = TransformUtil.geoPointToServerPoint(point);
        System.arraycopy(MapSerializeUtil.intToBytes(serverPoint.x), 0, data, 4 * 2, 4);
        System.arraycopy(MapSerializeUtil.intToBytes(serverPoint.y), 0, data, 4 * 3, 4);
        System.arraycopy(MapSerializeUtil.intToBytes(direction), 0, data, 4 * 4, 4);
        System.arraycopy(MapSerializeUtil.intToBytes(lightFlag), 0, data, 4 * 5, 4);
        System.arraycopy(MapSerializeUtil.intToBytes(extraA), 0, data, 4 * 6, 4);
        System.arraycopy(MapSerializeUtil.intToBytes(extraB), 0, data, 4 * 7, 4);
        return data;
    }

    @Override
    public String toString() {
        return "arrowPicUrl:" + this.endIndex + ",startIndex:" + this.startIndex + ", direction:" + this.direction + ", lightFlag:" + this.lightFlag;
    }

}
