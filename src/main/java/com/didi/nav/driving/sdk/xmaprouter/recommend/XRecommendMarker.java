/*
 * Keeps the map markers for recommended points and rebuilds them on each refresh. For each
 * incoming point, an existing marker at exactly the same position with the same title (name) and
 * snippet (dispatch id) is carried over. Otherwise a new marker is built through
 * XRecommendMarkerView, visible only if the stored zoom level passes XUtils.isInSecondRange. Old
 * markers that were not carried over are then removed from the map, and the list is replaced by
 * the new set in input order. Clicks look up the listener field when they happen, so the listener
 * given to the latest refresh serves every marker this instance created.
 */
package com.didi.nav.driving.sdk.xmaprouter.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.nav.driving.sdk.xmaprouter.base.XBaseMarker;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatInfoResult;
import com.didi.nav.driving.sdk.xmaprouter.utils.XOmegaReport;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recommend-point markers on the map and reuses any marker whose position, name and
 * dispatch id already match a new point, so refreshes do not flicker.
 */
public class XRecommendMarker extends XBaseMarker {

    public static final String TAG = "XRecommendMarker";
    /**
     * Marker click callbacks read this through getClickListener when the click happens, so
     * replacing it redirects clicks from markers created earlier; it is null after release.
     */
    public XRecommendMarkerView.XMapRecommendMarkerClickListener clickListener;

    /**
     * Used only to decide the starting visibility of markers created in a refresh; changing it
     * does not affect markers already on the map.
     */
    public float zoomLevel = 12;
    /**
     * Markers currently on the map, in the order of the last refresh's input; null once release
     * has run.
     */
    public List<Marker> markers = new ArrayList<>();

    public XRecommendMarker(Context context, XMarkerBuilderMap builderMap) {
        super(context, builderMap);
    }

    /**
     * After release the list is null, so later refreshes and the null checks elsewhere return
     * early.
     */
    public void release() {
        if (markers != null) {
            clearRecommendMarkers();
            markers = null;
            clickListener = null;
        }
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * 刷新推荐点marker，位置、名称和dispatchId相同的旧marker会被复用
     *
     * @param newStarPoints 推荐点数据
     * @param clickListener 推荐点点击回调
     */
    public void refreshRecommendMarkers(List<HeatInfoResult.RecommendPoint> newStarPoints, XRecommendMarkerView.XMapRecommendMarkerClickListener clickListener) {
        // A null list means release has run, so nothing is added after release.
        if (markers == null) {
            return;
        }
        // Stored before the input checks, so a refresh with no points still replaces the listener
        // but leaves the current markers on the map.
        this.clickListener = clickListener;
        List<Marker> newRecommendMarkers = new ArrayList<>();
        if (newStarPoints == null || newStarPoints.size() <= 0 || markerBuilderMap == null || markerBuilderMap.getMap() == null) {
            return;
        }
        // Names are joined with no separator and reported once after the loop, e.g. points "A" and
        // "B" report "AB".
        StringBuilder names = new StringBuilder();
        for (HeatInfoResult.RecommendPoint point : newStarPoints) {
            names.append(point.name);
            // Exact coordinate match only; a marker at the same spot whose name or dispatch id
            // differs is not reused and is removed by clearRecommendMarkers below.
            Marker oldMarker = findMarker(point.geoPoint);
            if (oldMarker != null && TextUtils.equals(oldMarker.getTitle(), point.name)
                    && TextUtils.equals(oldMarker.getSnippet(), point.dispatchId)) {
                newRecommendMarkers.add(oldMarker);
                // Taking the reused marker out of the old list keeps clearRecommendMarkers from
                // removing it from the map, and stops a second point at the same position from
                // matching it again.
                markers.remove(oldMarker);
                continue;
            }
            Marker marker = new XRecommendMarkerView.Builder()
                    .setName(point.name)
                    .setContext(context)
                    .setMap(markerBuilderMap.getMap())
                    .setDispatchId(point.dispatchId)
                    .setVisible(XUtils.isInSecondRange(zoomLevel))
                    .setPosition(point.geoPoint == null ? null : new LatLng(point.geoPoint.latitude, point.geoPoint.longitude))
                    .setClickListener(new XRecommendMarkerView.RecommendClickListener() {
                        @Override
                        public void onRecommendClick(Marker marker, String name, String dispatchId) {
                            if (getClickListener(XRecommendMarker.this) != null) {
                                getClickListener(XRecommendMarker.this).onMarkerClick2(marker.getPosition(), dispatchId);
                            }
                            XOmegaReport.reportRecPoiClick(name);
                        }
                    })
                    .build()
                    .createMarker();
            // createMarker returns null when the context or map is missing or the view cannot be
            // captured, and such a point simply gets no marker.
            if (marker != null) {
                // The name and dispatch id the click reports are kept on the marker for the reuse check.
                marker.setTitle(point.name);
                marker.setSnippet(point.dispatchId);
                newRecommendMarkers.add(marker);
            }
        }
        XOmegaReport.reportRecPoiShow(names.toString());
        // Only the old markers that were not reused are left in the list at this point, so this
        // removes just those from the map.
        clearRecommendMarkers();
        MR2Log.d(TAG, "add all mNewRecommendMarkers :" + newRecommendMarkers.size());
        markers.addAll(newRecommendMarkers);
    }

    public void clearRecommendMarkers() {
        MR2Log.d(TAG, "clearRecommendMarker ");
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                removeMarker(marker);
            }
            markers.clear();
        }
    }

    /**
     * Removes the marker from the map; a null marker is ignored.
     */
    public final void removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * Returns the first marker whose position equals the point's coordinates. A null point or an
     * empty list gives null, so points without a position always get a new marker.
     */
    public final Marker findMarker(HeatInfoResult.GeoPoint geoPoint) {
        if (markers != null && markers.size() > 0 && geoPoint != null) {
            for (Marker marker : markers) {
                if (marker.getPosition().equals(new LatLng(geoPoint.latitude, geoPoint.longitude))) {
                    return marker;
                }
            }
        }
        return null;
    }

    /**
     * The first marker stands in for the whole list: if it is already visible, nothing is changed.
     */
    public void showRecommendMarkers() {
        if (markers != null && markers.size() > 0) {
            if (markers.get(0) != null && markers.get(0).isVisible()) {
                return;
            }
            MR2Log.d(TAG, "showRecommendMarker size " + markers.size());
            for (Marker marker : markers) {
                if (marker != null) {
                    marker.setVisible(true);
                }
            }
        }
    }

    /**
     * Mirrors showRecommendMarkers, using the first marker's visibility to decide whether the list
     * is already hidden.
     */
    public void hideRecommendMarkers() {
        if (markers != null && markers.size() > 0) {
            MR2Log.d(TAG, "hideRecommendMarker size " + markers.size());
            if (markers.get(0) != null && !markers.get(0).isVisible()) {
                return;
            }
            for (Marker marker : markers) {
                marker.setVisible(false);
            }
        }
    }

    /**
     * Static accessor used by the click callbacks built in refreshRecommendMarkers to read the
     * current listener.
     */
    public static XRecommendMarkerView.XMapRecommendMarkerClickListener getClickListener(XRecommendMarker marker) {
        return marker.clickListener;
    }
}
