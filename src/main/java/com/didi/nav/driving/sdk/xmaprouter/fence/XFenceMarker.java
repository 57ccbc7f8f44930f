/*
 * Keeps a map overlay of recommended fences, each shown as a polygon plus a text marker at its
 * centre, and reconciles that overlay against each new list of fences. showFenceMarkers keeps
 * entries whose id, description and type are unchanged and rebuilds the others. It then removes
 * from the map whatever was left over from the previous list and reports the shown task and fence
 * ids. Selection is held both as the selectedFence entry and as selectedFenceId, so a fresh marker
 * whose id matches selectedFenceId is drawn selected again after a rebuild.
 */
package com.didi.nav.driving.sdk.xmaprouter.fence;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.nav.driving.sdk.xmaprouter.base.XBaseMarker;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatInfoResult;
import com.didi.nav.driving.sdk.xmaprouter.utils.XOmegaReport;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.driving.sdkdriver.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;

import java.util.ArrayList;
import java.util.List;

public class XFenceMarker extends XBaseMarker {
    public static final String TAG = "XFenceMarker";
    /**
     * Shared list of the entries currently on the map; removeAllFences locks on it while removing
     * map objects, while the other methods iterate it without a lock.
     */
    public final List<XFenceAndMarker> fences = new ArrayList<>();
    /**
     * May be null while selectedFenceId still holds an id, because clearSelectedFence and
     * removeAllFences drop only the entry and keep the id.
     */
    public XFenceAndMarker selectedFence = null;
    /**
     * Read only when a marker or polygon is created, to set its initial visibility through
     * XUtils.isInFirstRange; setZoomLevel does not restyle objects already on the map.
     */
    public float zoomLevel = 12;
    /**
     * clearSelection sets this to "" rather than null; showFenceMarkers treats null and empty
     * alike through TextUtils.isEmpty.
     */
    public String selectedFenceId;

    /**
     * The four colour getters each pick the night or the day colour resource and return the
     * resolved colour value.
     */
    public static int getUnselectedFillColor(Context context, boolean isNightMode) {
        return context.getResources().getColor(isNightMode ? R.color.driver_selfdriving_xmap_fence_bg_unselected_night_color : R.color.driver_selfdriving_xmap_fence_bg_unselected_color);
    }

    public static int getUnselectedStrokeColor(Context context, boolean isNightMode) {
        return context.getResources().getColor(isNightMode ? R.color.driver_selfdriving_xmap_fence_unselected_night_color : R.color.driver_selfdriving_xmap_fence_unselected_color);
    }

    public static int getSelectedFillColor(Context context, boolean isNightMode) {
        return context.getResources().getColor(isNightMode ? R.color.driver_selfdriving_xmap_fence_bg_selected_night_color : R.color.driver_selfdriving_xmap_fence_bg_selected_color);
    }

    public static int getSelectedStrokeColor(Context context, boolean isNightMode) {
        return context.getResources().getColor(isNightMode ? R.color.driver_selfdriving_xmap_fence_selected_night_color : R.color.driver_selfdriving_xmap_fence_selected_color);
    }

    public interface OnFenceMarkerClickListener{
        void onFenceClick(XFenceAndMarker fence);
    }
    public XFenceMarker(Context context, XMarkerBuilderMap markerBuilderMap) {
        super(context, markerBuilderMap);
    }


    /**
     * Repaints the selected polygon in unselected colours and swaps in an unselected marker;
     * setMarker removes the old marker from the map before it stores the new one. The id is
     * cleared even when nothing was selected.
     */
    public void clearSelection(boolean isNightMode) {
        if (selectedFence != null) {
            if (selectedFence.getPolygon() != null) {
                selectedFence.getPolygon().setFillColor(getUnselectedFillColor(context, isNightMode));
                selectedFence.getPolygon().setStrokeColor(getUnselectedStrokeColor(context, isNightMode));
            }
            XFenceMarkerView unselectedMarkerView = selectedFence.getMarkerView();
            if (unselectedMarkerView != null) {
                selectedFence.setMarker(unselectedMarkerView.createUnselectedMarker());
            }
            selectedFence = null;
        }
        selectedFenceId = "";
    }

    /**
     * Removes every entry's marker and polygon from the map and then empties the list;
     * selectedFenceId is left as it is, so a later showFenceMarkers can reselect by id.
     */
    public void removeAllFences() {
        if (fences != null && fences.size() > 0) {
            synchronized (fences) {
                for (XFenceAndMarker fenceAndMarker : fences) {
                    if (fenceAndMarker != null) {
                        MR2Log.d(TAG, "remove fenceand marker fenceId= " + fenceAndMarker.getFenceId());
                        fenceAndMarker.remove();
                        // Identity comparison, so only the exact selected entry object clears the
                        // selection.
                        if (selectedFence != null && selectedFence == fenceAndMarker) {
                            clearSelectedFence();
                        }
                    }
                }
            }
            fences.clear();
        }
    }

    public void clearSelectedFence() {
        selectedFence = null;
    }

    public boolean hasFences() {
        if (fences != null && fences.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks only the first entry's marker and not its polygon; hideFences and showFences switch
     * all entries at once, so the first marker stands for the rest.
     */
    public boolean isFirstFenceVisible(){
        if (hasFences()) {
            XFenceAndMarker firstFenceAndMarker = fences.get(0);
            if(firstFenceAndMarker.getMarker() != null && firstFenceAndMarker.getMarker().isVisible())
                return true;
        }
        return false;
    }

    public void hideFences() {
        if (hasFences()) {
            for (XFenceAndMarker fenceAndMarker : fences) {
                if (fenceAndMarker != null && fenceAndMarker.getPolygon() != null) {
                    fenceAndMarker.getPolygon().setVisible(false);
                }
                if (fenceAndMarker != null && fenceAndMarker.getMarker() != null) {
                    fenceAndMarker.getMarker().setVisible(false);
                }
            }
        }
    }

    /**
     * Returns the first entry whose id equals fence.fenceID, or null if there is none. fence must
     * not be null, because its id is read for each entry; TextUtils.equals treats two null ids as
     * equal.
     */
    public final XFenceAndMarker findFenceMarker(HeatInfoResult.RecommendFence fence) {
        if (fences != null && fences.size() > 0) {
            for (XFenceAndMarker fenceAndMarker : fences) {
                if (TextUtils.equals(fenceAndMarker.getFenceId(), fence.fenceID)) {
                    return fenceAndMarker;
                }
            }
        }
        return null;
    }

    /**
     * True only when both arguments are present, the ids match, and either the description or the
     * type differs. For example, same id with "A" against "B" gives true, and same id and text
     * with type 0 against 1 gives true. Centre point and vertices are not compared.
     */
    public final boolean isContentChanged(XFenceAndMarker fenceAndMarker, HeatInfoResult.RecommendFence fence, int fenceType) {
        if (fenceAndMarker == null || fence == null) {
            return false;
        }
        if (!TextUtils.equals(XFenceAndMarker.fenceIdOf(fenceAndMarker), fence.fenceID)) {
            return false;
        }
        if (!TextUtils.equals(fenceAndMarker.getDescription(), fence.description)
                || fenceType != XFenceAndMarker.fenceTypeOf(fenceAndMarker)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first entry in list order whose polygon contains the point; entries without a
     * polygon never match, and a null point gives null.
     */
    public XFenceAndMarker findFenceAt(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        if (fences != null && fences.size() > 0) {
            for (XFenceAndMarker fenceAndMarker : fences) {
                if (fenceAndMarker == null) {
                    continue;
                }
                Polygon polygon = fenceAndMarker.getPolygon();
                if (polygon != null
                        && XUtils.isPointInPolygon(latLng.latitude, latLng.longitude, polygon.getPoints(), true)) {
                    return fenceAndMarker;
                }
            }
        }
        return null;
    }

    /**
     * Only records the selection without restyling the polygon or marker; a null argument leaves
     * the previous selection in place.
     */
    public void selectFence(XFenceAndMarker fence) {
        if (fence == null) {
            return;
        }
        selectedFence = fence;
        selectedFenceId = XFenceAndMarker.fenceIdOf(fence);
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * fenceType 1 selects night colours and is also stored on each entry, so a change of type
     * makes isContentChanged rebuild every matching fence. A null or empty list returns at once
     * and leaves the current fences on the map.
     */
    public void showFenceMarkers(List<HeatInfoResult.RecommendFence> fenceAndMarkers, final int fenceType,
                                 final OnFenceMarkerClickListener fenceClickListener) {
        boolean isNightMode = fenceType == 1;
        if (fenceAndMarkers != null && fenceAndMarkers.size() > 0) {
            // Builds the new list here; each matched entry is taken out of fences, so the
            // removeAllFences call at the end removes only entries absent from the new list.
            List<XFenceAndMarker> temporaryFences = new ArrayList<>();
            StringBuilder taskBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            boolean selected = false;
            for (final HeatInfoResult.RecommendFence fence : fenceAndMarkers) {
                if (fence == null) {
                    continue;
                }
                MR2Log.d(TAG, "showFenceMarkers fenceid=" + fence.fenceID + " taskUuid=" + fence.taskUuid);
                // Ids are appended with no separator between them, once per non-null fence.
                taskBuilder.append(fence.taskUuid);
                idBuilder.append(fence.fenceID);
                XFenceAndMarker fenceAndMarker = findFenceMarker(fence);
                if (fenceAndMarker != null) {
                    if (!isContentChanged(fenceAndMarker, fence, fenceType)) {
                        MR2Log.d(TAG, "no content changed");
                        temporaryFences.add(fenceAndMarker);
                        // An unchanged entry is kept with its existing polygon, marker and
                        // selection look.
                        fences.remove(fenceAndMarker);
                        continue;
                    } else {
                        MR2Log.d(TAG, "content changed remove fence and marker ");
                        // A changed entry is taken off the map and out of the list, then rebuilt
                        // below like a new fence.
                        fenceAndMarker.remove();
                        fences.remove(fenceAndMarker);
                    }
                }
                final XFenceAndMarker fenceAndMarkerTemp = new XFenceAndMarker();
                fenceAndMarkerTemp.setFenceId(fence.fenceID);
                fenceAndMarkerTemp.setTaskUuid(fence.taskUuid);
                fenceAndMarkerTemp.setDescription(fence.description);
                fenceAndMarkerTemp.setFenceType(fenceType);
                if (fence.centerPoint != null) {
                    fenceAndMarkerTemp.setCenterPoint(new LatLng(fence.centerPoint.latitude, fence.centerPoint.longitude));
                }
                // A marker is made only with a centre point and a live map; otherwise the entry
                // gets only a polygon and is never drawn selected.
                if (fence.centerPoint != null && this.markerBuilderMap != null && this.markerBuilderMap.getMap() != null) {
                    final XFenceMarkerView markerView = new XFenceMarkerView.Builder()
                            .setContext(this.context)
                            .setMap(this.markerBuilderMap.getMap())
                            .setVisible(XUtils.isInFirstRange(zoomLevel))
                            .setPosition(new LatLng(fence.centerPoint.latitude, fence.centerPoint.longitude))
                            .setContent(fence.description)
                            .setClickListener(new DidiMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    if (fenceClickListener != null) {
                                        // Hands the listener the entry built in this pass, which
                                        // the anonymous class captures through the final local.
                                        fenceClickListener.onFenceClick(fenceAndMarkerTemp);
                                    }
                                    return false;
                                }
                            }).build();
                    fenceAndMarkerTemp.setMarkerView(markerView);
                    Marker newMarker;
                    // Selection is worked out again for each fence from the stored id. For
                    // example, with selectedFenceId "f2" and the list f1, f2, only f2 gets a
                    // selected marker, and selectedFence then points to the new f2 entry.
                    if (!TextUtils.isEmpty(selectedFenceId)) {
                        selected = TextUtils.equals(selectedFenceId, fence.fenceID);
                    } else {
                        selected = false;
                    }
                    if (selected) {
                        newMarker = markerView.createSelectedMarker();
                        selectedFence = fenceAndMarkerTemp;
                    } else {
                        newMarker = markerView.createUnselectedMarker();
                    }
                    // When no marker can be made, the fence is skipped entirely: no polygon is
                    // added, it stays out of the new list, and selectedFence is reset if it had
                    // just been pointed at this entry.
                    if (newMarker == null) {
                        MR2Log.error(TAG, "showFenceMarkers marker is null");
                        if (selectedFence == fenceAndMarkerTemp) {
                            selectedFence = null;
                        }
                        continue;
                    }
                    fenceAndMarkerTemp.setMarker(newMarker);
                } else {
                    selected = false;
                }
                // The polygon is built only from a non-empty vertex list; addFencePolygon paints
                // it in unselected colours, which the selected colours then override.
                List<LatLng> validPoints = fence.fenceVertexList;
                Polygon validPolygon = null;

                if (validPoints != null && validPoints.size() > 0) {
                    validPolygon = addFencePolygon(fence.fenceVertexList, isNightMode);
                    MR2Log.d(TAG, "addFence fenceId= " + fence.fenceID);
                    fenceAndMarkerTemp.setPolygon(validPolygon);
                    if (selected && validPolygon != null) {
                        validPolygon.setFillColor(getSelectedFillColor(this.context, isNightMode));
                        validPolygon.setStrokeColor(getSelectedStrokeColor(this.context, isNightMode));
                    }
                }
                temporaryFences.add(fenceAndMarkerTemp);
            }
            // One report per call, covering every non-null fence in the input, including the ones
            // kept unchanged.
            XOmegaReport.reportRedPacketShow(taskBuilder.toString(), idBuilder.toString());
            // At this point fences holds only stale entries, so removing them cannot clear a
            // selection that was kept or rebuilt in the new list.
            removeAllFences();
            fences.addAll(temporaryFences);
        }
    }

    public void showFences() {
        if (hasFences()) {
            for (XFenceAndMarker fenceAndMarker : fences) {
                if (fenceAndMarker != null && fenceAndMarker.getPolygon() != null) {
                    fenceAndMarker.getPolygon().setVisible(true);
                }
                if (fenceAndMarker != null && fenceAndMarker.getMarker() != null) {
                    fenceAndMarker.getMarker().setVisible(true);
                }
            }
        }
    }



    /**
     * Gathers the tap point, each fence centre, and the point XUtils.mirrorPoint derives from that
     * centre and the tap, then moves the camera to bounds around them. It always returns true, but
     * with a null tap the camera does not move.
     */
    @Override
    public boolean handleMapTap(LatLng latLng, DidiMap map) {
        List<LatLng> boundsPoints = new ArrayList<>();
        if (latLng != null) {
            boundsPoints.add(latLng);
            for (XFenceAndMarker fence : fences) {
                LatLng center = fence.getCenterPoint();
                if (center != null) {
                    boundsPoints.add(center);
                    LatLng mirrored = XUtils.mirrorPoint(center, latLng);
                    boundsPoints.add(mirrored);
                }
            }
            moveCameraToBounds(boundsPoints, map);
        }
        return true;
    }

    /**
     * Returns null without a context or map. zIndex 70 sits below the markers' 78 in
     * XFenceMarkerView, so the labels draw over the fills; the stroke is 1.5 dp converted to
     * pixels.
     */
    public Polygon addFencePolygon(List<LatLng> points, boolean isNightMode) {
        if (context == null || markerBuilderMap == null || markerBuilderMap.getMap() == null) {
            return null;
        }

        PolygonOptions options = new PolygonOptions()
                         .add(points)
                .zIndex(70)
                .fillColor(getUnselectedFillColor(context, isNightMode))
                .strokeWidth(UtilsFunction.dp2px(context, 1.5f))
                .strokeColor(getUnselectedStrokeColor(context, isNightMode));

        Polygon mPolygon = markerBuilderMap.getMap().addPolygon(options);
        mPolygon.setVisible(XUtils.isInFirstRange(zoomLevel));

        return mPolygon;
    }

    /**
     * Holds one fence's data together with its map objects, and owns the marker and polygon it
     * removes in remove().
     */
    public static class XFenceAndMarker {
        public String fenceId;
        public String taskUuid;
        public String description;
        public int fenceType;
        public LatLng centerPoint;
        public Polygon polygon;
        public Marker marker;
        public XFenceMarkerView markerView;

        public static int fenceTypeOf(XFenceAndMarker fenceAndMarker) {
            return fenceAndMarker.fenceType;
        }

        public static String fenceIdOf(XFenceAndMarker fenceAndMarker) {
            return fenceAndMarker.fenceId;
        }

        public LatLng getCenterPoint() {
            return centerPoint;
        }

        public String getDescription() {
            return description;
        }

        public int getFenceType() {
            return fenceType;
        }

        public String getFenceId() {
            return fenceId;
        }

        public Marker getMarker() {
            return marker;
        }

        public XFenceMarkerView getMarkerView() {
            return markerView;
        }

        public Polygon getPolygon() {
            return polygon;
        }

        public String getTaskUuid() {
            return taskUuid;
        }

        /**
         * Takes the marker and polygon off the map but keeps the references; callers then drop the
         * entry from the list.
         */
        public void remove() {
            if (marker != null) {
                MR2Log.d(TAG, "inner remove  marker fenceId= " + fenceId);
                marker.remove();
            }
            if (polygon != null) {
                MR2Log.d(TAG, "inner remove polygon fenceId= " + fenceId);
                polygon.remove();
            }
        }

        public void setCenterPoint(LatLng centerPoint) {
            this.centerPoint = centerPoint;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFenceType(int fenceType) {
            this.fenceType = fenceType;
        }

        public void setFenceId(String fenceId) {
            this.fenceId = fenceId;
        }

        /**
         * Removes any previous marker from the map before storing the new one, so swapping between
         * selected and unselected markers leaves no extra marker behind.
         */
        public void setMarker(Marker marker) {
            if (this.marker != null) {
                this.marker.remove();
                this.marker = null;
            }

            this.marker = marker;
        }

        public void setMarkerView(XFenceMarkerView markerView) {
            this.markerView = markerView;
        }

        public void setPolygon(Polygon polygon) {
            this.polygon = polygon;
        }

        public void setTaskUuid(String taskUuid) {
            this.taskUuid = taskUuid;
        }
    }
}
