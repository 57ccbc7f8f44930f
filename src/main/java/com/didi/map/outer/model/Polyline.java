package com.didi.map.outer.model;

import android.graphics.Rect;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A line (or a navigation route) on a {@link DidiMap}. It keeps its options, the car's place on
 * it (the last inserted point, behind which the route counts as passed), its turn arrow and its
 * no-parking sections; the engine that would draw it is not rebuilt.
 */
public class Polyline implements IMapElement {

    private final DidiMap map;
    private final String id;
    private PolylineOptions options;
    private DidiMap.OnPolylineClickListener clickListener;
    private float percent;
    private boolean naviRouteLineErase;
    private boolean boTrafficUpdate;
    private int insertIndex = -1;
    private LatLng insertPoint;
    private int turnArrowType;
    private boolean turnArrowVisible = true;
    private int[] turnArrow;
    private final Map<Integer, float[]> violationParkingSections = new LinkedHashMap<>();
    private final Map<Integer, Boolean> violationParkingFlash = new LinkedHashMap<>();
    private boolean removed;

    public Polyline(DidiMap map, String id, PolylineOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public PolylineOptions getPolylineOptions() {
        return options;
    }

    public void setPolylineOptions(PolylineOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (map != null) {
                map.removePolyline(this);
            }
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public long getRouteId() {
        return options.getRouteId();
    }

    public void setRouteId(long routeId) {
        options.setRouteId(routeId);
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void setWidth(float width) {
        options.width(width);
    }

    public void setColor(int color) {
        options.color(color);
    }

    /** Re-applies the options' section colours to the line as it now stands. */
    public void setColor() {
        int[][] colors = options.getColors();
        if (colors != null) {
            options.setColors(colors[0], colors[1]);
        }
    }

    public void setColors(int[] colours, int[] startIndexes) {
        options.setColors(colours, startIndexes);
    }

    public void setColorTexture(String textureName, String arrowTextureName, int textureCount) {
        options.setColorTexture(textureName, arrowTextureName, textureCount);
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
    }

    public void setArrow(boolean arrow) {
        options.arrow(arrow);
    }

    public void setLineCap(boolean lineCap) {
        options.lineCap(lineCap);
    }

    public List<LatLng> getPoints() {
        return options.getNewPoints();
    }

    public void setPoints(List<LatLng> points) {
        options.setLatLngs(points == options.getPoints() ? new ArrayList<>(points) : points);
        insertIndex = -1;
        insertPoint = null;
    }

    /** New points with their section colours: colours[i] from point startIndexes[i] on. */
    public void setPoints(List<LatLng> points, int[] startIndexes, int[] colours) {
        setPoints(points == null ? null : new ArrayList<>(points));
        if (startIndexes != null && colours != null) {
            options.setColors(colours, startIndexes);
        }
    }

    /** How much of the line is shown (0..1), for a line that grows as it is drawn in. */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
    }

    public float getPercent() {
        return percent;
    }

    public void setNaviRouteLineErase(boolean erase) {
        naviRouteLineErase = erase;
        options.setErase(erase);
    }

    public boolean isNaviRouteLineErase() {
        return naviRouteLineErase;
    }

    public void setBoTrafficUpdate(boolean update) {
        boTrafficUpdate = update;
    }

    public boolean isBoTrafficUpdate() {
        return boTrafficUpdate;
    }

    public void setOnPolylineClickListener(DidiMap.OnPolylineClickListener listener) {
        clickListener = listener;
    }

    public DidiMap.OnPolylineClickListener getOnPolylineClickListener() {
        return clickListener;
    }

    public void addAllRoadNames(List<RouteSectionWithName> roadNames) {
        options.addAllRoadNames(roadNames);
    }

    public void addAllFishBoneRoadNames(java.util.Collection<RouteSectionWithName> roadNames) {
        options.addAllFishBoneRoadNames(roadNames);
    }

    // ---- the car on the route ----

    /** The car stands at point on the segment that starts at shape point index. */
    public void insertPoint(int index, LatLng point) {
        insertIndex = index;
        insertPoint = point;
    }

    public void insertPoint(int index, LatLng point, int pointType, int routeDistance) {
        insertPoint(index, point);
    }

    /** The car's place on the route (millionths of a degree), or null before any was inserted. */
    public GeoPoint getTrueInsertPoint() {
        if (insertPoint == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(insertPoint.latitude * 1E6), (int) Math.round(insertPoint.longitude * 1E6));
    }

    /** The bounds of the route still ahead of the car, in millionths of a degree. */
    public Rect getNaviRouteLineVisibleRect() {
        return getNaviRouteLineVisibleRect(insertIndex < 0 ? 0 : insertIndex + 1);
    }

    /**
     * The bounds from shape point fromIndex on (and the car's place), in millionths of a degree:
     * bottom/left the south-west corner, top/right the north-east. All zero when nothing is left.
     */
    public Rect getNaviRouteLineVisibleRect(int fromIndex) {
        List<LatLng> points = options.getPoints();
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        if (insertPoint != null && fromIndex == insertIndex + 1) {
            builder.include(insertPoint);
            any = true;
        }
        for (int i = Math.max(0, fromIndex); i < points.size(); i++) {
            if (points.get(i) != null) {
                builder.include(points.get(i));
                any = true;
            }
        }
        if (!any) {
            return new Rect();
        }
        LatLngBounds bounds = builder.build();
        return new Rect((int) Math.round(bounds.southwest.longitude * 1E6), (int) Math.round(bounds.northeast.latitude * 1E6),
                (int) Math.round(bounds.northeast.longitude * 1E6), (int) Math.round(bounds.southwest.latitude * 1E6));
    }

    // ---- turn arrow ----

    public void setTurnArrowType(int type) {
        turnArrowType = type;
    }

    public int getTurnArrowType() {
        return turnArrowType;
    }

    public void setTurnArrowVisible(boolean visible) {
        turnArrowVisible = visible;
    }

    public boolean isTurnArrowVisible() {
        return turnArrowVisible && turnArrow != null;
    }

    /** Puts the turn arrow on the segment at index, startRatio along it. */
    public void addTurnArrow(int index, double startRatio, int length, int maxLength, int tailMaxActionLength, int useNewLen) {
        turnArrow = new int[]{index, (int) Math.round(startRatio * 100), length, maxLength, tailMaxActionLength, useNewLen};
    }

    /** {index, start ratio in percent, length, max length, tail length, new-length flag}, or null. */
    public int[] getTurnArrow() {
        return turnArrow;
    }

    // ---- no-parking sections ----

    /** Marks the stretch from (startIndex + startRate) to (endIndex + endRate) as a no-parking section. */
    public void addViolationParkingSection(int sectionId, int startIndex, float startRate, int endIndex, float endRate) {
        violationParkingSections.put(sectionId, new float[]{startIndex, startRate, endIndex, endRate});
    }

    public void removeViolationParkingSection(int sectionId) {
        violationParkingSections.remove(sectionId);
        violationParkingFlash.remove(sectionId);
    }

    public void flashViolationParkingSection(int sectionId, boolean flash) {
        if (violationParkingSections.containsKey(sectionId)) {
            violationParkingFlash.put(sectionId, flash);
        }
    }

    public boolean isViolationParkingSectionFlashing(int sectionId) {
        return Boolean.TRUE.equals(violationParkingFlash.get(sectionId));
    }

    /**
     * Where a section's icon stands: the point of the section's start on the route, or the given
     * point when the section is unknown or starts before startIndex.
     */
    public LatLng queryViolationParkingIconPosition(int sectionId, int startIndex, LatLng geoPoint) {
        float[] section = violationParkingSections.get(sectionId);
        List<LatLng> points = options.getPoints();
        if (section == null || (int) section[0] < startIndex || (int) section[0] >= points.size()) {
            return geoPoint;
        }
        int index = (int) section[0];
        LatLng start = points.get(index);
        if (index + 1 >= points.size()) {
            return start;
        }
        LatLng end = points.get(index + 1);
        double rate = section[1];
        return new LatLng(start.latitude + (end.latitude - start.latitude) * rate,
                start.longitude + (end.longitude - start.longitude) * rate);
    }

    @Override
    public Rect getBound() {
        return getNaviRouteLineVisibleRect(0);
    }

    @Override
    public android.graphics.RectF getPixel20Bound(float scale) {
        return new android.graphics.RectF(getBound());
    }
}
