/*
 * Maps a navigation route onto a vertical traffic bar as fractions of its length. selectRoute
 * stores the route's points and builds cumulative distances in offsetArray. calcTraffic and
 * getTrafficIconPosScale then turn coordinate indexes plus shape offsets into scales by dividing
 * by the route length. getActualPercent keeps oldDrivedDistance, the distance driven beyond what
 * the current route's percent explains. Both the color blocks and the icon positions add it on, so
 * the bar covers the already-driven distance plus the current route. A route must be selected
 * before traffic or icons can be converted; otherwise they return null.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import android.graphics.RectF;
import android.text.TextUtils;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapRoadConditionsDataHandler {
    public static final String TAG = "lcyMRCModel";
    /**
     * Current route: null until selectRoute succeeds and null again after clearRoute. Every
     * conversion below reads it.
     */
    public RouteInfo routeInfo;
    /**
     * Distance driven before the start of the current route, as worked out in getActualPercent. It
     * is zero after stopNavi, or when the percent alone accounts for the driven distance.
     */
    public float oldDrivedDistance;

    /**
     * Per-route data: the points, their cumulative distances, and the latest matching traffic
     * result with the color blocks built from it.
     */
    public static class RouteInfo {
        public NavigationTrafficResult trafficResult;
        public List<ColorBlock> colorBlocks;
        public String routeId;
        /**
         * offsetArray[i] is the distance along the route from point 0 to point i, so its last
         * entry is the route length, in the units UtilsFunction.calculateDistance returns.
         */
        public float[] offsetArray;
        public List<LatLng> pointList;

        public RouteInfo(String id, List<LatLng> points) {
            this.routeId = id;
            this.pointList = points;
        }
    }

    /**
     * One colored span of the bar. bottomScale and topScale are fractions of the total length, and
     * colorIndex comes from the traffic status, with 0 used for the already-driven span.
     */
    public static class ColorBlock {
        public int colorIndex;
        public float bottomScale;
        public float topScale;
        /**
         * Set to a RectF of all ones whenever a block is built in this class.
         */
        public RectF rectF;

        @Override
        public String toString() {
            return "colorIndex #" + this.colorIndex + ", bottomScale #" + this.bottomScale + ", topScale # " + this.topScale + ", rectF # " + this.rectF;
        }
    }

    public final void logInfo(String message) {
        MR2Log.info(TAG, message);
    }

    public final void logError(String message) {
        MR2Log.error(TAG, message);
    }

    /**
     * Fills offsetArray with running sums of the distances between consecutive points; for
     * example, three points 100 and 50 apart give {0, 100, 150}. The list must hold at least one
     * point, since index 0 is written unconditionally; selectRoute rejects empty lists before
     * calling.
     */
    public final void calcRouteInfo(RouteInfo routeInfo) {
        if (routeInfo == null) {
            return;
        }
        routeInfo.offsetArray = new float[routeInfo.pointList.size()];
        routeInfo.offsetArray[0] = 0.0f;
        for (int i = 1; i < routeInfo.pointList.size(); i++) {
            routeInfo.offsetArray[i] = ((float) UtilsFunction.calculateDistance(routeInfo.pointList.get(i - 1), routeInfo.pointList.get(i))) + routeInfo.offsetArray[i - 1];
        }
        MR2Log.debug(TAG, "calcRouteInfo:routeInfo.offsetArray[" + (routeInfo.pointList.size() - 1) + "]=" + routeInfo.offsetArray[routeInfo.pointList.size() - 1]);
    }

    /**
     * Drops the route so later conversions return null; oldDrivedDistance is left as it is.
     */
    public void clearRoute() {
        logInfo("clear");
        if (this.routeInfo != null) {
            this.routeInfo = null;
        }
    }

    /**
     * Corrects the route percent for distance driven before this route. Example: route length 1000
     * and percent 0.5 give 500 on this route; with drivedDistance 800 the extra 300 goes into
     * oldDrivedDistance and the result is 800 / 1300 ≈ 0.615. A missing route returns percent
     * unchanged, as does a percent whose distance already exceeds drivedDistance.
     */
    public float getActualPercent(float percent, float drivedDistance) {
        // A zero or negative distance also clears oldDrivedDistance, so the bar no longer reserves
        // a driven span.
        if (drivedDistance <= 0.0f) {
            MR2Log.error(TAG, "getActuelyPercent drivedDistance:" + drivedDistance + " < 0s");
            this.oldDrivedDistance = 0.0f;
            return percent;
        }
        RouteInfo routeInfo = this.routeInfo;
        if (routeInfo == null || routeInfo.offsetArray == null || this.routeInfo.offsetArray.length == 0) {
            MR2Log.error(TAG, "getActuelyPercent return mRouteInfo null");
            return percent;
        }
        float routeLength = this.routeInfo.offsetArray[this.routeInfo.offsetArray.length - 1];
        float currentRoadDrivedDistance = percent * routeLength;
        // When the percent already covers more than the driven distance, nothing is left to split
        // off, so the extra part is reset to zero.
        if (currentRoadDrivedDistance > drivedDistance) {
            MR2Log.debug(TAG, "percent,p=" + percent + ",d=" + drivedDistance + ",a=" + this.routeInfo.offsetArray[this.routeInfo.offsetArray.length - 1] + ",currentRoadDrivedDistance=" + currentRoadDrivedDistance + ",fail");
            this.oldDrivedDistance = 0.0f;
            return percent;
        }
        this.oldDrivedDistance = drivedDistance - currentRoadDrivedDistance;
        float actualPercent = drivedDistance / (routeLength + this.oldDrivedDistance);
        MR2Log.debug(TAG, "percent,p=" + percent + ",d=" + drivedDistance + ",a=" + this.routeInfo.offsetArray[this.routeInfo.offsetArray.length - 1] + ",r=" + actualPercent);
        return actualPercent;
    }

    /**
     * Places each icon at (offset of its coordinate index + shape offset + oldDrivedDistance) /
     * (route length + oldDrivedDistance); offset 400, shape offset 20, extra 300 and length 1000
     * give 720 / 1300 ≈ 0.554. Null icons are skipped. Returns null without a route or offsets;
     * list must not be null, which the holder checks.
     */
    public List<WithTrafficIcon> getTrafficIconPosScale(List<MapTrafficIcon> list) {
        RouteInfo routeInfo = this.routeInfo;
        if (routeInfo == null) {
            MR2Log.error(TAG, "getTrafficIconPosScale, mRouteInfo == null");
            return null;
        } else if (routeInfo.offsetArray == null) {
            MR2Log.error(TAG, "getTrafficIconPosScale, mRouteInfo.offsetArray == null");
            return null;
        } else {
            ArrayList arrayList = new ArrayList();
            float totalLength = this.routeInfo.offsetArray[this.routeInfo.offsetArray.length - 1] + this.oldDrivedDistance;
            for (int i = 0; i < list.size(); i++) {
                MapTrafficIcon mapTrafficIcon = list.get(i);
                if (mapTrafficIcon != null) {
                    arrayList.add(new WithTrafficIcon(MapDrawMarker.getReportBarIcon(mapTrafficIcon.getType()), (this.routeInfo.offsetArray[mapTrafficIcon.getCoorIndex()] + mapTrafficIcon.getShapeOffset() + this.oldDrivedDistance) / totalLength, mapTrafficIcon));
                }
            }
            // Orders icons by drawable: snow compares greater than control, which is greater than
            // accident, which is greater than work. Equal types compare as 0; other types sort below work.
            Collections.sort(arrayList, new Comparator<WithTrafficIcon>() {
                @Override
                public int compare(WithTrafficIcon left, WithTrafficIcon right) {
                    if (left.iconType == right.iconType) {
                        return 0;
                    }
                    return iconRank(left.iconType) - iconRank(right.iconType);
                }
            });
            return arrayList;
        }
    }

    /**
     * Accepts a traffic result only for the selected route. A null result, an empty route id, a
     * null segment list, no route or a different route id all return null, which the holder treats
     * as no update. On a match it keeps the result on the route and rebuilds the color blocks from
     * it.
     */
    public List<ColorBlock> calcTraffic(NavigationTrafficResult navigationTrafficResult) {
        if (navigationTrafficResult == null) {
            MR2Log.error(TAG, "requestCalcTraffic return trafficResult == null");
            return null;
        } else if (TextUtils.isEmpty(navigationTrafficResult.routeId) || navigationTrafficResult.navigationTraffics == null) {
            MR2Log.error(TAG, "requestCalcTraffic return trafficResult.routeId=" + navigationTrafficResult.routeId + ", trafficResult.navigationTraffics = " + navigationTrafficResult.navigationTraffics);
            return null;
        } else {
            RouteInfo routeInfo = this.routeInfo;
            if (routeInfo == null) {
                MR2Log.error(TAG, "requestCalcTraffic return mRouteInfo == null");
                return null;
            } else if (!navigationTrafficResult.routeId.equals(routeInfo.routeId)) {
                MR2Log.error(TAG, "requestCalcTraffic return trafficResult.routeId=" + navigationTrafficResult.routeId + "，but mRouteInfo.routeId = " + this.routeInfo.routeId);
                return null;
            } else {
                MR2Log.debug(TAG, "requestCalcTraffic, trafficResult.routeId=" + navigationTrafficResult.routeId + " trafficResult=" + navigationTrafficResult.navigationTraffics);
                this.routeInfo.trafficResult = navigationTrafficResult;
                transferToColorBlocks(this.routeInfo);
                return this.routeInfo.colorBlocks;
            }
        }
    }

    /**
     * Returns true only when a new route replaces the current one. Invalid input or the same route
     * id returns false and keeps the existing offsets and traffic, so the caller resets the
     * percent only on a real change.
     */
    public boolean selectRoute(String routeId, List<LatLng> pointList) {
        if (TextUtils.isEmpty(routeId) || pointList == null || pointList.size() == 0) {
            logError("resetRoute TextUtils.isEmpty(routeId) || pointList == null || pointList.size() == 0");
            return false;
        }
        MR2Log.debug(TAG, "selectRoute routeId " + routeId + ", " + pointList.size());
        if (this.routeInfo != null) {
            MR2Log.debug(TAG, "selectRoute oldroute:" + this.routeInfo.routeId);
            if (routeId.equals(this.routeInfo.routeId)) {
                return false;
            }
        }
        this.routeInfo = new RouteInfo(routeId, pointList);
        calcRouteInfo(this.routeInfo);
        return true;
    }

    /**
     * Ranks used by the comparator above; any drawable not listed ranks 0.
     */
    private static int iconRank(int iconType) {
        if (iconType == R.drawable.trafficbar_report_snow) {
            return 4;
        }
        if (iconType == R.drawable.trafficbar_report_control) {
            return 3;
        }
        if (iconType == R.drawable.trafficbar_report_accident) {
            return 2;
        }
        return iconType == R.drawable.trafficbar_report_work ? 1 : 0;
    }

    /**
     * Clears only the extra driven distance; the route stays selected.
     */
    public void stopNavi() {
        this.oldDrivedDistance = 0.0f;
        logInfo("stopNavi");
    }

    /**
     * Needs routeInfo.trafficResult with a non-null segment list, which calcTraffic provides by
     * storing it first. The list always starts with a colorIndex 0 block from 0 to
     * oldDrivedDistance / allLength. One block follows for each segment whose start and end
     * indexes both lie inside offsetArray; other segments are dropped.
     */
    public final void transferToColorBlocks(RouteInfo routeInfo) {
        if (routeInfo == null || routeInfo.offsetArray == null || routeInfo.offsetArray.length <= 0) {
            logError("transferFromTrafficResultToColorBlocks routeInfo == null || routeInfo.offsetArray == null");
            return;
        }
        // Capacity leaves room for the leading driven-span block plus one block per segment.
        routeInfo.colorBlocks = new ArrayList(routeInfo.trafficResult.navigationTraffics.size() + 1);
        float allLength = routeInfo.offsetArray[routeInfo.offsetArray.length - 1] + this.oldDrivedDistance;
        ColorBlock colorBlock = new ColorBlock();
        colorBlock.colorIndex = 0;
        colorBlock.bottomScale = 0.0f;
        // With no extra distance this block spans 0 to 0.
        colorBlock.topScale = this.oldDrivedDistance / allLength;
        colorBlock.rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
        routeInfo.colorBlocks.add(colorBlock);
        for (NavigationTrafficResult.NavigationTraffic traffic : routeInfo.trafficResult.navigationTraffics) {
            if (traffic.startCoorIndex >= 0 && traffic.startCoorIndex < routeInfo.offsetArray.length && traffic.endCoorIndex >= 0 && traffic.endCoorIndex < routeInfo.offsetArray.length) {
                ColorBlock trafficBlock = new ColorBlock();
                trafficBlock.colorIndex = traffic.status;
                // Example: length 1000, extra 300, and a segment starting at offset 200 with shape
                // offset 10 give (200 + 10 + 300) / 1300 ≈ 0.392.
                trafficBlock.bottomScale = (routeInfo.offsetArray[traffic.startCoorIndex] + traffic.startShapeOffset + this.oldDrivedDistance) / allLength;
                trafficBlock.topScale = (routeInfo.offsetArray[traffic.endCoorIndex] + traffic.endShapeOffset + this.oldDrivedDistance) / allLength;
                trafficBlock.rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
                routeInfo.colorBlocks.add(trafficBlock);
            }
        }
        MR2Log.debug(TAG, "transferFromTrafficResultToColorBlocks:mOldDrivedDistance=" + this.oldDrivedDistance + ", allLength=" + allLength + ", colorsize=" + routeInfo.colorBlocks.size());
    }
}
