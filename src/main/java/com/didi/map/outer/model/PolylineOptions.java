package com.didi.map.outer.model;

import com.didi.map.base.RouteSectionWithName;

import java.util.ArrayList;
import java.util.List;

/**
 * How a line is to be drawn: its points, width, colour or per-section colours, texture, arrow and
 * layer. A road line (a route) also carries its route id, road names and traffic points.
 */
public class PolylineOptions {

    private static String defaultColorTexture;
    private static String defaultArrowTexture;

    private final List<LatLng> points = new ArrayList<>();
    private List<LatLng> newPoints;
    private float width = 9f;
    private int color;
    private int[][] colors;
    private float alpha = 1f;
    private float zIndex;
    private boolean visible = true;
    private boolean arrow;
    private boolean lineCap;
    private boolean erase;
    private boolean road = true;
    private boolean mainRoute;
    private boolean marker;
    private boolean enableRouteAnimate;
    private boolean collisionAble;
    private int lineType;
    private long routeId;
    private String textureName = defaultColorTexture;
    private String arrowTextureName = defaultArrowTexture;
    private int textureCount;
    public List<RouteSectionWithName> mRoadNames;
    private List<RouteSectionWithName> fishBoneRoadNames;

    /** The colour texture every new road line takes unless it names its own. */
    public static void setDefaultColorTexture(String name) {
        defaultColorTexture = name;
    }

    /** The arrow texture every new line takes unless it names its own. */
    public static void setDefaultArrowTexture(String name) {
        defaultArrowTexture = name;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(List<LatLng> latLngs) {
        if (latLngs != null) {
            points.addAll(latLngs);
        }
        return this;
    }

    /** Replaces the points and drops the traffic points merged in before. */
    public void setLatLngs(List<LatLng> latLngs) {
        points.clear();
        newPoints = null;
        addAll(latLngs);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Merges traffic points into the shape: each point goes right after the shape point its index
     * names, in the order given. {@link #getNewPoints()} then holds the merged line.
     */
    public void insertNewRouteLatLngs(ArrayList<Integer> indexes, ArrayList<LatLng> trafficPoints) {
        if (indexes == null || trafficPoints == null) {
            newPoints = new ArrayList<>(points);
            return;
        }
        int count = Math.min(indexes.size(), trafficPoints.size());
        List<LatLng> merged = new ArrayList<>(points.size() + count);
        for (int k = 0; k < points.size(); k++) {
            merged.add(points.get(k));
            for (int i = 0; i < count; i++) {
                Integer index = indexes.get(i);
                if (index != null && (index == k || (k == points.size() - 1 && index > k))) {
                    merged.add(trafficPoints.get(i));
                }
            }
        }
        newPoints = merged;
    }

    /** The shape with its traffic points merged in, or the plain shape when none were. */
    public List<LatLng> getNewPoints() {
        return newPoints != null ? newPoints : points;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    /** Per-section colours: colours[i] from point startIndexes[i] on. */
    public void setColors(int[] colours, int[] startIndexes) {
        colors = new int[][]{colours, startIndexes};
    }

    /** {colours, start indexes} as {@link #setColors(int[], int[])} took them, or null. */
    public int[][] getColors() {
        return colors;
    }

    public PolylineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolylineOptions arrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public boolean isArrow() {
        return arrow;
    }

    public PolylineOptions arrowTextureName(String name) {
        arrowTextureName = name;
        return this;
    }

    public String getArrowTextureName() {
        return arrowTextureName;
    }

    public PolylineOptions lineCap(boolean lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public boolean getLineCap() {
        return lineCap;
    }

    public PolylineOptions marker(boolean marker) {
        this.marker = marker;
        return this;
    }

    public boolean isMarker() {
        return marker;
    }

    public PolylineOptions animateEnable(boolean enable) {
        enableRouteAnimate = enable;
        return this;
    }

    public boolean isEnableRouteAnimate() {
        return enableRouteAnimate;
    }

    public PolylineOptions collisionAble(boolean able) {
        collisionAble = able;
        return this;
    }

    public boolean isCollisionAble() {
        return collisionAble;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    public boolean isErase() {
        return erase;
    }

    public void setRoad(boolean road) {
        this.road = road;
    }

    public boolean isRoad() {
        return road;
    }

    public void setMainRoute(boolean mainRoute) {
        this.mainRoute = mainRoute;
    }

    public boolean isMainRoute() {
        return mainRoute;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public int getLineType() {
        return lineType;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getRouteId() {
        return routeId;
    }

    /** The colour texture and how many cells it is split into. */
    public void setColorTexture(String textureName, String arrowTextureName, int textureCount) {
        this.textureName = textureName;
        if (arrowTextureName != null && !arrowTextureName.isEmpty()) {
            this.arrowTextureName = arrowTextureName;
        }
        this.textureCount = textureCount;
    }

    public String getTextureName() {
        return textureName;
    }

    public int getTextureCount() {
        return textureCount;
    }

    public void addAllRoadNames(List<RouteSectionWithName> roadNames) {
        mRoadNames = roadNames == null ? null : new ArrayList<>(roadNames);
    }

    /** The names of the side roads that branch off the route (its fish bones). */
    public void addAllFishBoneRoadNames(java.util.Collection<RouteSectionWithName> roadNames) {
        fishBoneRoadNames = roadNames == null ? null : new ArrayList<>(roadNames);
    }

    public List<RouteSectionWithName> getFishBoneRoadNames() {
        return fishBoneRoadNames;
    }
}
