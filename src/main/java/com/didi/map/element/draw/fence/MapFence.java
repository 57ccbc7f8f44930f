/*
 * Turns one FenceInfo into a closed list of map coordinates and draws it on a Map as a dotted
 * outline line plus a polygon. The constructor derives the vertex list and the tag strings once.
 * attachToMap and detachFromMap use those tags to add and remove the two shapes, and getVertexes
 * hands the same vertex list to point-in-fence tests.
 */
package com.didi.map.element.draw.fence;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolygonOptions;
import com.sdk.poibase.L;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class MapFence {

    private static final String TAG = "MapFence";

    private final FenceInfo mFenceInfo;
    private final List<LatLng> mVertexes;
    private final String mTagLine;
    private final String mTagPolygon;
    private final String mTag; // fence tag

    public MapFence(FenceInfo fenceData) {
        mFenceInfo = fenceData;
        // Tags combine the fence id with this instance's hash code, so two MapFence objects built
        // from the same FenceInfo normally draw under different tags; the constructor dereferences
        // fenceData and so needs it non-null.
        mTagLine = "Line-" + mFenceInfo.fenceId + "-" + hashCode();
        mTagPolygon = "Polygon-" + mFenceInfo.fenceId + "-" + hashCode();
        mTag = "Fence-" + mFenceInfo.fenceId + "-" + hashCode();

        final List<FenceLatLng> polygonDatum = mFenceInfo.polygon;
        final List<LatLng> vertexes = new ArrayList<>();
        // A null polygon leaves the vertex list empty, which later makes attachToMap draw nothing.
        if (polygonDatum != null) {
            for (final FenceLatLng polygonData : polygonDatum) {
                final LatLng vertex = new LatLng(polygonData.lat, polygonData.lng);
                vertexes.add(vertex);
            }

            // close the outline by repeating the first vertex
            if (polygonDatum.size() > 0) {
                // For example, points A, B, C become A, B, C, A, four vertices in all.
                final FenceLatLng latLng = polygonDatum.get(0);
                if (latLng != null) {
                     final LatLng vertex = new LatLng(latLng.lat, latLng.lng);
                     vertexes.add(vertex);
                }
            }
        }

        mVertexes = vertexes;
    }

    public void attachToMap(Map map) {
        if (map == null) {
            L.info(TAG, "attachToMap, map is NULL, return!");
            return;
        }

        if (mFenceInfo == null) {
            L.info(TAG, "attachToMap, mFenceInfo is NULL, return!");
            return;
        }

        // Nothing is drawn for an empty list; a polygon with at least one point yields at least
        // two entries because of the closing vertex.
        if (mVertexes.size() == 0) {
            L.info(TAG, "attachToMap, vertexes size is 0, return!");
            return;
        }

        final LineOptions lineOptions = new LineOptions();
        final PolygonOptions mPolygonOptions = new PolygonOptions();
        lineOptions.setStyle(1);
        lineOptions.setZIndex(3);
        lineOptions.setTextureName("dotted_line_texture.png");
        lineOptions.setPoints(mVertexes);
        lineOptions.setWidth(7);

        mPolygonOptions.setStrokeColor(Color.parseColor("#1A94DADE"));
        mPolygonOptions.addPointList(mVertexes);

        // Removing by tag before adding means a repeated attach replaces this fence's shapes
        // instead of stacking duplicates.
        map.removeByTag(mTagLine);
        map.removeByTag(mTagPolygon);
        map.addLine(mTagLine, lineOptions);
        map.addPolygon(mTagPolygon, mPolygonOptions);
    }

    public void detachFromMap(Map map) {
        if (map == null) {
            L.info(TAG, "detachFromMap, map is NULL, return!");
            return;
        }

        // Removes both shapes drawn by attachToMap, found through the tags fixed in the
        // constructor.
        map.removeByTag(mTagLine);
        map.removeByTag(mTagPolygon);
    }

    public String getFenceId() {
        if (mFenceInfo == null) {
            return "";
        }
        return mFenceInfo.fenceId;
    }

    /**
     * This tag labels no drawn shape; it differs from the line and polygon tags.
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Returns the stored list itself, including the repeated closing vertex.
     */
    public List<LatLng> getVertexes() {
        return mVertexes;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ MapFence = mFenceInfo:" + mFenceInfo
                + "Tag:" + mTag
                + " }";
    }

    public static class Option {
        private int mAreaColor;
    }
}
