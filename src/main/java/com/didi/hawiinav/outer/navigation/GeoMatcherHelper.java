/*
 * Matches lists of LatLng points onto a route polyline, shows them as map markers, and removes the
 * markers the vehicle has passed. Route vertices are converted to server Points with
 * TransformUtil, and each input point becomes a GeoMatcher through matchToShape. matchWithCache
 * reuses converted shapes through the static pointCache, while matchPoints converts the route
 * every time and may cap how many points it matches. addMarkers or addIconMarkers attach a Marker
 * to each GeoMatcher, and pruneMatchers or pruneByLocation later trim the front of that same list
 * through removePassedMatchers, so the list must stay in route order.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.PassengerCarEngineJNI;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GeoMatcherHelper {

    /**
     * matchPoints divides this by the first positive engine result to get how many list points to
     * match.
     */
    public static final long MATCH_DISTANCE_LIMIT = 200;
    /**
     * Read once when the class initializes, so later changes to the ApolloHawaii setting have no
     * effect on matchPoints in this process.
     */
    public static final boolean apolloEnabled = ApolloHawaii.isNewMatchRouteEnabled();

    public static final int TYPE_LIGHT = 0;
    public static final int TYPE_TOLL = 1;
    public static final int TYPE_TOLL_TRANSPARENT = 2;

    /**
     * Shared by every caller, unsynchronized, and keyed only by reportKey: a later call with the
     * same key but a different route reuses the first shape until clearCache empties the map.
     */
    public static Map<String, List<Point>> pointCache = new HashMap<>();// converted route shapes, keyed by route

    public static List<GeoMatcher> matchWithCache(String reportKey, List<LatLng> route, List<LatLng> list) {

        List<GeoMatcher> matchers = new ArrayList<>();
        // On a miss the route is converted vertex by vertex and stored; on a hit the route
        // argument is not read at all.
        List<Point> shape = pointCache.get(reportKey);
        if (shape == null) {
            shape = new ArrayList<>();
            for (LatLng latLng : route) {
                shape.add(TransformUtil.latlngToServerPoint(latLng));
            }
            pointCache.put(reportKey, shape);
        }

        // A null or empty list yields an empty result, but the shape is still converted and
        // cached.
        if (list != null && list.size() > 0) {
            for (LatLng point : list) {
                LatLng now = new LatLng(point);
                matchers.add(new GeoMatcher(now).matchToShape(shape));
            }
        }

        return matchers;
    }

    public static List<GeoMatcher> matchPoints(List<LatLng> route, List<LatLng> list) {

        List<GeoMatcher> matchers = new ArrayList<>();
        List<Point> shape = new ArrayList<>();
        for (LatLng latLng : route) {
            shape.add(TransformUtil.latlngToServerPoint(latLng));
        }

        if (list != null && list.size() > 0) {
            int totalPoints = list.size();
            boolean limitCalc = false;
            int neededPoints = totalPoints;
            // neededPoints starts at the list size and changes at most once, and it counts list
            // positions from index zero. Example: if the first positive result is 30 at index 2,
            // neededPoints becomes 200/30 = 6 and indices 0 to 5 are matched. A result of 300
            // gives 0, so the loop ends right after the current point.
            for (int i = 0; i < neededPoints && i < totalPoints; i++) {
                LatLng nowPoint = list.get(i);
                GeoMatcher matcher = new GeoMatcher(new LatLng(nowPoint)).matchToShape(shape);
                // the first positive engine result limits how many points get matched
                if (apolloEnabled && !limitCalc && matcher.getEngineResult() > 0) {
                    limitCalc = true;
                    neededPoints = (int) (MATCH_DISTANCE_LIMIT / matcher.getEngineResult());
                }
                matchers.add(matcher);
            }
        }

        return matchers;
    }

    public static void clearCache() {
        if (pointCache != null) {
            pointCache.clear();
        }
    }

    /**
     * Returns null when the route is null or empty or the GPS point is null; otherwise a new
     * NavAttachedPoint is passed to PassengerCarEngineJNI.attachToRoute to be filled. The GPS
     * point goes from LatLng to GeoPoint to server Point, so it lands in the same coordinate space
     * as the converted shape.
     */
    public static NavAttachedPoint attachToRoute(List<LatLng> routeVertex, LatLng gpsLatLng) {
        NavAttachedPoint attachedPoint = null;
        if (routeVertex  != null && routeVertex.size() > 0 && gpsLatLng != null) {
            List<Point> shape = new ArrayList<>();
            for (LatLng latLng : routeVertex) {
                shape.add(TransformUtil.latlngToServerPoint(latLng));
            }
            attachedPoint = new NavAttachedPoint();
            PassengerCarEngineJNI.attachToRoute(shape, TransformUtil.geoPointToServerPoint(NavigationWrapperUtil_V2.latLngToGeoPoint
                    (gpsLatLng)), attachedPoint);
        }

        return attachedPoint;
    }

    /**
     * Trims only from the front and assumes matchers are ordered by coordinate index, then by
     * offset. It removes each matcher whose index is below matchedShapIndex, or equal with an
     * offset no greater than distanceToTargetShapePoint, and stops at the first matcher that is
     * ahead or null. Example: with index 5 and distance 12.0, matchers at (4, 30.0) and (5, 10.0)
     * are removed, and (5, 15.0) stops the walk, so everything after it stays.
     */
    public static void removePassedMatchers(List<GeoMatcher> matchers, int matchedShapIndex,
            double distanceToTargetShapePoint) {
        Iterator<GeoMatcher> iterator = matchers.iterator();
        while (iterator.hasNext()) {
            GeoMatcher geoMatcher = iterator.next();
            if (geoMatcher == null) {
                break;
            }

            if (geoMatcher.getCoorIndex() < matchedShapIndex) {
                // The marker is taken off the map before the matcher leaves the list, so no marker
                // is left on the map for a dropped matcher.
                geoMatcher.removeMarker();
                iterator.remove();
            } else if (geoMatcher.getCoorIndex() == matchedShapIndex) {
                if (geoMatcher.getShapOffset() <= distanceToTargetShapePoint) {
                    geoMatcher.removeMarker();
                    iterator.remove();
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Both prune methods lock on the GeoMatcherHelper class, so they exclude each other but not
     * direct calls to removePassedMatchers or addIconMarkers. gpsPoint is only checked for null;
     * the position comes from the index and distance passed in.
     */
    public static synchronized void pruneMatchers(LatLng gpsPoint, int matchedShapeIndex,
            double distanceToTargetShape, List<GeoMatcher> matchers) {
        if (gpsPoint != null && matchers != null && matchers.size() > 0) {
            removePassedMatchers(matchers, matchedShapeIndex, distanceToTargetShape);
        }
    }
    public static synchronized void pruneByLocation(
            List<LatLng> routeVertex, LatLng gpsPoint, List<GeoMatcher> matchers) {
        if (gpsPoint != null && routeVertex != null && routeVertex.size() > 0 && matchers != null
                && matchers.size() > 0) {
            NavAttachedPoint navAttachedPoint = attachToRoute(routeVertex, gpsPoint);
            if (navAttachedPoint != null) {
                // The attached point's prePointIndex and shapeOffset act as the matched index and
                // distance, so matchers up to the current GPS position are dropped.
                removePassedMatchers(matchers, navAttachedPoint.prePointIndex, navAttachedPoint.shapeOffset);
            }
        }
    }

    /**
     * Passes no fee list and no context, so the toll types fall back to the bundled asset icons
     * and TYPE_LIGHT uses its drawable resource.
     */
    public static void addMarkers(DidiMap map, List<GeoMatcher> matchers, int type) {
        addIconMarkers(map, matchers, null, null, type);
    }

    /**
     * Source-retained, so it only lets tools check that an int argument is one of the three TYPE
     * constants; nothing checks it at run time.
     */
    @IntDef({TYPE_LIGHT, TYPE_TOLL, TYPE_TOLL_TRANSPARENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType{
    }

    /**
     * For a toll type with a non-null context, feeList must have an entry at every matcher index,
     * because feeList.get(i) reads the fee at the matcher's own position.
     */
    public static void addIconMarkers(DidiMap map, List<GeoMatcher> matchers, List<Long> feeList, Context context, @IconType int type) {
        if (map != null && matchers != null && matchers.size() > 0) {
            // Declared outside the loop, so the traffic-light icon is built once and shared by
            // every marker. For a toll type without a context, the asset icon loaded on the first
            // pass is reused by every later marker, because the null check no longer fires.
            BitmapDescriptor bitmapDescriptor = null;
            if (type == TYPE_LIGHT) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.red_green_light);
            }
            for (int i = 0; i < matchers.size(); i++) {
                GeoMatcher geoMatcher = matchers.get(i);
                LatLng latLng = new LatLng(geoMatcher.getLatLng());

                if(type == TYPE_TOLL) {
                    if(context != null) {
                        Bitmap icon = TollBitmapConstructor.createTollBitmap(context, feeList.get(i), true);
                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
                    }
                    if(bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromAsset("navi/toll_icon.png");
                    }
                } else if(type == TYPE_TOLL_TRANSPARENT) {
                    if(context != null) {
                        Bitmap icon = TollBitmapConstructor.createTollBitmap(context, feeList.get(i), false);
                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
                    }
                    if(bitmapDescriptor == null) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromAsset("navi/toll_icon_tran.png");
                    }
                }

                MarkerOptions markerOption = new MarkerOptions().position(latLng)
                        .icon(bitmapDescriptor).anchor(0.5f, 0.5f);

                // Markers are centred on their point by default; toll bubbles are re-anchored at
                // bottom centre so the bubble sits above the point.
                if (type == TYPE_TOLL || type == TYPE_TOLL_TRANSPARENT) {
                    markerOption.anchor(0.5f, 1f);
                }

                markerOption.autoOverturnInfoWindow(true);
                markerOption.draggable(true);
                markerOption.is3D(false);
                markerOption.zIndex(0f);

                // Opaque toll markers get zIndex 5, above the 0 that every other type keeps.
                if (type == TYPE_TOLL) {
                    markerOption.zIndex(5);
                }

                markerOption.setCollideRouteLableBubble(false);

                Marker marker = map.addMarker(markerOption);

                if (marker != null) {
                    marker.setClickable(false);
                }

                if (marker != null) {
                    // Transparent toll markers are added but hidden, so they are on the map
                    // without being drawn.
                    if (type == TYPE_TOLL_TRANSPARENT) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }

                // Called even when addMarker returned null, so a matcher can end up holding no
                // marker.
                geoMatcher.setMarker(marker);
            }
        }
    }

    public static final class TollBitmapConstructor {
        public static final String LABEL_TEXT = "收费";
        public static final String SUFFIX_TEXT = "元";

        /**
         * Measuring with UNSPECIFIED specs lets the view take its natural size, and layout then
         * fixes that size so the drawing cache has an area to render. Any exception returns null.
         */
        public static Bitmap viewToBitmap(View view) {
            try {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                return view.getDrawingCache();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public static Bitmap createTollBitmap(Context context, long toll, boolean enabled) {
            if (context == null) {
                return null;
            }
            View tollBgView = LayoutInflater.from(context).inflate(R.layout.toll_bg_wrapper,
                    null);

            TextView feesBubble = tollBgView.findViewById(R.id.route_chooser_fees_bubble_tv);
            // Example: a toll of 15 gives 收费·15元. A toll of zero or below shows only the label,
            // because labelNoFees and labelTollUnknown hold the same string.
            String labelFees = LABEL_TEXT + "·" + toll + SUFFIX_TEXT;
            String labelNoFees = LABEL_TEXT;
            String labelTollUnknown = labelNoFees;
            feesBubble.setText(toll > 0 ? labelFees : labelTollUnknown);
            // addIconMarkers passes true for TYPE_TOLL and false for TYPE_TOLL_TRANSPARENT.
            feesBubble.setEnabled(enabled);
            return viewToBitmap(tollBgView);
        }
    }
}
