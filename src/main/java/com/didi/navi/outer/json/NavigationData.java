/*
 * Bundles one navigation data update: status, version and timing, raw payload bytes with a
 * checksum, and traffic details. The traffic details come as a single TrafficData and a list of
 * them, ETAs, time spans and traffic statuses.
 */
package com.didi.navi.outer.json;

import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;

import java.util.List;

public class NavigationData {
    public int status;
    public String version;
    public long updateStamp;
    public long updateTime;
    public byte[] payload;
    public byte[] extraPayload;
    public byte[] checksum;
    public boolean enabled;
    public boolean realtime;
    public int mode;
    public boolean flag;
    /** Came by the traffic push (not a pull). */
    public boolean fromPush;
    public TrafficData trafficData;
    public List<TrafficData> trafficDataList;
    public List<TrafficEta> etaList;
    public boolean hasTraffic;
    public List<RouteGuidanceTrafficTime> timeList;
    @Deprecated
    public List<Integer> legacyIds;
    public List<RouteGuidanceTrafficStatus> statusList;

    /**
     * Pairs an ETA value with a list of segment ids.
     */
    public static class TrafficEta {
        public long eta;
        public List<Integer> segmentIds;
    }

    /**
     * The constructor makes the update enabled, with an empty version string and mode 0. Byte
     * arrays and lists start null, so readers must check them before use.
     */
    public NavigationData() {
        this.payload = null;
        this.extraPayload = null;
        this.checksum = null;
        this.enabled = true;
        this.version = "";
        this.mode = 0;
        this.flag = false;
        this.trafficData = null;
        this.trafficDataList = null;
        this.hasTraffic = false;
    }
}
