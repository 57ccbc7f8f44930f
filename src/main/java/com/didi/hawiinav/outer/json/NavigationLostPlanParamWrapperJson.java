/*
 * A route-plan parameter subtype that adds only a lostReason code to
 * NavigationPlanParamWrapperJson. Its constructors forward to the parent constructors, and URL
 * building is inherited unchanged. lostReason starts at 0 and changes only through the public
 * field or setLostReason.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;

import java.util.List;

public class NavigationLostPlanParamWrapperJson extends NavigationPlanParamWrapperJson {

    /**
     * This parent path leads to the NavigationPlanParamJson constructor that sets autoPlanFlag to
     * true.
     */
    public NavigationLostPlanParamWrapperJson(Poi from, Poi to, int type,
                                              boolean bRoad, boolean bTrafficLight, int forbidLen,
                                              String mapVersion, float carAngle, String travelId, String extension,
                                              int adsorbRadius,
                                              boolean allowPointRoute,
                                              List<NavigationPlanNodeDescriptor> planNodes) {
        super(from, to, type, bRoad, bTrafficLight, forbidLen, mapVersion, carAngle, travelId, extension, adsorbRadius, allowPointRoute, planNodes);
    }

    /**
     * This parent path sets autoPlanFlag to false and stores extParam as extraParam.
     */
    public NavigationLostPlanParamWrapperJson(Poi from, Poi to, int type,
                                              boolean bRoad, boolean bTrafficLight, int forbidLen,
                                              String mapVersion, float carAngle, String travelId, String extension,
                                              int adsorbRadius,
                                              boolean allowPointRoute,
                                              List<NavigationPlanNodeDescriptor> planNodes, String extParam
    ) {
        super(from, to, type, bRoad, bTrafficLight, forbidLen, mapVersion, carAngle, travelId, extension, adsorbRadius, allowPointRoute, planNodes, extParam);
    }

    /**
     * The inherited getUrl does not write this value into the query string.
     */
    public int lostReason = 0;
    public void setLostReason(int reason) {
        lostReason = reason;

    }


}
