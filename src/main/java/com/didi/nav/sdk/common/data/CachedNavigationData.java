/*
 * Mutable snapshot of the latest navigation guidance values: camera and road types, lanes, turn,
 * speed, highway and toll data, parallel road, yaw and dynamic window data. Each value has a plain
 * getter and setter and no validation. reset() clears only some object fields, so several values
 * carry over from one use to the next. The nested classes group fast-road identity, window text
 * data and yaw measurements.
 */
package com.didi.nav.sdk.common.data;

import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;

import java.util.ArrayList;

public class CachedNavigationData {

    public int cameraType;

    public int roadType;

    public DynmicWindowData windowData;

    public FastRoadData fastRoadData;

    public boolean isHighway;

    public String tollInfo; // 费用信息

    public ArrayList<NavHighwayFacility> highwayFacilities; // 高速服务区信息

    public NavigationLaneDescriptor laneDescriptor;

    public int turnType;

    public String roadDesc;

    public int speedLimit;

    public NavSpeedInfo speedInfo;

    /**
     * -1 until setLastUpdateTime is called; reset() does not restore it, so it keeps the last time
     * that was set.
     */
    public long lastUpdateTime = -1;

    public String traceId;

    public String roadName;

    public ParallelRoadInfo parallelRoad;

    public RoadYawData roadYawData;

    /**
     * -1 until set, and reset() leaves it unchanged.
     */
    public int lanePosition = -1;

    /**
     * Holds the caller's array reference; setTimestamps does not copy it, so later writes to that
     * array show up here.
     */
    public long[] timestamps;

    public void setHighwayFacilities(ArrayList<NavHighwayFacility> highwayFacilities) {
        // The list is kept by reference, so later changes the caller makes to it show up here
        // until reset() drops it.
        this.highwayFacilities = highwayFacilities;
    }

    public void setLaneDescriptor(NavigationLaneDescriptor laneDescriptor) {
        this.laneDescriptor = laneDescriptor;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public void setRoadDesc(String roadDesc) {
        this.roadDesc = roadDesc;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setSpeedInfo(NavSpeedInfo speedInfo) {
        this.speedInfo = speedInfo;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setParallelRoad(ParallelRoadInfo parallelRoad) {
        this.parallelRoad = parallelRoad;
    }

    public void setRoadYawData(RoadYawData roadYawData) {
        this.roadYawData = roadYawData;
    }

    /** The lane picture's last state (shown or hidden); hiding keeps it while the descriptor goes. */
    public int laneState;

    public void setLaneState(int laneState) {
        this.laneState = laneState;
    }

    public void setLanePosition(int lanePosition) {
        this.lanePosition = lanePosition;
    }

    public void setTimestamps(long[] timestamps) {
        this.timestamps = timestamps;
    }

    /**
     * Nulls only these seven fields. cameraType, roadType, isHighway, tollInfo, turnType,
     * speedLimit, roadName, traceId, roadYawData, laneState, lanePosition, timestamps and
     * lastUpdateTime keep their values, so a caller that needs them cleared must set them itself.
     */
    public void reset() {
        this.speedInfo = null;
        this.roadDesc = null;
        this.laneDescriptor = null;
        this.parallelRoad = null;
        this.highwayFacilities = null;
        windowData = null;
        fastRoadData = null;
    }

    public int getCameraType() {
        return cameraType;
    }

    public int getRoadType() {
        return roadType;
    }

    public DynmicWindowData getWindowData() {
        return windowData;
    }

    public FastRoadData getFastRoadData() {
        return fastRoadData;
    }

    public String getTollInfo() {
        return tollInfo;
    }

    public ArrayList<NavHighwayFacility> getHighwayFacilities() {
        return highwayFacilities;
    }

    public NavigationLaneDescriptor getLaneDescriptor() {
        return laneDescriptor;
    }

    public int getTurnType() {
        return turnType;
    }

    public String getRoadDesc() {
        return roadDesc;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public NavSpeedInfo getSpeedInfo() {
        return speedInfo;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRoadName() {
        return roadName;
    }

    public ParallelRoadInfo getParallelRoad() {
        return parallelRoad;
    }

    public RoadYawData getRoadYawData() {
        return roadYawData;
    }

    public int getLanePosition() {
        return lanePosition;
    }

    public long[] getTimestamps() {
        return timestamps;
    }

    public boolean isHighway() {
        return isHighway;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public void setWindowData(DynmicWindowData windowData) {
        this.windowData = windowData;
    }

    public void setFastRoadData(FastRoadData fastRoadData) {
        this.fastRoadData = fastRoadData;
    }

    public void setHighway(boolean highway) {
        isHighway = highway;
    }

    public void setTollInfo(String tollInfo) {
        this.tollInfo = tollInfo;
    }

    public static class FastRoadData {
        public long fastRoadId;
        public String fastRoadName;
        public String fastRoadCode;
        public int fastRoadType;

        public FastRoadData(long fastRoadId, String fastRoadName, String fastRoadCode, int fastRoadType) {
            this.fastRoadId = fastRoadId;
            this.fastRoadName = fastRoadName;
            this.fastRoadCode = fastRoadCode;
            this.fastRoadType = fastRoadType;
        }
    }

    public static class DynmicWindowData {
        public int textWidth;
        public int textHeight;
        public long eta;
        public String diffEda;
        public int diffJamLength;
        public DynamicRouteListener.TextParam textParam;

        public DynmicWindowData(int textWidth, int textHeight, DynamicRouteListener.TextParam textParam) {
            // textParam is dereferenced here, so it must be non-null. eta, diffEda and diffJamLen
            // are copied at construction, so later changes to those fields on textParam do not
            // reach this object's copies, even though the textParam reference itself is kept.
            this.eta = textParam.eta;
            this.diffEda = textParam.diffEda;
            this.diffJamLength = textParam.diffJamLen;
            this.textWidth = textWidth;
            this.textHeight = textHeight;
            this.textParam = textParam;
        }
    }

    public static class RoadYawData {

        public int yawAngle;
        public boolean isClockwise;
        public int yawSpeed;
        public int yawDuration;

        /**
         * Stores the angle, clockwise flag, speed and duration exactly as passed; no units or
         * ranges are checked.
         */
        public RoadYawData(int yawAngle, boolean isClockwise, int yawSpeed, int yawDuration) {
            this.yawAngle = yawAngle;
            this.isClockwise = isClockwise;
            this.yawSpeed = yawSpeed;
            this.yawDuration = yawDuration;
        }
    }
}
