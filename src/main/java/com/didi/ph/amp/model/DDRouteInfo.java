/*
 * Serializable result of route planning: total distance, estimated time, id, step count, toll
 * cost, label text, track points and per-step data, all set once through the constructor.
 */
package com.didi.ph.amp.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every element of coordinates and naviSteps must be serializable too.
 */
public class DDRouteInfo implements Serializable {
    public long distance;                  // 路线总长度
    public long time;                      // 路线预估耗时
    public String routeId;                 // 路线id
    public int stepsCount;                 // 路线段数
    public int tollCost;                   // 过路费
    public String labels;                  // label，高德map用
    public List<DDLatLng> coordinates;     // 路线轨迹点
    /**
     * Package-private, so it can be read only from this package.
     */
    List<DDNaviStep> naviSteps;            // 路线分段信息

    /**
     * Argument order differs from field order; stepsCount is taken as given rather than computed
     * from naviSteps, so the two can differ, and both lists are stored by reference.
     */
    public DDRouteInfo(String routeId, long time, long distance, List<DDLatLng> coordinates,
                       int tollCost, String labels, int stepsCount, List<DDNaviStep> naviSteps) {
        this.routeId = routeId;
        this.time = time;
        this.distance = distance;
        this.coordinates = coordinates;
        this.tollCost = tollCost;
        this.labels = labels;
        this.stepsCount = stepsCount;
        this.naviSteps = naviSteps;
    }

    @NonNull
    @Override
    public String toString() {
        // Delegates to Object, giving the class name and hash code rather than any field values.
        return super.toString();
    }
}
