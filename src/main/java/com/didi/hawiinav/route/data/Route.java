package com.didi.hawiinav.route.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.ObjectUtil;
import com.didi.hawiinav.common.data.Storable;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.outer.navigation.INaviEngineAdapter;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Route with its endpoints, pass places and progress, plus a RouteState that tracks remaining time
 * and distance to the end and to each pass place.
 */
public class Route implements Storable {
    public static final String FUTURE_TRAFFIC_TAG_EXPECT_TIME_KEY = "future_traffic_tag_expect_time";
    public static final int PASS_TYPE_THROUGH = 2;
    public static final int PASS_TYPE_STOP = 1;
    public static final int PASS_STATE_WAITING = 0;
    public static final int PASS_STATE_ACTIVE = 1;
    public static final int PASS_STATE_ARRIVED = 2;
    public static final int TRAFFIC_CLEAR = 0;
    public static final int TRAFFIC_SLOW = 1;
    public static final int TRAFFIC_JAM = 2;
    public static final int TRAFFIC_BLOCKED = 3;
    public static final int TRAFFIC_CLOSED = 4;

    public String sourceTag;
    public String routeName;
    public DynamicInfo dynamicInfo;
    public long createTime;
    public Object extra;
    public String exitName;
    public int progressIndex;
    public String routeTag;
    public RouteParser parser;
    public long routeId;
    public int routeLength;
    public String routeKey;
    public String futureTrafficTag;
    public LatLng originPoint;
    public LatLng futureTrafficPos;
    public String routeDesc;
    /**
     * The time the route data was parsed for, as the engine's parser is given it; the route
     * server's parser keeps in it how much sooner (s) a dynamic route arrives than the original.
     */
    public long timestamp;
    public String futureTrafficTagETA;
    public String futureTrafficToast;
    public boolean cached;
    public ArrayList<ToastInfo> toastInfos;
    public LatLng endPoint;
    @Nullable
    public ArrayList<ClickBlockBubbleParam> clickBubbles;
    public String routeInfo;
    @Nullable
    public ArrayList<ReasonForUnreasonableRouteIconParam> unreasonableIcons;
    public byte[] encodedPoints;
    @Nullable
    public WaitPickupPageGuidePicInfo pickupGuideInfo;
    public byte[] summaryBytes;
    public byte[] detailBytes;
    public byte[] extraBytes;
    public Poi startPoi;
    public Poi endPoi;
    public ArrayList<ToastInfo> toastList;
    public int initialTime;
    public int mode = 0;
    public int congestion = 0;
    public final int maxPassPoints;
    public int version;
    public List<RoutePassPlace> passPlaces;
    public List<LatLng> pathPoints;
    public int passedCount;
    public String routeLabel;
    public final ArrayList<LatLng> viaPoints;
    public List<RouteSectionWithName> sections;
    public Collection<RouteSectionWithName> sectionSet;
    public ArrayList<Integer> indexList;
    public List<LatLng> shapePoints;
    public ArrayList<Long> timeStamps;
    public boolean isClosed;
    public int lastGuideIndex;
    public LatLng currentPoint;
    public int remainingDistance;
    public int remainingTime;
    public int nextGuideIndex;
    public boolean isValid;
    public boolean isActive;
    public ArrayList<RouteGuidanceTrafficStatus> trafficStatuses;
    public int wayIndex;
    public String navDesc;
    public int trafficRate;
    /** The engine's packaging strategy of the route data this route came with. */
    public int ngPackageStrategy;
    /** Traffic lights along the route. */
    public int lightCount;
    /** Whether the route has toll roads (the toll is in routeName, its place originPoint). */
    public boolean isCharge;
    /** The traffic restriction the route runs into, 0 when none. */
    public int hitRestrictType;
    /** Shape-point spans of each traffic state, TRAFFIC_CLEAR to TRAFFIC_CLOSED; see summarizeTraffic. */
    public int[] trafficSummary;
    /**
     * What the guidance engine reads of a route it is handed: the route's number state (1: ready to
     * be set; Route's own state object is its progress), its raw bytes for the engine when no parser
     * holds it and how many of them count, the base time and flag that go with them, the avoid type,
     * how the route was requested, and (for a route the engine built) the engine it came from and
     * its length's difference to the route driven.
     */
    public int stateCode;
    public byte[] routeBytes;
    public int routeBytesLength;
    public long baseTime;
    public int routeFlag;
    public int avoidType;
    public long lengthDiff;
    public int routeReqType;
    public INaviEngineAdapter engineAdapter;
    /**
     * Where the route server took the route from (1: computed for this request, whose params the
     * plan keeps; 2 and others: the server's own sources). The parser's engine gives none, so 0.
     */
    public int routeSource;

    public int getRouteReqType() {
        return routeReqType;
    }

    public void setRouteReqType(int routeReqType) {
        this.routeReqType = routeReqType;
    }

    public INaviEngineAdapter getEngineAdapter() {
        return engineAdapter;
    }

    public void setEngineAdapter(INaviEngineAdapter engineAdapter) {
        this.engineAdapter = engineAdapter;
    }
    public final int defaultTimeMinutes;
    public final int defaultRange;

    @NonNull
    public final RouteState state;

    /**
     * timeMinutes and range become the initial remaining time and distance for the final
     * destination and for pass places added through addPassPlaces. The state is built last because
     * RouteState reads defaultTimeMinutes, defaultRange and initialTime from this route;
     * initialTime is still 0 at that point, so the default state always starts from timeMinutes *
     * 60.
     */
    public Route(int timeMinutes, int range) {
        this.maxPassPoints = 101;
        this.version = 1;
        this.passPlaces = new ArrayList<>();
        this.pathPoints = new ArrayList<>();
        this.passedCount = 0;
        this.routeLabel = "";
        this.viaPoints = new ArrayList<>();
        this.sections = new ArrayList<>();
        this.sectionSet = new HashSet<>();
        this.indexList = new ArrayList<>();
        this.shapePoints = new ArrayList<>();
        this.timeStamps = new ArrayList<>();
        this.isClosed = false;
        this.lastGuideIndex = -1;
        this.currentPoint = null;
        this.remainingDistance = 0;
        this.remainingTime = 0;
        this.nextGuideIndex = -1;
        this.isValid = false;
        this.isActive = false;
        this.trafficStatuses = new ArrayList<>();
        this.wayIndex = -1;
        this.navDesc = "";
        this.trafficRate = -1;
        this.defaultTimeMinutes = timeMinutes;
        this.defaultRange = range;
        this.state = new RouteState(this);
    }

    public void setRouteTag(String tag) {
        this.routeTag = tag;
    }

    /**
     * The fraction is stored as a whole percentage, truncated: 0.456 is stored as 45.
     */
    public void setTrafficRate(double value) {
        this.trafficRate = (int) (value * 100.0d);
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setStartPoi(Poi poi) {
        this.startPoi = poi;
    }

    public void setNavDesc(String navDesc) {
        this.navDesc = navDesc;
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    public void setPassPlaces(List<RoutePassPlace> passPlaces) {
        this.passPlaces = passPlaces;
    }

    /**
     * Moves to the next pass place. Returns 2 when another pass place exists and its remaining
     * values become unset; returns 1 when stepping past the last one, which leaves the final
     * destination unset; returns 0 and changes nothing when the index is already beyond the list.
     */
    public int advancePassPoint() {
        int nextIndex = this.state.currentIndex + 1;
        if (nextIndex < this.passPlaces.size()) {
            this.state.currentIndex = nextIndex;
            this.state.updateDestinationState(this.state.currentIndex, Integer.MIN_VALUE, Integer.MIN_VALUE);
            return 2;
        }
        if (this.state.currentIndex + 1 != this.passPlaces.size()) {
            HWLog.log(1, "Route", "can't set passpoint because " + this.state.currentIndex + ", while passpoint.size=" + this.passPlaces.size());
            return 0;
        }
        this.state.currentIndex = this.state.currentIndex + 1;
        this.state.updateDefaultState(Integer.MIN_VALUE, Integer.MIN_VALUE);
        return 1;
    }

    public void setWayIndex(int wayIndex) {
        this.wayIndex = wayIndex;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setParser(RouteParser routeParser) {
        this.parser = routeParser;
    }

    public void setExitName(String exitName) {
        this.exitName = exitName;
    }

    /**
     * Setting a new end resets the final destination's time and distance to the defaults, which
     * also clears any unset state left by advancePassPoint.
     */
    public void setEndPoi(Poi poi) {
        this.endPoi = poi;
        this.state.resetDefaultState();
    }

    public boolean updateRemainingTime(int remainingTime, int remainingDistance) {
        return this.state.updateDefaultState(remainingTime, remainingDistance);
    }

    /**
     * Only pass places with an id above the current index can be updated. Ids are compared with an
     * index here, so this assumes placeId follows list position.
     */
    public boolean updatePassPoint(int placeId, int remainingTime, int remainingDistance) {
        if (placeId <= getCurrentIndex()) {
            return false;
        }
        return this.state.updateDestinationState(placeId, remainingTime, remainingDistance);
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
    }

    /**
     * Per-place time is given in minutes and stored in seconds: 5 minutes becomes 300. A later
     * place with the same placeId replaces the earlier state entry, but both stay in passPlaces.
     */
    public void addPassPlace(RoutePassPlace routePassPlace, int timeMinutes, int range) {
        if (routePassPlace == null) {
            return;
        }
        this.passPlaces.add(routePassPlace);
        this.state.destinations.put(routePassPlace.placeId, new RouteState.InnerDestinationState(routePassPlace.placeId, timeMinutes * 60, range));
    }

    /**
     * Every place in the collection is added, including nulls, but only non-null places get a
     * state entry, using the route defaults.
     */
    public void addPassPlaces(Collection<RoutePassPlace> collection) {
        if (collection == null) {
            return;
        }
        this.passPlaces.addAll(collection);
        for (RoutePassPlace routePassPlace : collection) {
            if (routePassPlace != null) {
                this.state.destinations.put(routePassPlace.placeId, new RouteState.InnerDestinationState(routePassPlace.placeId, this.defaultTimeMinutes * 60, this.defaultRange));
            }
        }
    }

    public void clearPassPlaces() {
        this.passPlaces.clear();
        this.state.clearDestinations();
    }

    @Override
    public void write(DataOutputStream dataOutputStream) throws Exception {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Route)) {
            return super.equals(obj);
        }
        Route route = (Route) obj;
        // Equality covers version, label, start and end POIs, defaults and via points in order;
        // pass places, path and traffic data are not compared.
        if (route.version == this.version && route.defaultRange == this.defaultRange && ObjectUtil.isEqual(route.routeLabel, this.routeLabel) && ObjectUtil.isEqual(route.startPoi, this.startPoi) && ObjectUtil.isEqual(route.endPoi, this.endPoi) && route.defaultTimeMinutes == this.defaultTimeMinutes && route.viaPoints.size() == this.viaPoints.size()) {
            for (int i = 0; i < route.viaPoints.size(); i++) {
                if (!ObjectUtil.isEqual(route.viaPoints.get(i), this.viaPoints.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void readExtra(DataInputStream dataInputStream, boolean z) throws Exception {
    }

    /**
     * The parser is released on collection only while route parsing is turned off.
     */
    @Override
    public void finalize() throws Throwable {
        if (!ApolloHawaii.routeParseAllowed && this.parser != null) {
            this.parser.release();
            this.parser = null;
        }
        super.finalize();
    }

    public String getRouteTag() {
        return this.routeTag;
    }

    public int getTrafficRate() {
        return this.trafficRate;
    }

    public Object getExtra() {
        return this.extra;
    }

    public Poi getStartPoi() {
        return this.startPoi;
    }

    public String getNavDesc() {
        return this.navDesc;
    }

    public int getProgressIndex() {
        return this.progressIndex;
    }

    public RoutePassPlace getPassPlace(int index) {
        if (index < 0 || index >= this.passPlaces.size()) {
            return null;
        }
        return this.passPlaces.get(index);
    }

    public int getPassPlaceCount() {
        return this.passPlaces.size();
    }

    @NonNull
    public List<RoutePassPlace> getPassPlaces() {
        return this.passPlaces;
    }

    /**
     * Returns the current pass place's sequence number rather than its list index, or -1 before
     * the first pass place. After advancing past the last place, the index equals the list size
     * and -1 is returned.
     */
    public int getCurrentPassIndex() {
        if (this.state.currentIndex == -1 || this.state.currentIndex >= this.passPlaces.size()) {
            return -1;
        }
        return this.passPlaces.get(this.state.currentIndex).sequence;
    }

    public int getCurrentIndex() {
        return this.state.currentIndex;
    }

    public int getWayIndex() {
        return this.wayIndex;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    public RouteParser getParser() {
        return this.parser;
    }

    @Override
    public String toString() {
        return "Route{futureTrafficTag='" + this.futureTrafficTag + "', futureTrafficPos=" + this.futureTrafficPos + ", futureTrafficTagETA='" + this.futureTrafficTagETA + "', futureTrafficToast='" + this.futureTrafficToast + "'}";
    }

    public String getExitName() {
        return this.exitName;
    }

    @NonNull
    public RouteState getState() {
        return this.state;
    }

    public Poi getEndPoi() {
        return this.endPoi;
    }

    /**
     * Returns the text of the first toast with this reason, or null when the list is empty or has
     * no match.
     */
    @Nullable
    public String getToastText(int reason) {
        if (this.toastInfos == null || this.toastInfos.size() <= 0) {
            return null;
        }
        for (ToastInfo toast : this.toastInfos) {
            if (toast.kind == reason) {
                return toast.text;
            }
        }
        return null;
    }

    /**
     * One start position per traffic status, in list order.
     */
    public ArrayList<LatLng> getTrafficPoints() {
        ArrayList<LatLng> trafficPoints = new ArrayList<>();
        Iterator<RouteGuidanceTrafficStatus> iterator = this.trafficStatuses.iterator();
        while (iterator.hasNext()) {
            trafficPoints.add(iterator.next().startPos);
        }
        return trafficPoints;
    }

    /**
     * Adds up, for each traffic state below stateCount (TRAFFIC_CLEAR = 0 ... TRAFFIC_CLOSED = 4),
     * how many shape-point spans of the route are in it: a status from coorStart 10 to coorEnd 25
     * adds 15 to its state (a status's state is its eventType, as the route parsers set it). Statuses of another state, or with no span, are left out.
     */
    public int[] summarizeTraffic(int stateCount) {
        int[] spans = new int[Math.max(stateCount, 0)];
        for (RouteGuidanceTrafficStatus status : this.trafficStatuses) {
            int span = status.coorEnd - status.coorStart;
            if (status.eventType >= 0 && status.eventType < spans.length && span > 0) {
                spans[status.eventType] += span;
            }
        }
        return spans;
    }

    /**
     * Also resets the state of every pass place; see RouteState.setCurrentIndex.
     */
    public void setCurrentIndex(int nextIndex) {
        this.state.setCurrentIndex(nextIndex);
    }

    public class DynamicInfo {
        public int expectTime;
        public int priority;
        public int remainingTime;
        public String text;

        public DynamicInfo() {
        }
    }
}
