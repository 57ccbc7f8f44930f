/*
 * Filters location responses from the server into a short recent track. offer takes the
 * highest-confidence point from each response and compares it with the buffered points, which all
 * lie in a queue of at most 10. The new point is dropped as drift when it lies more than 10 km
 * from every buffered point. The track restarts from the new point when more than 60 s have passed
 * since the last update, or when only some buffered points are that far away. The queue and
 * lastUpdateTime are shared by offer, addLimited and clear.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.util.LinkedList;
import java.util.Queue;

class LocBuffer implements ILocBuffer {
    public Queue<LonLat> buffer = new LinkedList<LonLat>();

    /*
     *  相对时间距离限制，距上次更新超过60秒，则清空buffer
     */
    public final long timeoutMillis = 60 * 1000;

    /*
     *  相对空间距离限制：
     *  buffer中所有点都和待放入点的距离超过10公里时，则丢弃待放入点
     */
    public final long distanceThreshold = 10 * 1000;

    /*
     * 最大不超过10个点
     */
    public final int maxSize = 10;

    public long lastUpdateTime = 0;

    /**
     * The caller must pass a non-empty list, because index 0 is read directly. Only a strictly
     * greater confidence replaces the current best, so the earliest entry wins a tie.
     */
    public final LonLat bestLocation(LocationServiceResponse locResp) {
        int len = locResp.locations.size();

        location_info_t best_info = locResp.locations.get(0);
        for (int i = 1; i < len; i++) {
            if (locResp.locations.get(i).confidence > best_info.confidence) {
                best_info = locResp.locations.get(i);
            }
        }
        return new LonLat(best_info.lon_gcj, best_info.lat_gcj);
    }

    @Override
    public boolean offer(LocationServiceResponse locResp) {
        // The emptiness check must come before bestLocation, which would fail on an empty list.
        if (locResp == null || locResp.locations.size() <= 0) {
            return false;
        }
        LonLat newOne = bestLocation(locResp);//pick the most confident lonlat from server response
        if (buffer.size() <= 0) {
            //the first one
            lastUpdateTime = System.currentTimeMillis();
            buffer.add(newOne);
            return true;
        }

        //suppose the server response comes sequentially which means currentTimeMillis is increasing
        long currentTimeMillis = System.currentTimeMillis();

        // Example: last update at 0 ms and now at 61000 ms gives 61000 > 60000, so the old track
        // is discarded.
        if (currentTimeMillis - lastUpdateTime > timeoutMillis) {
            //reset the buffer if last token expired
            buffer.clear();
            buffer.add(newOne);
            lastUpdateTime = currentTimeMillis;
            return true;
        }

        // cnt counts the buffered points that are more than 10000 m from the new point.
        int cnt = 0;
        for (LonLat exist : buffer) {//计算buffer中所有点和待放入点的距离发生漂移的量
            double d = GCJ02Transform.distanceMeters(newOne.lon, newOne.lat, exist.lon, exist.lat);
            if (d > distanceThreshold) {
                cnt++;
            }
        }

        if (cnt <= 0) {
            //正常：未发生漂移
            addLimited(newOne);
            lastUpdateTime = currentTimeMillis;
            return true;
        } else {
            // If every buffered point disagrees, the point is rejected and lastUpdateTime stays
            // unchanged. If only some disagree, for example 2 of 5, the buffer restarts from the
            // new point.
            if (cnt == buffer.size()) {
                //drifted latlon
                return false;
            } else {
                //recorrect track
                buffer.clear();
                buffer.add(newOne);
                lastUpdateTime = currentTimeMillis;
                return true;
            }
        }
    }

    /**
     * With 10 points buffered, the oldest is polled before the append, so the size stays at 10.
     */
    public final void addLimited(LonLat lonLat) {
        if (buffer.size() >= maxSize) {
            buffer.poll();
        }
        buffer.add(lonLat);
    }

    @Override
    public void clear() {
        buffer.clear();
        // Once the buffer is emptied, the next offer takes the first-point branch and sets
        // lastUpdateTime again.
        lastUpdateTime = 0;
    }

    public class LonLat {
        public double lon;
        public double lat;

        public LonLat(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }
    }
}
