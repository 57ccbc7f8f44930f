/*
 * Refreshes what is drawn for alternative routes during navigation. refreshMultiRouteMarker
 * compares each alternative plan with the current route (ETA in minutes, distance, traffic lights,
 * jam time) and pushes one text label per route to the map's label-marker callback.
 * updateRouteLatLngs inserts new points into one route's polyline and redraws it. Both read from
 * the NavigationView and INavigationManager given at construction, and both are marked for the
 * main thread.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class NaviLineRefesher {
    public final NavigationView navigationView;
    public final INavigationManager navigationManager;

    public NaviLineRefesher(@NonNull NavigationView navigationView, @NonNull INavigationManager navigationManager) {
        this.navigationView = navigationView;
        this.navigationManager = navigationManager;
    }

    /**
     * Divides by 60, rounding down, but any positive value under 60 becomes 1 and anything zero or
     * below becomes 0. So 125 gives 2, 30 gives 1 and -5 gives 0.
     */
    public final long toMinutes(long time) {
        return time <= 0 ? 0 : (time < 60 ? 1 : time / 60);
    }

    public DidiMap getMap() {
        return navigationView.getDidiMap();
    }

    @MainThread
    public void refreshMultiRouteMarker() {
        HWLog.log("nv_bubble", "refeshMultiRouteMarker---2");
        DidiMap map = getMap();
        if(navigationView.isDestroyed()){
            return;
        }
        // The current route must be non-null and carry a numeric source tag. It is read before the
        // null checks below, and Long.valueOf throws NumberFormatException on a non-numeric tag.
        Route route = navigationManager.getCurrentRoute();
        boolean strongDepend = navigationManager.getRouteType(Long.valueOf(route.getSourceTag())) == 2;
        // A route type of 2 maps to label type 0; every other value maps to 1.
        int myRouteType = strongDepend ? 0 : 1;
        if (navigationManager == null || map == null || map.getLableMarkerCallback() == null) {
            return;
        }
        long routeId = Long.valueOf(route.getSourceTag());
        long curEta = toMinutes(navigationManager.getRouteEta(routeId));
        long curDistance = navigationManager.getRouteDistance(routeId);
        int curTrafficLightCnt = navigationManager.getTrafficLightCount(routeId);
        int curJamTime = navigationManager.getJamTime(routeId);
        List<NavigationPlanDescriptor_V2> descriptors = navigationManager.getPlanDescriptors();
        if (descriptors == null) {
            return;
        }
        for (int i = 0; i < descriptors.size(); i++) {
            NavigationPlanDescriptor_V2 descriptor = descriptors.get(i);
            if (descriptor == null || TextUtils.isEmpty(descriptor.getRouteId())) {
                continue;
            }
            long rid = Long.valueOf(descriptor.getRouteId());
            // The current route is skipped, so labels go only to the alternatives.
            if (routeId == Long.valueOf(descriptor.getRouteId())) {
                continue;
            }

            String tag = navigationManager.getRouteTag(rid);
            long distance = navigationManager.getRouteDistance(rid);
            int trafficLightCnt = navigationManager.getTrafficLightCount(rid);
            int jamTime = navigationManager.getJamTime(rid);
            long eta = toMinutes(navigationManager.getRouteEta(rid));

            // ETA差值，单位分钟
            long etaDiff = eta - curEta;

            String unit = null;
            // With an alternative ETA of 12 minutes and a current ETA of 15, etaDiff is -3 and the
            // text is the "快" form with 3; equal ETAs get the fixed "用时接近" text.
            if (etaDiff == 0) {
                unit = "用时接近";
            } else if (etaDiff < 0) {
                unit = "快" + Math.abs(etaDiff) + "分钟";
            } else {
                unit = "慢" + Math.abs(etaDiff) + "分钟";
            }
            int jamDiff = jamTime - curJamTime;
            int diffTrafficLight = trafficLightCnt - curTrafficLightCnt;
            String abstractRoad = descriptor.getKeyRoadName();
            if (abstractRoad == null) {
                abstractRoad = "";
            }
            // Commas and semicolons in the key road name become '&', because the label uses ','
            // and ';' as separators. Text "慢2分钟", road "A;B" and tag "t" give "慢2分钟,A&B,t".
            String roadName = unit + "," + abstractRoad.replace(',', '&').replace(';', '&') + "," + tag;
            List<RouteGuidanceJniWrapper.MarkerSection> markerSections = navigationManager.getMarkerSections(rid);
            HWLog.log("mul", "refeshMultiRouteMarker_" + descriptor.getRouteId() + "type :"
                            + myRouteType + ",roadName=" + roadName + "_markerSections:"
                            + (markerSections != null ? markerSections.size() : "null") + "_isCharge:"
                            + navigationManager.isChargeRoute(rid) + "tag=" + tag + "jamDiff="
                            + Math.abs(jamDiff) + "trafficLightCntOffset ="
                            + (diffTrafficLight) + "distanceOffset=" + (int) (distance - curDistance));
            TextLableOnRoute lable = new TextLableOnRoute();
            lable.type = myRouteType;
            lable.name = roadName;
            lable.diffDistance = (int) (distance - curDistance);
            lable.diffTrafficLights = diffTrafficLight;
            lable.routeID = rid;
            lable.chargeInfo = null;
            // chargeInfo takes the name before the id and the differences are appended below.
            if (navigationManager.isChargeRoute(rid)) {
                lable.chargeInfo = roadName;
            }
            // The final name is roadName;routeID;,diffDistance,diffTrafficLights,type. For route
            // 7, 300 more metres, one light fewer and type 1, that is "...;7;,300,-1,1".
            lable.name += ";" + lable.routeID + ";,";
            lable.name += lable.diffDistance + "," + lable.diffTrafficLights + "," + lable.type;
            // Only descriptors carrying a route are pushed to the map's bubble callback.
            if (descriptor.route != null) {
                map.getLableMarkerCallback().refeshMultiBubbleEta(rid, lable);
            }
        }
    }

    @MainThread
    public void updateRouteLatLngs(String routeId, ArrayList<LatLng> list, ArrayList<Integer> indexs) {
        if (list == null || indexs == null || TextUtils.isEmpty(routeId)) {
            return;
        }

        List<Polyline> multiRouteList = navigationView.getMultiRouteLines();

        if (multiRouteList == null || multiRouteList.isEmpty()) {
            return;
        }
        Polyline mainRoute = null;
        // The first polyline whose route id equals the parsed id is used; null entries are
        // skipped.
        for (Polyline route : multiRouteList) {
            if (route == null) {
                continue;
            }
            if (route.getRouteId() == Long.valueOf(routeId)) {
                mainRoute = route;
                break;
            }
        }

        for (Integer i : indexs) {
            if (i == null) {
                continue;
            }
        }

        if (mainRoute == null) {
            return;
        }

        // The new points are inserted into the polyline options at the given indexes before the
        // line is redrawn.
        mainRoute.getPolylineOptions().insertNewRouteLatLngs(indexs, list);

        // The colors array needs at least two entries; colors[1] and colors[0] are passed in that
        // order along with the new points.
        if (mainRoute.getPolylineOptions().getColors() != null) {
            mainRoute.setPoints(mainRoute.getPolylineOptions().getNewPoints(),
                    mainRoute.getPolylineOptions().getColors()[1], mainRoute.getPolylineOptions()
                            .getColors()[0]);
        }

        // Runs even when no colors are set, so the line's color is refreshed either way.
        mainRoute.setColor();
    }

}
