/*
 * Holds one car guidance segment. It adds fee, turn, lane, sign and toll data, key places at the
 * segment's start, via and end, crossing points and speed limits to the road name, index and
 * distance of RouteSegment. setFeeType keeps feeType and its text feeDesc in step. equals compares
 * segments by a chosen subset of these fields. Nothing in this class reads the string constants.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawiinav.core.model.car.NavInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceFCrossPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceSpeedLimit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class CarRouteSegment extends RouteSegment {
    /**
     * Fee kinds for feeType. setFeeType matches the literals 1 (FEE_FULL) and 2 (FEE_PARTIAL) and
     * gives every other value, FEE_NONE included, an empty feeDesc.
     */
    public static final int FEE_NONE = 0;
    public static final int FEE_FULL = 1;
    public static final int FEE_PARTIAL = 2;

    public static final String TURN_LEFT = "\u5de6\u8f6c";
    public static final String TURN_RIGHT = "\u53f3\u8f6c";
    public static final String TURN_SLIGHT_LEFT = "\u504f\u5de6\u8f6c";
    public static final String TURN_SLIGHT_RIGHT = "\u504f\u53f3\u8f6c";
    public static final String TURN_BACK_LEFT = "\u5de6\u540e\u8f6c";
    public static final String TURN_BACK_RIGHT = "\u53f3\u540e\u8f6c";
    public static final String U_TURN = "\u5de6\u8f6c\u8c03\u5934";
    public static final String GO_STRAIGHT = "\u76f4\u884c";
    public static final String KEEP_LEFT = "\u9760\u5de6";
    public static final String KEEP_RIGHT = "\u9760\u53f3";
    public static final String ENTER_ROUNDABOUT = "\u8fdb\u5165\u73af\u5c9b";
    public static final String START_POINT = "\u8d77\u70b9";
    public static final String END_POINT = "\u7ec8\u70b9";
    public static final String VIA_POINT = "\u9014\u7ecf\u70b9";
    public static final String ENTER_MAIN_ROAD = "\u8fdb\u5165\u4e3b\u8def";
    public static final String ENTER_SIDE_ROAD = "\u8fdb\u5165\u8f85\u8def";
    public static final String DRIVE_FRONT_LEFT = "\u5411\u5de6\u524d\u65b9\u884c\u9a76";
    public static final String ENTER_LEFT_FORK = "\u8fdb\u5165\u5de6\u5c94\u8def";
    public static final String ENTER_MIDDLE_FORK = "\u8fdb\u5165\u4e2d\u95f4\u5c94\u8def";
    public static final String DRIVE_FRONT_RIGHT = "\u5411\u53f3\u524d\u65b9\u884c\u9a76";
    public static final String EXIT_MAIN_ROAD = "\u51fa\u4e3b\u8def";
    public static final String ENTER_RIGHT_FORK = "\u8fdb\u5165\u53f3\u5c94\u8def";
    public static final String DRIVE_BACK_LEFT = "\u5411\u5de6\u540e\u65b9\u884c\u9a76";
    public static final String DRIVE_BACK_RIGHT = "\u5411\u53f3\u540e\u65b9\u884c\u9a76";
    public static final String EXIT_ROUNDABOUT = "\u51fa\u73af\u5c9b";

    public boolean hasToll;
    /**
     * Set it through setFeeType so that feeDesc follows it; assigning the field directly leaves
     * feeDesc as it was.
     */
    public int feeType;
    public int laneCount;
    public int segmentIndex;
    public int turnType;
    public String exitName;
    public String feeDesc;
    public String guideText;
    public String nextRoadName;
    public String roadDesc;
    public String signText;
    public String tollText;
    public NavInfo navInfo;
    /**
     * The start and end key place lists take part in equals only when both segments hold a
     * non-null list; viaKeyPlaces, navInfo and the other lists are never compared.
     */
    public ArrayList<KeyPlace> endKeyPlaces;
    public ArrayList<RouteGuidanceFCrossPoint> entryCrossPoints;
    public ArrayList<RouteGuidanceFCrossPoint> exitCrossPoints;
    public ArrayList<KeyPlace> startKeyPlaces;
    public ArrayList<RouteGuidanceLaneInfo> laneInfos;
    public ArrayList<KeyPlace> viaKeyPlaces;
    public ArrayList<RouteGuidanceSpeedLimit> speedLimits;

    /**
     * Starts the strings that equals compares with String.equals as empty rather than null.
     * feeDesc starts empty, which matches feeType 0.
     */
    public CarRouteSegment() {
        super();
        this.feeType = 0;
        this.feeDesc = "";
        this.roadDesc = "";
        this.hasToll = false;
        this.tollText = "";
        this.signText = "";
        this.exitName = "";
    }

    @Override // com.didi.hawiinav.route.data.RouteSegment
    public void read(DataInputStream input) throws Exception {
    }

    @Override // com.didi.hawiinav.route.data.RouteSegment
    public void write(DataOutputStream output) throws Exception {
    }

    @Override
    public boolean equals(Object obj) {
        // RouteSegment does not override equals, so this falls back to Object identity. That
        // identity cannot match an object of another class, so null or any non-CarRouteSegment
        // gives false.
        if (obj == null || !(obj instanceof CarRouteSegment)) {
            return super.equals(obj);
        }
        CarRouteSegment carRouteSegment = (CarRouteSegment) obj;
        // All these scalar and string fields must match first. index is the inherited RouteSegment
        // field; segmentIndex, laneCount, hasToll, feeDesc, guideText and nextRoadName are not
        // compared.
        if (carRouteSegment.feeType != this.feeType
                || carRouteSegment.turnType != this.turnType
                || carRouteSegment.index != this.index
                || !carRouteSegment.exitName.equals(this.exitName)
                || !carRouteSegment.roadDesc.equals(this.roadDesc)
                || !carRouteSegment.signText.equals(this.signText)
                || !carRouteSegment.tollText.equals(this.tollText)
                || !carRouteSegment.roadName.equals(this.roadName)) {
            return false;
        }
        // Start key places must match position by position. Two null entries count as equal and
        // one null entry does not; non-null entries need an equal poiId and KeyPlace.equals.
        // Example: [A, null] against [A, null] passes, but [A, null] against [A, B] fails.
        if (carRouteSegment.startKeyPlaces != null && this.startKeyPlaces != null) {
            if (carRouteSegment.startKeyPlaces.size() != this.startKeyPlaces.size()) {
                return false;
            }
            for (int i = 0; i < carRouteSegment.startKeyPlaces.size(); i++) {
                KeyPlace keyPlace = carRouteSegment.startKeyPlaces.get(i);
                KeyPlace keyPlace2 = this.startKeyPlaces.get(i);
                if ((keyPlace != null || keyPlace2 != null)
                        && (keyPlace == null
                                || keyPlace2 == null
                                || !keyPlace.poiId.equals(keyPlace2.poiId)
                                || !keyPlace.equals(keyPlace2))) {
                    return false;
                }
            }
        }
        // End key places are checked the same way. Both remaining return paths give true, so
        // reaching them means every compared field matched.
        if (carRouteSegment.endKeyPlaces != null && this.endKeyPlaces != null) {
            if (carRouteSegment.endKeyPlaces.size() != this.endKeyPlaces.size()) {
                return false;
            }
            for (int i = 0; i < carRouteSegment.endKeyPlaces.size(); i++) {
                KeyPlace keyPlace = carRouteSegment.endKeyPlaces.get(i);
                KeyPlace keyPlace2 = this.endKeyPlaces.get(i);
                if ((keyPlace != null || keyPlace2 != null)
                        && (keyPlace == null
                                || keyPlace2 == null
                                || !keyPlace.poiId.equals(keyPlace2.poiId)
                                || !keyPlace.equals(keyPlace2))) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public NavInfo getNavInfo() {
        return this.navInfo;
    }

    public void readSegment(DataInputStream input) throws Exception {
    }

    /**
     * Stores the fee kind and sets feeDesc to one of two fixed texts for 1 or 2, or to empty for
     * any other value, such as 0 or -1.
     */
    public void setFeeType(int value) {
        this.feeType = value;
        if (value == 1) {
            this.feeDesc = "\u5168\u8def\u6bb5\u6536\u8d39";
        } else if (value == 2) {
            this.feeDesc = "\u90e8\u5206\u8def\u6bb5\u6536\u8d39";
        } else {
            this.feeDesc = "";
        }
    }

    public void setNavInfo(NavInfo value) {
        this.navInfo = value;
    }
}
