/*
 * Collects traffic-event icons for the current route and gives them to the navigation wrapper
 * through onTrafficEventListChanged, or gives it null when there is nothing to show. Both entry
 * points first pass canAvoidTraffic. They then read event points from the map, cast to DidiMapExt,
 * and filter them with TrafficEventRoutePoint.filterTrafficEventPoints by route id and a position
 * on the route. refreshTrafficIcons works out that position itself from the navi manager's
 * attached point, and it also drops the nearest icon if the map already shows it as a hint icon.
 * notifyTrafficEventListChanged takes the position from its caller.
 */
package com.didi.hawiinav.outer.navigation.manager;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

public class AvoidTrafficManager {

    public static final String TAG = "AvoidTrafficManager";

    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;

    /**
     * The wrapper is where the map, the current route and the navi manager come from, and it is
     * also where every result goes.
     */
    public AvoidTrafficManager(@NonNull NavigationWrapper_V2 navigationWrapper) {
        this.navigationWrapper = navigationWrapper;
    }

    public void refreshTrafficIcons() {
        if (!canAvoidTraffic()) {
            return;
        }
        final NavigationPlanDescriptor currentRoute = navigationWrapper.getCurrentRoute();
        if (currentRoute == null) {
            return;
        }
        // Long.parseLong throws NumberFormatException if the route id is not a decimal number. The
        // parsed id is used both to look up the attached point and to filter the events.
        long currentRouteId = Long.parseLong(currentRoute.getRouteId());
        final DidiMap didiMap = navigationWrapper.getDidiMap();
        final NavAttachedPoint attachedPoint = navigationWrapper.getNaviManager().getAttachedPoint(currentRouteId);
        // The cast needs the map to be a DidiMapExt, or it throws ClassCastException.
        // canAvoidTraffic has just checked that the map is not null.
        final List<TrafficEventRoutePoint> eventPointList = ((DidiMapExt)didiMap).getTrafficEventRoutePointInfo();

        // All four conditions must hold. A negative prePointIndex counts as having no position on
        // the route, and then the icons are cleared with null instead of being filtered.
        if (eventPointList != null && eventPointList.size() > 0 && attachedPoint != null && attachedPoint.prePointIndex >= 0) {

            HWLog.log("appendTrafficIconList", "index = " + attachedPoint.prePointIndex + ", shapeOffset = " + attachedPoint.shapeOffset);
            List<MapTrafficIcon> list = TrafficEventRoutePoint.filterTrafficEventPoints(eventPointList, currentRouteId, attachedPoint.prePointIndex, attachedPoint.shapeOffset);
            if (list.size() > 0) {
                MapTrafficIcon nearHintIcon = null;
                // Keeps the icon with the lowest coordinate index and breaks ties by the smaller
                // shape offset. For example, from (15, 0.0), (12, 3.5) and (12, 1.0), the icon at
                // (12, 1.0) wins. On an exact tie, the earlier icon stays.
                for (MapTrafficIcon trafficIcon : list) {
                    if (nearHintIcon == null) {
                        nearHintIcon = trafficIcon;
                    } else {
                        if (trafficIcon.getCoorIndex() < nearHintIcon.getCoorIndex() || (trafficIcon.getCoorIndex() == nearHintIcon.getCoorIndex() && trafficIcon.getShapeOffset() < nearHintIcon.getShapeOffset())) {
                            nearHintIcon = trafficIcon;
                        }
                    }
                }
                // 如果离当前位置最近的一组的icon也在hint列表里面，则去掉
                if (nearHintIcon != null && ((DidiMapExt)didiMap).isTrafficHintIcon(nearHintIcon.getId())) {
                    HWLog.log("appendTrafficIconList", "remove event by hint icon");
                    // Removes the item in place, so the list returned by the filter must support
                    // remove.
                    list.remove(nearHintIcon);
                }
            }
            HWLog.log("appendTrafficIconList", "size = " + list.size());
            // A list that is empty after filtering or removal is still passed as a list here. Only
            // the else branch passes null.
            navigationWrapper.onTrafficEventListChanged(list);
        } else {
            HWLog.log("appendTrafficIconList", "null");
            navigationWrapper.onTrafficEventListChanged(null);
        }
    }

    /**
     * Both public entry points return early unless the avoid-light switch is on and the wrapper
     * has a map.
     */
    public final boolean canAvoidTraffic() {
        if (!ApolloHawaii.isAvoidLightOpen) {
            return false;
        }
        DidiMap didiMap = navigationWrapper.getDidiMap();
        if (didiMap == null) {
            HWLog.log(TAG, "check: didiMap == null");
            return false;
        }
        return true;
    }

    /**
     * The route position comes from the caller instead of the attached point, and the nearest hint
     * icon is not removed here.
     */
    public void notifyTrafficEventListChanged(long currentRouteId, int currRouteIndex, double currRouteShapeOffset) {
        if (!canAvoidTraffic()) {
            return;
        }
        HWLog.log("notifyTrafficEventListChanged", "currentRouteId = " + currentRouteId + ", index = " + currRouteIndex + ", offset = " + currRouteShapeOffset);
        DidiMap didiMap = navigationWrapper.getDidiMap();
        List<TrafficEventRoutePoint> eventPoints = ((DidiMapExt)didiMap).getTrafficEventRoutePointInfo();
        if (eventPoints != null && eventPoints.size() > 0) {
            List<MapTrafficIcon> list = TrafficEventRoutePoint.filterTrafficEventPoints(eventPoints, currentRouteId,
                    currRouteIndex, currRouteShapeOffset);
            HWLog.log("notifyTrafficEventListChanged", "size = " + list.size());
            navigationWrapper.onTrafficEventListChanged(list);
        } else {
            HWLog.log("notifyTrafficEventListChanged", "null");
            navigationWrapper.onTrafficEventListChanged(null);
        }
    }
}
