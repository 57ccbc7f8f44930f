/*
 * Holds a route-plan request's inputs as public fields on top of NavigationPlanParamDescriptor:
 * endpoints, trip type, flags, adsorb distance, angles, tags, pass nodes, and optional strategy
 * code, via points and extra parameter. The four constructors differ only in which optional fields
 * they fill and in how they set autoPlanFlag. The overrides here return null bytes, type 1 and a
 * null URL, so NavigationPlanParamWrapperJson supplies the getUrl that produces a usable query.
 */
package com.didi.hawiinav.outer.json;

import androidx.annotation.Nullable;

import com.didi.hawiinav.outer.plan.NavigationPlanException;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;
import com.didi.hawiinav.wrapper.NavigationPlanParamDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NavigationPlanParamJson extends NavigationPlanParamDescriptor {
    public boolean enableTraffic;
    public boolean enableHighway;
    public int adsorbLength; // 吸附距离
    public String travelTag;
    public String sceneTag;
    public float angle;
    public short strategyCode;
    /**
     * Both lists start empty and receive copies of the caller's elements, so later changes to the
     * caller's list do not show here; the element objects themselves are shared.
     */
    public List<LatLng> viaPoints = new ArrayList<>();

    public List<NavigationPlanNodeDescriptor> planNodes = new ArrayList<>();
    /**
     * Set from the allowPointRoute argument.
     */
    public boolean allowReroute;
    /**
     * NavigationJsonUri writes this as yawp only when adsorbLength is positive.
     */
    public int yawAngle;


    /**
     * The initializer value is overwritten by every constructor.
     */
    public boolean autoPlanFlag = false;


    /**
     * Stays null; no constructor here sets it.
     */
    public List<NavigationGpsDescriptor> gpsDescriptors = null;
    public String extraParam;


    /**
     * Arguments map to fields by position, not by name: bRoad goes to enableTraffic, bTrafficLight
     * to enableHighway, limitDis to adsorbLength, and mapVersion to city. This constructor always
     * sets autoPlanFlag to true.
     */
    public NavigationPlanParamJson(Poi from, Poi to, int tripType, boolean bRoad, boolean bTrafficLight, int limitDis,
                                   String mapVersion, float carAngle, String travelId, String extension, int yawAngle,
                                   boolean allowPointRoute,
                                   List<NavigationPlanNodeDescriptor> planNodes) {
        this.from = from;
        this.to = to;
        this.tripType = tripType;
        this.enableTraffic = bRoad;
        this.enableHighway = bTrafficLight;
        this.adsorbLength = limitDis;
        this.city = mapVersion;
        this.angle = carAngle;
        this.travelTag = travelId;
        this.sceneTag = extension;
        this.yawAngle = yawAngle;
        this.allowReroute = allowPointRoute;
        this.autoPlanFlag = true;

        // A null or empty list leaves the empty default list in place.
        if (planNodes != null && planNodes.size() > 0) {
            this.planNodes.addAll(planNodes);
        }
    }

    @Override
    public byte[] toByteArray() throws NavigationPlanException {
        return null;
    }

    @Override
    public int getType() {
        // A constant 1 for every instance, since none of the subclasses override it.
        return 1;
    }

    @Override
    public String getUrl(boolean isWayout, int searchType, @Nullable DriverRouteParamReq req) {
        // NavigationPlanParamWrapperJson overrides this to build the real query string.
        return null;
    }

    /**
     * Uses the same field mapping as the first constructor, but takes autoPlanFlag from the caller
     * instead of forcing true.
     */
    public NavigationPlanParamJson(Poi from, Poi to, int tripType, boolean bRoad, boolean bTrafficLight, int limitDis,
                                   String mapVersion, float carAngle, String travelId, String extension, int yawAngle,
                                   boolean allowPointRoute,
                                   List<NavigationPlanNodeDescriptor> planNodes, boolean autoPlanFlag) {
        this.from = from;
        this.to = to;
        this.tripType = tripType;
        this.enableTraffic = bRoad;
        this.enableHighway = bTrafficLight;
        this.adsorbLength = limitDis;
        this.city = mapVersion;
        this.angle = carAngle;
        this.travelTag = travelId;
        this.sceneTag = extension;
        this.yawAngle = yawAngle;
        this.allowReroute = allowPointRoute;
        
        if (planNodes != null && planNodes.size() > 0) {
            this.planNodes.addAll(planNodes);
        }
        this.autoPlanFlag = autoPlanFlag;
    }


    /**
     * Also stores extraParam; the extParam constructor of NavigationPlanParamWrapperJson reaches
     * this one with autoPlanFlag false.
     */
    public NavigationPlanParamJson(Poi from, Poi to, int tripType, boolean bRoad, boolean bTrafficLight, int limitDis,
                                   String mapVersion, float carAngle, String travelId, String extension, int yawAngle,
                                   boolean allowPointRoute,
                                   List<NavigationPlanNodeDescriptor> planNodes, boolean autoPlanFlag, String extraParam) {
        this.from = from;
        this.to = to;
        this.tripType = tripType;
        this.enableTraffic = bRoad;
        this.enableHighway = bTrafficLight;
        this.adsorbLength = limitDis;
        this.city = mapVersion;
        this.angle = carAngle;
        this.travelTag = travelId;
        this.sceneTag = extension;
        this.yawAngle = yawAngle;
        this.allowReroute = allowPointRoute;

        if (planNodes != null && planNodes.size() > 0) {
            this.planNodes.addAll(planNodes);
        }
        this.autoPlanFlag = autoPlanFlag;

        this.extraParam = extraParam;
    }


    /**
     * Also stores strategyCode and copies viaPoints; getUrl in NavigationPlanParamWrapperJson
     * reads neither.
     */
    public NavigationPlanParamJson(Poi from, Poi to, int tripType, boolean bRoad, boolean bTrafficLight, int limitDis,
                                   String mapVersion, float carAngle, String travelId, String extension, int yawAngle,
                                   boolean allowPointRoute,
                                   List<NavigationPlanNodeDescriptor> planNodes, boolean autoPlanFlag,
                                   String extraParam, short strategyCode, List<LatLng> viaPoints) {
        this.from = from;
        this.to = to;
        this.tripType = tripType;
        this.enableTraffic = bRoad;
        this.enableHighway = bTrafficLight;
        this.adsorbLength = limitDis;
        this.city = mapVersion;
        this.angle = carAngle;
        this.travelTag = travelId;
        this.sceneTag = extension;
        this.yawAngle = yawAngle;
        this.allowReroute = allowPointRoute;

        if (planNodes != null && planNodes.size() > 0) {
            this.planNodes.addAll(planNodes);
        }
        this.autoPlanFlag = autoPlanFlag;

        this.extraParam = extraParam;
        this.strategyCode = strategyCode;
        if (viaPoints != null && viaPoints.size() > 0) {
            this.viaPoints.addAll(viaPoints);
        }

    }

}
