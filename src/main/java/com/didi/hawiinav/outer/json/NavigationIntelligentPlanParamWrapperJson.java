/*
 * A route-plan request parameter that carries everything NavigationPlanParamWrapperJson does, plus
 * a NavigationAttachResult. URL building is inherited unchanged, and within this class the attach
 * result is only stored. Both constructors pass their arguments straight to the matching parent
 * constructor and then record the result.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.wrapper.NavigationPlanNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.List;

public class NavigationIntelligentPlanParamWrapperJson extends NavigationPlanParamWrapperJson {


    /**
     * Public and assignable; it holds null when the caller passes null.
     */
    public NavigationAttachResult attachResult;

    /**
     * Goes through the parent's thirteen-argument constructor, which in NavigationPlanParamJson
     * sets autoPlanFlag to true.
     */
    public NavigationIntelligentPlanParamWrapperJson(Poi from, Poi to, int type,
                                                     boolean bRoad, boolean bTrafficLight, int forbidLen,
                                                     String mapVersion, float carAngle, String travelId, String extension,
                                                     int adsorbRadius,
                                                     boolean allowPointRoute,
                                                     List<NavigationPlanNodeDescriptor> planNodes,
                                                     NavigationAttachResult result
    ) {
        super(from, to, type, bRoad, bTrafficLight, forbidLen, mapVersion, carAngle, travelId, extension, adsorbRadius, allowPointRoute, planNodes);

        this.attachResult = result;
    }

    /**
     * Goes through the parent's extParam constructor, which passes autoPlanFlag false and stores
     * extParam as extraParam.
     */
    public NavigationIntelligentPlanParamWrapperJson(Poi from, Poi to, int type,
                                                     boolean bRoad, boolean bTrafficLight, int forbidLen,
                                                     String mapVersion, float carAngle, String travelId, String extension,
                                                     int adsorbRadius,
                                                     boolean allowPointRoute,
                                                     List<NavigationPlanNodeDescriptor> planNodes, String extParam,
                                                     NavigationAttachResult result
    ) {
        super(from, to, type, bRoad, bTrafficLight, forbidLen, mapVersion, carAngle, travelId, extension, adsorbRadius, allowPointRoute, planNodes, extParam);

        this.attachResult = result;
    }
}
