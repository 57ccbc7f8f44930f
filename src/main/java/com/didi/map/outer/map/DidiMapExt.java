package com.didi.map.outer.map;

import android.graphics.Point;

import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.OutBlockInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The navigation side of the map: the car locator, the enlarged-junction (MJO) view, hidden POIs
 * and navigation regions, and the route-binding types the navigation engine shares with it.
 */
public abstract class DidiMapExt extends DidiMap {

    private final Locator locator = new Locator(this);
    private final BubbleManager bubbleManager = new BubbleManager(this);
    private final LableMarkerManager_v3 lableMarkerManager = new LableMarkerManager_v3(this);
    private final Map<Long, List<OutBlockInfo>> blockInfos = new HashMap<>();
    private OnMapParamChangeCallback mapParamChangeCallback;
    private final List<OnMapScaleChangedListener> scaleListeners = new CopyOnWriteArrayList<>();
    private final Map<BigInteger, Boolean> hiddenPois = new HashMap<>();
    private final Map<BigInteger, Boolean> naviRegions = new HashMap<>();
    private boolean mjoEnabled = true;
    private boolean mjoShown;
    private boolean fishBoneGrayBubbleOnly;
    private boolean hibernated;
    private final int[] bubbleEdgePadding = new int[3];
    private float bubbleEdgeScale;

    protected DidiMapExt(MapView mapView) {
        super(mapView);
    }

    public Locator getLocator() {
        return locator;
    }

    public BubbleManager getBubbleManager() {
        return bubbleManager;
    }

    @Override
    public LableMarkerManager_v3 getLableMarkerCallback() {
        return lableMarkerManager;
    }

    /**
     * The jam and event sections of a route, for its block bubbles (from: 1 where they came from
     * the map's own traffic data). A null list clears the route's.
     */
    public void setBlockInfo(int from, long routeId, List<LatLng> points, List<OutBlockInfo> blocks) {
        synchronized (blockInfos) {
            if (blocks == null) {
                blockInfos.remove(routeId);
            } else {
                blockInfos.put(routeId, new ArrayList<>(blocks));
            }
        }
    }

    public List<OutBlockInfo> getBlockInfo(long routeId) {
        synchronized (blockInfos) {
            List<OutBlockInfo> blocks = blockInfos.get(routeId);
            return blocks == null ? Collections.<OutBlockInfo>emptyList() : new ArrayList<>(blocks);
        }
    }

    /**
     * The traffic events the engine has placed on the routes, from the traffic event data it was
     * given; the navigation filters them by the car's place on its route.
     */
    public abstract List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo();

    /** Whether the icon's hint is the one showing. */
    /** The order route's extra event data (parking lines) the map draws; null clears it. */
    public byte[] extendEventData;

    public void setExtendEventData(byte[] data) {
        extendEventData = data;
    }

    public boolean isTrafficHintIcon(long iconId) {
        Long shown = trafficHintIconId;
        return shown != null && shown == iconId;
    }

    public void handleBubbleCollision() {
        bubbleManager.handleBubbleCollision();
    }

    public Point toScreenLocation(LatLng latLng) {
        return getProjection().toScreenLocation(latLng);
    }

    /** Moves the camera's target to the point, keeping zoom, tilt and bearing. */
    public void setCenter(GeoPoint center) {
        CameraPosition c = getCameraPosition();
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(center.getLatitudeE6() / 1E6, center.getLongitudeE6() / 1E6), c.zoom, c.tilt, c.bearing)));
    }

    public boolean isNight() {
        return isModDark();
    }

    public void setOnMapChangeCallback(OnMapParamChangeCallback callback) {
        mapParamChangeCallback = callback;
    }

    public void addScaleChangeListener(OnMapScaleChangedListener listener) {
        if (listener != null && !scaleListeners.contains(listener)) {
            scaleListeners.add(listener);
        }
    }

    public void removeScaleChangeListener(OnMapScaleChangedListener listener) {
        scaleListeners.remove(listener);
    }

    @Override
    protected void onCameraMoved(CameraPosition before, CameraPosition after) {
        if (mapParamChangeCallback != null) {
            mapParamChangeCallback.onMapParamChanged();
        }
        if (before.zoom != after.zoom) {
            for (OnMapScaleChangedListener listener : scaleListeners) {
                listener.onScaleChanged(OnMapScaleChangedListener.ScaleChangedType.SCALE_CHANGED);
            }
        }
    }

    public void setPoiHidden(BigInteger poiId, boolean hidden) {
        hiddenPois.put(poiId, hidden);
    }

    public boolean isPoiHidden(BigInteger poiId) {
        return Boolean.TRUE.equals(hiddenPois.get(poiId));
    }

    public void setNaviRegionId(BigInteger regionId, boolean show) {
        naviRegions.put(regionId, show);
    }

    public void clearNaviRegionId() {
        naviRegions.clear();
    }

    public Map<BigInteger, Boolean> getNaviRegionIds() {
        return Collections.unmodifiableMap(naviRegions);
    }

    public void setMJOEnabled(boolean enabled) {
        mjoEnabled = enabled;
        if (!enabled) {
            mjoShown = false;
        }
    }

    public void showMJO() {
        mjoShown = mjoEnabled;
    }

    public void hideMJO(boolean animated) {
        mjoShown = false;
    }

    public boolean isMJOShown() {
        return mjoShown;
    }

    public void clearMJORouteInfo() {
        mjoShown = false;
    }

    public void setDisplayFishBoneGrayBubbleOnly(boolean only) {
        fishBoneGrayBubbleOnly = only;
    }

    public void setBubbleEdgePadding(int left, float scale, int right, int bottom) {
        bubbleEdgePadding[0] = left;
        bubbleEdgePadding[1] = right;
        bubbleEdgePadding[2] = bottom;
        bubbleEdgeScale = scale;
    }

    /** Stops drawing while the map is in the background. */
    public void hibernate() {
        hibernated = true;
    }

    @Override
    void onResume() {
        super.onResume();
        hibernated = false;
    }

    public boolean isHibernated() {
        return hibernated;
    }

    // ---- the navigation view's enlarged junctions, special bubbles and traffic icons ----

    /** Hears the enlarged-junction (MJO) view finish loading and finish hiding. */
    public interface MJOListener {
        void onMJOHideSuccess();

        void onMJOLoadSuccess();
    }

    /** Hears the map report a block (jam) event on the route: its id and place. */
    public interface BlockEventListener {
        void onBlockEvent(long blockId, double latitude, double longitude);
    }

    private BlockEventListener blockEventListener;
    private boolean enlarged;
    /** The special bubbles (no-parking sections, accidents ...) shown, by id: their type. */
    private final Map<Integer, Integer> specialBubbles = new HashMap<>();
    /** The traffic icons the radar shows on a route, by route id: the icons' ids. */
    private final Map<Long, List<Long>> radarIcons = new HashMap<>();

    public void setBlockEventListener(BlockEventListener listener) {
        blockEventListener = listener;
    }

    public BlockEventListener getBlockEventListener() {
        return blockEventListener;
    }

    /** Whether the map shows the enlarged (junction) view. */
    public void animateEnlargeMap(boolean enlarge) {
        enlarged = enlarge;
    }

    public boolean isEnlarged() {
        return enlarged;
    }

    /** Shows a special bubble over the route sections (id: the event's, type: its kind). */
    public void addSpecialBubble(List<RouteSectionWithName> sections, List<LatLng> points, int id, int type) {
        synchronized (specialBubbles) {
            specialBubbles.put(id, type);
        }
    }

    public void removeSpecialBubble(long id) {
        synchronized (specialBubbles) {
            specialBubbles.remove((int) id);
        }
    }

    /** Removes every special bubble of the type. */
    public void deleteSpecialBubbleWithType(int type) {
        synchronized (specialBubbles) {
            specialBubbles.values().removeAll(Collections.singleton(type));
        }
    }

    public boolean hasSpecialBubble(int id) {
        synchronized (specialBubbles) {
            return specialBubbles.containsKey(id);
        }
    }

    /** Shows a traffic icon on the route's radar (type: how it is shown). */
    public void showTrafficIconRadar(long routeId, MapTrafficIcon icon, int type) {
        synchronized (radarIcons) {
            List<Long> icons = radarIcons.get(routeId);
            if (icons == null) {
                icons = new ArrayList<>();
                radarIcons.put(routeId, icons);
            }
            if (!icons.contains(icon.getId())) {
                icons.add(icon.getId());
            }
        }
    }

    /**
     * Removes the route's traffic icons that the car has passed (at the segment and offset given);
     * true when one was removed. The icons' places on the route are the engine's.
     */
    public abstract boolean removeTrafficIcon(long routeId, int segmentIndex, double shapeOffset);

    /** The width and height of the enlarged-junction image the engine draws. */
    public abstract int[] getWhOfVec();

    /** Sets the enlarged-junction data (the junction at index) the engine draws from. */
    public abstract boolean setVecEnlargeData(String path, byte[] data, int length, int index);

    /** Draws the enlarged-junction image of the data as PNG bytes. */
    public abstract byte[] genVecEnlargePNGImage(byte[] data, int length);

    /** Binds a GPS fix onto the enlarged junction the engine shows. */
    public abstract void setVecEnlargeGpsBind(double longitude, double latitude, float heading, float accuracy, float speed, long time);

    /**
     * Loads the enlarged-junction (MJO) view of the session's link from the cached data and links;
     * the listener hears it loaded. Returns the route the car is bound to inside the view.
     */
    public abstract ArrayList<LatLng> loadMJOAndGetBindRoute(long sessionId, int linkIndex, MJOListener listener,
            byte[] data, ArrayList<MJOLinkInfo> links, long routeId);

    // ---- route binding ----

    /** A point in Mercator metres. */
    public static class Mercator {
        public double latitude;
        public double longitude;
    }

    /** Where a GPS fix was bound onto the route: segment index (-1 when not), offset, point and heading. */
    public static class BindPos {
        public int index;
        public double shapeOffset;
        public Mercator pos;
        public boolean bindOk;
        public float heading;
    }

    /** Binds GPS fixes onto a route given in Mercator points. */
    public interface RouteBindEngine {
        BindPos bindPos(LatLng gpsPosition, float gpsBearing, float gpsAccuracy, float gpsSpeed, long gpsTimestamp);

        void setRoute(ArrayList<Mercator> shape);
    }

    /** A road link the enlarged-junction view shows: its id, direction and distance along the route. */
    public static class MJOLinkInfo {
        public final long linkId;
        public final int direction;
        public final double distance;

        public MJOLinkInfo(long linkId, int direction, double distance) {
            this.linkId = linkId;
            this.direction = direction;
            this.distance = distance;
        }
    }

    /** Hears each change of the map's camera parameters. */
    public interface OnMapParamChangeCallback {
        void onMapParamChanged();
    }

    /**
     * The far end of the route's turn arrow (the one the navigation put on its route line): the
     * place on the shape reached going the arrow's length (m) on from its segment's point and the shape
     * offset the navigation hands with it (m); null while no line shows an arrow.
     */
    public LatLng getRouteArrowFurthestPoint() {
        for (com.didi.map.outer.model.Polyline line : polylines.values()) {
            int[] arrow = line.getTurnArrow();
            List<LatLng> points = line.getPolylineOptions().getPoints();
            if (arrow == null || arrow[0] < 0 || !line.isTurnArrowVisible() || points == null
                    || arrow[0] >= points.size()) {
                continue;
            }
            double left = arrow[1] / 100.0 + arrow[2];
            for (int i = arrow[0]; i < points.size() - 1; i++) {
                LatLng from = points.get(i);
                LatLng to = points.get(i + 1);
                double length = com.didi.map.common.utils.TransformUtil.distanceBetween(from, to);
                if (length >= left) {
                    double f = length == 0 ? 0 : left / length;
                    return new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                            from.longitude + (to.longitude - from.longitude) * f);
                }
                left -= length;
            }
            return new LatLng(points.get(points.size() - 1));
        }
        return null;
    }
}
