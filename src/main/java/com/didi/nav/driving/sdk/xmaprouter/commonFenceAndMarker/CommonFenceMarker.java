/*
 * Draws fences on the map, each as a polygon plus an optional marker, keeps them in fenceMarkers,
 * and tracks one selected fence by id. showFenceMarkers and updateFenceMarker post their work to
 * the main looper, so their list changes run on the main thread in the order they were posted.
 * showFenceMarkers reconciles the whole list against new data, reusing unchanged entries and
 * removing ones that are gone, while updateFenceMarker replaces a single entry. setSelectedFence
 * and deselectFence set the id that later draws compare against to choose the selected or normal
 * look.
 */
package com.didi.nav.driving.sdk.xmaprouter.commonFenceAndMarker;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.nav.driving.sdk.xmaprouter.base.XBaseMarker;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatMapMarkerAndFenceParam;
import com.didi.nav.driving.sdk.xmaprouter.utils.XUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CommonFenceMarker extends XBaseMarker {
    public static final String TAG = "CommonFenceMarker";
    /**
     * Entries currently drawn on the map. Incoming data is matched to them by fenceId, and their
     * map objects are taken down through remove2.
     */
    public final List<CommonFenceAndMarker> fenceMarkers = new ArrayList<>();
    /**
     * The entry drawn with the selected look; set back to null when that entry is cleared or
     * deselected.
     */
    public CommonFenceAndMarker selectedFenceMarker = null;
    /**
     * Kept across redraws. Show and update compare each incoming fence name with it to pick the
     * fence that gets the selected look; an empty value means no fence is selected.
     */
    public String selectedFenceId;
    /**
     * Main-looper handler. Show and update run their bodies through it, so both return before
     * anything is drawn.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by each showFenceMarkers call. Markers built by updateFenceMarker read it at click time,
     * while markers built by showFenceMarkers keep the listener passed to that call.
     */
    public OnFenceMarkerClickListener fenceClickListener;


    public CommonFenceMarker(Context context, XMarkerBuilderMap builderMap) {
        super(context, builderMap);
    }

    /**
     * Null is ignored. This only records the choice; the selected look is applied the next time
     * show or update draws a fence with this id.
     */
    public void setSelectedFence(CommonFenceAndMarker fenceAndMarker) {
        if (fenceAndMarker != null) {
            selectedFenceMarker = fenceAndMarker;
            selectedFenceId = fenceAndMarker.getFenceIdOf();
        }
    }

    public interface OnFenceMarkerClickListener {

        void onFenceMarkerClick(final CommonFenceAndMarker marker);
    }

    /**
     * One drawn fence: the values it was built from, the map Marker and Polygon it owns, and the
     * two views used as the normal and selected marker icons.
     */
    public static class CommonFenceAndMarker {

        /**
         * Filled from fenceInfo.fenceName. shape holds fenceInfo.fenceId, the string
         * XUtils.parseLatLngList turns into polygon points.
         */
        public String fenceId;
        public String taskUid;
        public String extendInfo;
        public int fenceType;
        public int zIndex;
        public String shape;
        public CommonFenceMarkerView markerView;
        public Marker marker;
        public Polygon polygon;
        public LatLng position;
        public View normalView;
        public View selectedView;
        public HeatMapMarkerAndFenceParam.FenceStyle style;
        /**
         * updateFenceMarker skips entries with this flag set, so an update never replaces them.
         */
        public boolean selected;

        public String getFenceIdOf() {
            return fenceId;
        }

        public String getShape() {
            return shape;
        }

        public View getSelectedView() {
            return selectedView;
        }

        public View getNormalView() {
            return normalView;
        }

        public LatLng getPositionOf() {
            return position;
        }

        public Marker getMarker() {
            return marker;
        }

        public Polygon getPolygon() {
            return polygon;
        }

        public CommonFenceMarkerView getMarkerView() {
            return markerView;
        }

        public HeatMapMarkerAndFenceParam.FenceStyle getStyleOf() {
            return style;
        }

        public String getTaskUid() {
            return taskUid;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public int getFenceType() {
            return fenceType;
        }

        public int getZIndex() {
            return zIndex;
        }

        public void setMarkerView(CommonFenceMarkerView markerView) {
            this.markerView = markerView;
        }

        /**
         * The previous marker is removed from the map before the reference is replaced, so
         * swapping icons does not leave the old marker drawn; passing null just removes it.
         */
        public void setMarker(Marker marker) {
            if (this.marker != null) {
                this.marker.remove();
                this.marker = null;
            }
            this.marker = marker;
        }

        /**
         * Takes the marker and polygon off the map but keeps the references, so callers also drop
         * the entry from fenceMarkers.
         */
        public void remove2() {
            if (marker != null) {
                MR2Log.d(TAG, "inner remove  marker fenceId= " + fenceId);
                marker.remove();
            }
            if (polygon != null) {
                MR2Log.d(TAG, "inner remove polygon fenceId= " + fenceId);
                polygon.remove();
            }
        }
    }

    /**
     * Rebuilds the drawn set from data. Entries whose id, shape, position and style all match are
     * kept as they are, changed ones are removed and redrawn, new ones are drawn, and entries
     * whose id no longer appears are removed at the end. A null or empty list only updates the
     * listener and leaves the current fences in place.
     */
    public void showFenceMarkers(final List<HeatMapMarkerAndFenceParam> data, final OnFenceMarkerClickListener fenceClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fenceClickListener = fenceClick;
                if (CollectionUtil.isCollectionEmpty(data)) {
                    return;
                }
                List<CommonFenceAndMarker> newFenceMarkers = new ArrayList<>();
                CommonFenceAndMarker fenceMarker;
                for (HeatMapMarkerAndFenceParam fenceParam : data) {
                    // Items without fence info or style are skipped; if they were drawn before,
                    // they count as gone and are cleared at the end.
                    if (null == fenceParam || fenceParam.fenceInfo == null
                            || fenceParam.fenceStyle == null) {
                        continue;
                    }
                    HeatMapMarkerAndFenceParam.FenceInfo fenceInfo = fenceParam.fenceInfo;
                    HeatMapMarkerAndFenceParam.MarkerPoiInfo markerPoiInfo = fenceParam.markerPoiInfo;
                    //围栏样式
                    HeatMapMarkerAndFenceParam.FenceStyle style = fenceParam.fenceStyle;
                    boolean selected = false;
                    //围栏坐标点解析
                    List<LatLng> polygons = XUtils.parseLatLngList(fenceInfo.fenceId);
                    LatLng pointArea = null;
                    int zIndex = 0;
                    // Without marker info there is no position, so the fence gets no marker and
                    // the marker z-index stays 0.
                    if (markerPoiInfo != null) {
                        pointArea = markerPoiInfo.position;
                        zIndex = markerPoiInfo.markerType;
                    }
                    MR2Log.d(TAG, "showFenceMarkers fence_id=" + fenceInfo.fenceName + " task_uid=" + fenceInfo.fenceColor + " extendInfo=" + fenceInfo.fenceDescription);
                    // 若已存在相同的围栏，判断围栏内容是否变化
                    fenceMarker = findFenceMarker(fenceParam);
                    if (fenceMarker != null) {
                        // Selection is not compared here, so a reused entry keeps the marker and
                        // colours it already had, even if selectedFenceId now names it.
                        if (!checkFenceChanged(fenceMarker, fenceParam)) {
                            //已有此围栏，且围栏内容未变化,不需要更新
                            MR2Log.d(TAG, "no content changed");
                            newFenceMarkers.add(fenceMarker);
                            // Taking the entry out of fenceMarkers keeps the clearFenceMarkers
                            // call at the end from removing it from the map.
                            fenceMarkers.remove(fenceMarker);
                            continue;
                        } else {
                            MR2Log.d(TAG, "content changed remove fence and marker ");
                            //已有此围栏，但是围栏内容变化，删除原来围栏以及marker
                            fenceMarker.remove2();
                            fenceMarkers.remove(fenceMarker);
                        }
                    }
                    fenceMarker = new CommonFenceAndMarker();
                    fenceMarker.fenceId = fenceInfo.fenceName;
                    fenceMarker.taskUid = fenceInfo.fenceColor;
                    fenceMarker.extendInfo = fenceInfo.fenceDescription;
                    fenceMarker.fenceType = fenceInfo.fenceType;
                    fenceMarker.shape = fenceInfo.fenceId;
                    fenceMarker.zIndex = fenceInfo.fenceLevel;
                    fenceMarker.normalView = fenceParam.markerView;
                    fenceMarker.selectedView = fenceParam.fenceView;
                    if (pointArea != null) {
                        fenceMarker.position = pointArea;
                    }
                    fenceMarker.style = style;
                    // With no selected id, every fence is drawn in the normal look.
                    if (!TextUtils.isEmpty(selectedFenceId)) {
                        selected = TextUtils.equals(selectedFenceId, fenceInfo.fenceName);
                    }
                    // marker
                    if (fenceMarker.position != null && markerBuilderMap != null && markerBuilderMap.getMap() != null) {
                        final CommonFenceAndMarker finalFenceMarker1 = fenceMarker;
                        // This click listener holds the fenceClick argument of this call.
                        // CommonFenceMarkerView forwards clicks to it only while the marker was
                        // last added in the normal state.
                        final CommonFenceMarkerView markerView = new CommonFenceMarkerView
                                .Builder()
                                .setContext(context)
                                .setMap(markerBuilderMap.getMap())
                                .setVisible(true)
                                .setZIndex(zIndex)
                                .setPosition(fenceMarker.position)
                                .setClickListener(new DidiMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {
                                        if (null != fenceClick) {
                                            fenceClick.onFenceMarkerClick(finalFenceMarker1);
                                        }
                                        return false;
                                    }
                                })
                                .build();
                        fenceMarker.setMarkerView(markerView);

                        Marker markerAdd;
                        // A selected fence uses the fenceView icon and becomes
                        // selectedFenceMarker; every other fence uses the markerView icon.
                        if (selected) {
                            markerAdd = markerView.addSelectedMarker(fenceParam.fenceView);
                            selectedFenceMarker = fenceMarker;
                        } else {
                            markerAdd = markerView.addNormalMarker(fenceParam.markerView);
                        }
                        // A null marker is only logged and stored; the fence still gets its
                        // polygon below.
                        if (markerAdd == null) {
                            MR2Log.b(TAG, "showFenceMarkers marker is null");
                        }
                        fenceMarker.setMarker(markerAdd);
                    }

                    // 添加多边形
                    if (!CollectionUtil.isCollectionEmpty(polygons)) {
                        Polygon polygon = createFencePolygon(polygons, style, fenceInfo.fenceLevel, selected);
                        MR2Log.d(TAG, "addFence fenceId= " + fenceInfo.fenceName);

                        fenceMarker.polygon = polygon;

                        if (selected && null != polygon) {
                            polygon.setFillColor(Color.parseColor(style.strokeColor));
                            polygon.setStrokeColor(Color.parseColor(style.fillColor));
                            polygon.setStrokeWidth(style.strokeWidth);
                        }
                    }
                    newFenceMarkers.add(fenceMarker);
                }

                // 清理旧的围栏，再保存新的围栏
                clearFenceMarkers();

                // The clear above removed from the map every entry that was not reused, which also
                // drops selectedFenceMarker if it was one of them. The reconciled set then becomes
                // the drawn list.
                fenceMarkers.addAll(newFenceMarkers);
            }
        });
    }


    /**
     * Replaces the drawn entry whose fenceId equals fenceParam's fenceName with a freshly built
     * one. Nothing happens if the list is empty, no entry matches, or the match has selected set.
     * There is no change check as in showFenceMarkers, so a match is always redrawn.
     */
    public void updateFenceMarker(HeatMapMarkerAndFenceParam fenceParam) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fenceParam == null || CollectionUtil.isCollectionEmpty(fenceMarkers)) {
                    return;
                }
                Iterator<CommonFenceAndMarker> it = fenceMarkers.iterator();
                // Built before the loop and filled only on a match. Otherwise its fenceId stays
                // null, and the check after the loop uses that to decide whether to add it.
                CommonFenceAndMarker fenceMarker = new CommonFenceAndMarker();
                while (it.hasNext()) {
                    CommonFenceAndMarker mapFenceAndMarker = it.next();
                    HeatMapMarkerAndFenceParam.FenceInfo fenceInfo = fenceParam.fenceInfo;
                    HeatMapMarkerAndFenceParam.MarkerPoiInfo markerPoiInfo = fenceParam.markerPoiInfo;
                    // Skips entries marked selected and entries with no id. When fenceInfo is null
                    // every entry is skipped, so nothing is replaced.
                    if (mapFenceAndMarker.selected || fenceInfo == null || TextUtil.isEmpty(mapFenceAndMarker.fenceId)
                            || !mapFenceAndMarker.fenceId.equals(fenceInfo.fenceName)) {
                        continue;
                    }
                    fenceMarker.fenceId = fenceInfo.fenceName;
                    fenceMarker.taskUid = fenceInfo.fenceColor;
                    fenceMarker.extendInfo = fenceInfo.fenceDescription;
                    fenceMarker.fenceType = fenceInfo.fenceType;
                    fenceMarker.shape = fenceInfo.fenceId;
                    if (markerPoiInfo != null) {
                        // Here the entry's zIndex takes markerType and the marker is drawn at that
                        // z-index, while the polygon still uses fenceLevel.
                        fenceMarker.zIndex = markerPoiInfo.markerType;
                        fenceMarker.position = markerPoiInfo.position;
                    }
                    fenceMarker.normalView = fenceParam.markerView;
                    fenceMarker.selectedView = fenceParam.fenceView;
                    fenceMarker.style = fenceParam.fenceStyle;
                    // Leaving selected false means a later update for this id will replace the
                    // entry.
                    fenceMarker.selected = false;
                    boolean updateSelected = false;
                    if (!TextUtils.isEmpty(selectedFenceId)) {
                        updateSelected = TextUtils.equals(selectedFenceId, fenceInfo.fenceName);
                    }
                    //多边形marker
                    if (fenceMarker.position != null && markerBuilderMap != null && markerBuilderMap.getMap() != null) {
                        // Clicks read fenceClickListener when they happen, so they reach the
                        // listener set by the latest showFenceMarkers call.
                        final CommonFenceAndMarker finalFenceMarker = fenceMarker;
                        final CommonFenceMarkerView markerView = new CommonFenceMarkerView
                                .Builder()
                                .setContext(context)
                                .setMap(markerBuilderMap.getMap())
                                .setVisible(true)
                                .setZIndex(fenceMarker.zIndex)
                                .setPosition(fenceMarker.position)
                                .setClickListener(new DidiMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {
                                        if (fenceClickListener != null) {
                                            fenceClickListener.onFenceMarkerClick(finalFenceMarker);
                                        }
                                        return false;
                                    }
                                })
                                .build();
                        fenceMarker.setMarkerView(markerView);
                        Marker markerAdd;
                        if (updateSelected) {
                            markerAdd = markerView.addSelectedMarker(fenceParam.fenceView);
                            selectedFenceMarker = fenceMarker;
                        } else {
                            markerAdd = markerView.addNormalMarker(fenceParam.markerView);
                        }
                        if (markerAdd == null) {
                            MR2Log.b(TAG, "showFenceMarkers marker is null");
                        }
                        fenceMarker.setMarker(markerAdd);
                    }
                    List<LatLng> polygons = XUtils.parseLatLngList(fenceInfo.fenceId);
                    // A missing style leaves the new entry without a polygon, while
                    // showFenceMarkers skips such an item entirely.
                    if (!CollectionUtil.isCollectionEmpty(polygons) && fenceParam.fenceStyle != null) {
                        //多边形
                        Polygon polygon = createFencePolygon(polygons, fenceParam.fenceStyle, fenceInfo.fenceLevel, updateSelected);
                        MR2Log.d(TAG, "addFence fenceId= " + fenceInfo.fenceName);
                        fenceMarker.polygon = polygon;
                    }
                    // The new marker and polygon are drawn before the old ones are removed. The
                    // old entry is dropped through the iterator, which avoids a
                    // ConcurrentModificationException during the loop.
                    mapFenceAndMarker.remove2();
                    //存在地图上的围栏
                    it.remove();
                    // Only the first matching entry is replaced.
                    break;
                }
                // An empty fenceId means nothing matched or the fence name was empty, so nothing
                // is added.
                if (!TextUtil.isEmpty(fenceMarker.fenceId)) {
                    fenceMarkers.add(fenceMarker);
                }
            }
        });
    }

    /**
     * Frames the camera on the tap point plus, for each fence with a marker position, that
     * position and the point XUtils.mirrorPoint derives from it and the tap. For example, a tap
     * and two positioned fences give five points. The tap is always reported as handled, even when
     * point is null and the camera stays where it is.
     */
    @Override
    public boolean handleMapTap(LatLng point, DidiMap didiMap) {
        List<LatLng> latLngList = new ArrayList<>();
        if (point != null) {
            latLngList.add(point);
            for (CommonFenceAndMarker fenceAndMarker : fenceMarkers) {
                LatLng fencePoint = fenceAndMarker.getPositionOf();
                if (fencePoint != null) {
                    latLngList.add(fencePoint);
                    LatLng mirroredPoint = XUtils.mirrorPoint(fencePoint, point);
                    latLngList.add(mirroredPoint);
                }
            }
            moveCameraToBounds(latLngList, didiMap);
        }
        return true;
    }

    /**
     * Returns null when context, map or style is missing. A selected fence takes its fill from
     * style.strokeColor, stroke width from strokeWidth and stroke colour from fillColor; a normal
     * fence takes iconUrl, labelSize and labelText. Color.parseColor throws
     * IllegalArgumentException on an unknown colour string, so the fields used must hold colour
     * strings.
     */
    public Polygon createFencePolygon(List<LatLng> latLngList, HeatMapMarkerAndFenceParam.FenceStyle style, int zIndex, boolean updateSelected) {
        if (context == null || markerBuilderMap == null || markerBuilderMap.getMap() == null || style == null) {
            return null;
        }

        PolygonOptions polygonOptions = new PolygonOptions()
                .add(latLngList)
                .zIndex(zIndex)
                .fillColor(Color.parseColor(updateSelected ? style.strokeColor : style.iconUrl))
                .strokeWidth(updateSelected ? style.strokeWidth : style.labelSize)
                .strokeColor(Color.parseColor(updateSelected ? style.fillColor : style.labelText));
        return markerBuilderMap.getMap().addPolygon(polygonOptions);
    }


    /**
     * Compares fenceId against fenceName, and the shape, style and marker position of the fence.
     */
    public final boolean checkFenceChanged(CommonFenceAndMarker existingFence, HeatMapMarkerAndFenceParam fenceParam) {
        // Missing input counts as unchanged, so the caller keeps the existing entry.
        if (existingFence == null || fenceParam == null || fenceParam.fenceInfo == null) {
            return false;
        }
        // No marker info compares as a null position, so a fence that gains or loses its marker
        // position counts as changed.
        LatLng newPosition = fenceParam.markerPoiInfo != null ? fenceParam.markerPoiInfo.position : null;
        return !TextUtils.equals(existingFence.fenceId, fenceParam.fenceInfo.fenceName)
                || !TextUtils.equals(existingFence.shape, fenceParam.fenceInfo.fenceId)
                || !Objects.equals(existingFence.position, newPosition)
                || styleChanged(existingFence.style, fenceParam.fenceStyle);
    }

    /**
     * The same reference, or both null, means unchanged; exactly one null means changed. Widths
     * and sizes are compared with Double.compare, so 2.0 against 2.5 counts as a change.
     */
    private static boolean styleChanged(HeatMapMarkerAndFenceParam.FenceStyle a, HeatMapMarkerAndFenceParam.FenceStyle b) {
        if (a == b) {
            return false;
        }
        if (a == null || b == null) {
            return true;
        }
        return !TextUtils.equals(a.strokeColor, b.strokeColor)
                || !TextUtils.equals(a.fillColor, b.fillColor)
                || !TextUtils.equals(a.iconUrl, b.iconUrl)
                || !TextUtils.equals(a.labelText, b.labelText)
                || Double.compare(a.strokeWidth, b.strokeWidth) != 0
                || Double.compare(a.labelSize, b.labelSize) != 0;
    }

    /**
     * Linear search by fenceName. fenceParam and its fenceInfo must be non-null; showFenceMarkers
     * checks both before calling.
     */
    public final CommonFenceAndMarker findFenceMarker(HeatMapMarkerAndFenceParam fenceParam) {
        if (fenceMarkers.size() > 0) {
            for (CommonFenceAndMarker fenceMarker : fenceMarkers) {
                if (TextUtils.equals(fenceMarker.getFenceIdOf(), fenceParam.fenceInfo.fenceName)) {
                    return fenceMarker;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the caller's thread, not through handler. It restores the normal polygon colours and
     * width, then swaps the marker back to the normal view through setMarker, which removes the
     * selected marker first.
     */
    public void deselectFence() {
        if (selectedFenceMarker != null) {
            if (selectedFenceMarker.polygon != null && selectedFenceMarker.style != null) {
                selectedFenceMarker.polygon.setFillColor(Color.parseColor(selectedFenceMarker.style.iconUrl));
                selectedFenceMarker.polygon.setStrokeColor(Color.parseColor(selectedFenceMarker.style.labelText));
                selectedFenceMarker.polygon.setStrokeWidth(selectedFenceMarker.style.labelSize);
            }
            if (selectedFenceMarker.getMarkerView() != null) {
                selectedFenceMarker.setMarker(selectedFenceMarker.getMarkerView().addNormalMarker(selectedFenceMarker.getNormalView()));
            }
            selectedFenceMarker = null;
        }
        // The id is cleared even when no entry was selected, so later draws show every fence in
        // the normal look.
        selectedFenceId = "";
    }


    /**
     * Removes each entry's marker and polygon from the map, drops the selection if it pointed at
     * one of them, then empties the list. It runs on the calling thread.
     */
    public void clearFenceMarkers() {
        if (fenceMarkers.size() > 0) {
            synchronized (fenceMarkers) {
                for (CommonFenceAndMarker fenceAndMarker : fenceMarkers) {
                    if (fenceAndMarker != null) {
                        MR2Log.d(TAG, "remove fence and marker, fenceId= " + fenceAndMarker.fenceId);
                        fenceAndMarker.remove2();
                        if (selectedFenceMarker != null && selectedFenceMarker == fenceAndMarker) {
                            clearSelectedMarker();
                        }
                    }
                }
            }
            fenceMarkers.clear();
        }
    }

    public void clearSelectedMarker() {
        selectedFenceMarker = null;
    }


    /**
     * Returns the first entry, in list order, whose drawn polygon contains the point, tested with
     * XUtils.isPointInPolygon on the polygon's points. Entries without a polygon never match.
     */
    public CommonFenceAndMarker findFenceAt(LatLng point) {
        if (point == null || fenceMarkers.size() <= 0) {
            return null;
        }
        for (CommonFenceAndMarker commonFenceAndMarker : fenceMarkers) {
            if (commonFenceAndMarker != null) {
                Polygon polygon = commonFenceAndMarker.polygon;
                if (polygon != null) {
                    if (XUtils.isPointInPolygon(point.latitude, point.longitude, polygon.getPoints(), true)) {
                        return commonFenceAndMarker;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasFences() {
        return fenceMarkers.size() > 0;
    }

    /**
     * Looks at selectedFenceMarker.
     */
    public boolean isSelectedFenceVisible() {
        // False when no fences are drawn, nothing is selected, or the selected entry has no
        // marker; otherwise the marker's own visibility decides.
        if (hasFences()) {
            CommonFenceAndMarker fenceAndMarker = selectedFenceMarker;
            return fenceAndMarker != null && fenceAndMarker.getMarker() != null && fenceAndMarker.getMarker().isVisible();
        }
        return false;
    }
}
