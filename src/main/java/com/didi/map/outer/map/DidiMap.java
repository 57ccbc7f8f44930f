package com.didi.map.outer.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.didi.map.alpha.maps.internal.CamerParameter;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map: its camera, the markers, lines, areas and circles on it, its layers and switches, and
 * the listeners its callers set. The renderer is not rebuilt: the map keeps what it is asked to
 * show, and a camera update or animation takes its end state at once.
 */
public abstract class DidiMap {

    public static final float MIN_ZOOM_LEVEL = 3f;
    public static final float MAX_ZOOM_LEVEL = 22f;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908823, 116.39747), 11f, 0f, 0f);
    private int idSeed;

    protected final Map<String, Marker> markers = new ConcurrentHashMap<>();
    protected final Map<String, Polyline> polylines = new ConcurrentHashMap<>();
    protected final Map<String, Polygon> polygons = new ConcurrentHashMap<>();
    protected final Map<String, Circle> circles = new ConcurrentHashMap<>();
    protected final Map<String, MaskLayer> maskLayers = new ConcurrentHashMap<>();
    protected final Map<String, CollisionGroup> collisionGroups = new ConcurrentHashMap<>();
    private final List<MapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private final List<MapAllGestureListener> allGestureListeners = new CopyOnWriteArrayList<>();
    private MyLocationOption myLocationOption;
    private final InfoWindowAnimationManager infoWindowAnimationManager = new InfoWindowAnimationManager();

    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnCompassClickedListener compassClickedListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapElementClickListener mapElementClickListener;
    private LocationSource locationSource;
    private SurfaceChangeListener surfaceChangeListener;

    private boolean trafficEnabled;

    private int[] trafficColors;
    private boolean myLocationEnabled;
    private boolean infoWindowUnique;
    private boolean destroyed;
    private boolean paused;
    private boolean trafficEventShown = true;
    private boolean extendIconVisible = true;
    private boolean routeNameVisible = true;
    private boolean reasonIconsVisible = true;
    private boolean parkMapVisible;
    private boolean trafficMapVisible = true;
    private boolean lowMemoryMode;
    private boolean darkMode;
    private boolean annotationShowLight;
    private boolean zoomInTapCenter;
    private boolean zoomOutTapCenter;
    private int theme;
    private int language;
    private int fps;
    private int fpsMode;
    private int trafficEventIconSize;
    private byte[] trafficEventData;
    /** The traffic icon whose hint shows, or null. */
    Long trafficHintIconId;
    private byte[] zhongYanEventData;
    private byte[] vioParkingRegionData;
    private Rect[] markerScreenRects;
    private byte[] parkingAreaData;
    private byte[] parkingLineData;
    private String departureInfo;
    private String departurePoiInfo;
    private final Map<Integer, Boolean> vioParkingFlash = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> extendIconVisibility = new ConcurrentHashMap<>();
    private final List<String> removedReasonIcons = new CopyOnWriteArrayList<>();
    private final List<ReasonForUnreasonableRouteIconParam> reasonIcons = new CopyOnWriteArrayList<>();
    private final Map<Long, String> multiRouteBubbles = new ConcurrentHashMap<>();
    private final int[] padding = new int[4];
    private final int[] navigationLineMargin = new int[4];
    private final int[] vecEnlargeVisibleArea = new int[5];
    private float centerProportionX = 0.5f;
    private float centerProportionY = 0.5f;

    protected DidiMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Takes the start-up options: the first camera and whether traffic shows. */
    void init(MapOptions options) {
        if (options.getCameraPosition() != null) {
            cameraPosition = options.getCameraPosition();
        }
        trafficEnabled = options.isTraffic();
        darkMode = options.isNight();
    }

    protected String nextId(String kind) {
        synchronized (this) {
            return kind + "_" + (++idSeed);
        }
    }

    // ---- the view ----

    public MapView getMapView() {
        return mapView;
    }

    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        return infoWindowAnimationManager;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    /** The map's width in pixels: the view's, or the screen's before the view is laid out. */
    public int getWidth() {
        if (mapView != null && mapView.getWidth() > 0) {
            return mapView.getWidth();
        }
        return displayMetrics() == null ? 0 : displayMetrics().widthPixels;
    }

    public int getHeight() {
        if (mapView != null && mapView.getHeight() > 0) {
            return mapView.getHeight();
        }
        return displayMetrics() == null ? 0 : displayMetrics().heightPixels;
    }

    private DisplayMetrics displayMetrics() {
        return mapView == null ? null : mapView.getResources().getDisplayMetrics();
    }

    /** Where on screen the camera's target shows, as proportions of the width and height. */
    public void setMapScreenCenterProportion(float x, float y) {
        centerProportionX = x;
        centerProportionY = y;
    }

    /**
     * The navigation's centre, the car's place as latitude and longitude in E6 (as its callers hand
     * it): the camera's target moves there, keeping zoom, tilt and bearing.
     */
    public void setNaviCenter(int latitudeE6, int longitudeE6) {
        moveTo(new CameraPosition(new LatLng(latitudeE6 / 1E6, longitudeE6 / 1E6), cameraPosition.zoom,
                cameraPosition.tilt, cameraPosition.bearing));
    }

    public float getScreenCenterX() {
        return getWidth() * centerProportionX;
    }

    public float getScreenCenterY() {
        return getHeight() * centerProportionY;
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public int getmPaddingLeft() {
        return padding[0];
    }

    public int getmPaddingTop() {
        return padding[1];
    }

    public int getmPaddingRight() {
        return padding[2];
    }

    public int getmPaddingBottom() {
        return padding[3];
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        navigationLineMargin[0] = left;
        navigationLineMargin[1] = right;
        navigationLineMargin[2] = top;
        navigationLineMargin[3] = bottom;
    }

    public DoublePoint toScreentLocation(GeoPoint geoPoint) {
        Point p = projection.toScreenLocation(new LatLng(geoPoint.getLatitudeE6() / 1E6, geoPoint.getLongitudeE6() / 1E6));
        return new DoublePoint(p.x, p.y);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public int getCurScaleLevel() {
        return (int) cameraPosition.zoom;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM_LEVEL;
    }

    public void setRotateAngle(float angle) {
        moveTo(new CameraPosition(cameraPosition.target, cameraPosition.zoom, cameraPosition.tilt, angle));
    }

    public void setSkewAngle(float angle) {
        moveTo(new CameraPosition(cameraPosition.target, cameraPosition.zoom, angle, cameraPosition.bearing));
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = apply(update);
        if (next != null) {
            moveTo(next);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0L, callback);
    }

    /** No frames are drawn: the camera takes the end state and the callback hears it finished. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The automatic navigation camera's executor on this map: it reports the camera where it
     * stands, and runs a step by moving the camera to the step's centre, turned to its angle and,
     * when the step names a scale (a zoom level; 0 names none), zoomed to it within the map's
     * zoom range. The step ends at once, since camera moves are not animated here.
     */
    public OnMapAutoCameraExecutor getNavAutoMapActionExecutor() {
        return new OnMapAutoCameraExecutor() {
            private int lastIndex = -1;

            @Override
            public MapAutoCameraDescriptor getContextParam() {
                MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
                descriptor.center = cameraPosition.target;
                descriptor.rotateAngle = cameraPosition.bearing;
                descriptor.scale = cameraPosition.zoom;
                descriptor.index = lastIndex;
                descriptor.endTime = System.currentTimeMillis();
                return descriptor;
            }

            @Override
            public void checkParam(MapAutoCameraDescriptor descriptor) {
                if (descriptor != null && descriptor.scale > 0) {
                    descriptor.scale = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), descriptor.scale));
                }
            }

            @Override
            public void executeAction(MapAutoCameraDescriptor descriptor, Animation.AnimationListener listener) {
                if (descriptor != null && descriptor.center != null) {
                    checkParam(descriptor);
                    lastIndex = descriptor.index;
                    float zoom = descriptor.scale > 0 ? descriptor.scale : cameraPosition.zoom;
                    moveTo(new CameraPosition(descriptor.center, zoom, cameraPosition.tilt, descriptor.rotateAngle));
                }
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };
    }

    public void stopAnimation() {
    }

    /** Forgets queued camera actions; none are queued, since each runs at once. */
    public void clearActions() {
    }

    private void moveTo(CameraPosition next) {
        float zoom = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, next.zoom));
        float bearing = ((next.bearing % 360f) + 360f) % 360f;
        CameraPosition old = cameraPosition;
        cameraPosition = new CameraPosition(next.target == null ? cameraPosition.target : next.target, zoom, next.tilt, bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
        onCameraMoved(old, cameraPosition);
    }

    /** Called after each camera move, with the camera before and after. */
    protected void onCameraMoved(CameraPosition before, CameraPosition after) {
    }

    /** The camera that the update asks for, from the present one. */
    CameraPosition apply(CameraUpdate update) {
        if (update == null || update.getParams() == null) {
            return null;
        }
        CamerParameter p = update.getParams();
        CameraPosition c = cameraPosition;
        switch (p.type) {
            case CamerParameter.ZOOM_IN:
                return new CameraPosition(c.target, c.zoom + 1, c.tilt, c.bearing);
            case CamerParameter.ZOOM_OUT:
                return new CameraPosition(c.target, c.zoom - 1, c.tilt, c.bearing);
            case CamerParameter.ZOOM_TO:
                return new CameraPosition(c.target, p.zoom, c.tilt, c.bearing);
            case CamerParameter.ZOOM_BY:
                return new CameraPosition(c.target, c.zoom + p.zoom, c.tilt, c.bearing);
            case CamerParameter.ROTATE_TO:
                return new CameraPosition(c.target, c.zoom, p.skew, p.rotate);
            case CamerParameter.NEW_CAMERA_POSITION:
            case CamerParameter.NEW_CAMERA_POSITION_FULL_VIEW:
                if (p.centerX >= 0 && p.centerY >= 0) {
                    setMapScreenCenterProportion(p.centerX, p.centerY);
                }
                return p.cameraPosition;
            case CamerParameter.NEW_LATLNG:
                return new CameraPosition(p.latLng, c.zoom, c.tilt, c.bearing);
            case CamerParameter.NEW_LATLNG_ZOOM:
                return new CameraPosition(p.latLng, p.zoom, c.tilt, c.bearing);
            case CamerParameter.NEW_LATLNG_BOUNDS_RECT:
                return fit(boundsOf(p.bounds), p.left, p.right, p.top, p.bottom);
            case CamerParameter.NEW_ELEMENT_BOUNDS_RECT:
                return fit(boundsOf(p.elements, null), p.left, p.right, p.top, p.bottom);
            default:
                return null;
        }
    }

    /**
     * The camera that shows the elements and points whole inside the screen less the margins,
     * north up and flat.
     */
    public CameraPosition calculateZoomToSpanLevel(List<? extends IMapElement> elements, List<LatLng> points,
                                                   int left, int top, int right, int bottom) {
        return fit(boundsOf(elements, points), left, right, top, bottom);
    }

    /**
     * Like {@link #calculateZoomToSpanLevel}, keeping clear of the screen areas that cover the
     * map's corners: a corner area widens the margin on its side.
     */
    public CameraPosition calculateCameraPosition(List<? extends IMapElement> elements, List<LatLng> points,
                                                  List<ViewBounds> viewBounds, int left, int top, int right, int bottom) {
        if (viewBounds != null) {
            for (ViewBounds vb : viewBounds) {
                if (vb == null || vb.rect == null) {
                    continue;
                }
                if (vb.position == ViewBounds.P_LEFT_TOP || vb.position == ViewBounds.P_LEFT_BOTTOM) {
                    left = Math.max(left, vb.rect.right);
                } else {
                    right = Math.max(right, getWidth() - vb.rect.left);
                }
            }
        }
        return calculateZoomToSpanLevel(elements, points, left, top, right, bottom);
    }

    /** Like {@link #calculateZoomToSpanLevel}, but with the camera's target at center. */
    public CameraPosition calculateCameraPosition(List<? extends IMapElement> elements, List<LatLng> points,
                                                  int left, int top, int right, int bottom, LatLng center) {
        LatLngBounds bounds = boundsOf(elements, points);
        if (center == null || bounds == null) {
            return fit(bounds, left, right, top, bottom);
        }
        double cx = Projection.mercatorX(center.longitude);
        double cy = Projection.mercatorY(center.latitude);
        double halfW = Math.max(Math.abs(Projection.mercatorX(bounds.southwest.longitude) - cx),
                Math.abs(Projection.mercatorX(bounds.northeast.longitude) - cx));
        double halfH = Math.max(Math.abs(Projection.mercatorY(bounds.southwest.latitude) - cy),
                Math.abs(Projection.mercatorY(bounds.northeast.latitude) - cy));
        float zoom = zoomFor(2 * halfW, 2 * halfH, getWidth() - left - right, getHeight() - top - bottom);
        return new CameraPosition(center, zoom, 0f, 0f);
    }

    private static LatLngBounds boundsOf(LatLngBounds bounds) {
        return bounds;
    }

    private static LatLngBounds boundsOf(List<? extends IMapElement> elements, List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        if (elements != null) {
            for (IMapElement element : elements) {
                Rect r = element == null ? null : element.getBound();
                if (r != null) {
                    builder.include(new LatLng(r.bottom / 1E6, r.left / 1E6));
                    builder.include(new LatLng(r.top / 1E6, r.right / 1E6));
                    any = true;
                }
            }
        }
        if (points != null) {
            for (LatLng point : points) {
                if (point != null) {
                    builder.include(point);
                    any = true;
                }
            }
        }
        return any ? builder.build() : null;
    }

    private CameraPosition fit(LatLngBounds bounds, int left, int right, int top, int bottom) {
        if (bounds == null) {
            return null;
        }
        double west = Projection.mercatorX(bounds.southwest.longitude);
        double east = Projection.mercatorX(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.mercatorY(bounds.northeast.latitude);
        double south = Projection.mercatorY(bounds.southwest.latitude);
        int w = getWidth();
        int h = getHeight();
        float zoom = zoomFor(east - west, south - north, w - left - right, h - top - bottom);
        double size = Projection.worldSize(zoom);
        // The bounds' centre goes to the centre of the screen less the margins.
        double offsetX = (left + (w - left - right) / 2.0 - getScreenCenterX()) / size;
        double offsetY = (top + (h - top - bottom) / 2.0 - getScreenCenterY()) / size;
        double x = (west + east) / 2 - offsetX;
        double y = (north + south) / 2 - offsetY;
        return new CameraPosition(Projection.fromMercator(x - Math.floor(x), y), zoom, 0f, 0f);
    }

    private static float zoomFor(double spanX, double spanY, int widthPx, int heightPx) {
        double zx = spanX <= 0 ? MAX_ZOOM_LEVEL : Math.log(Math.max(1, widthPx) / (256.0 * spanX)) / Math.log(2);
        double zy = spanY <= 0 ? MAX_ZOOM_LEVEL : Math.log(Math.max(1, heightPx) / (256.0 * spanY)) / Math.log(2);
        return (float) Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, Math.min(zx, zy)));
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        if (options == null || destroyed) {
            return null;
        }
        Marker marker = new Marker(this, nextId("marker"), options);
        markers.put(marker.getId(), marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        if (marker != null && markers.remove(marker.getId()) != null) {
            marker.remove();
        }
    }

    /** All markers now on the map. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers.values());
    }

    /** With a unique info window, showing one hides the others. */
    public void setInfoWindowUnique(boolean unique) {
        infoWindowUnique = unique;
    }

    /** Called by a marker whose info window was just shown. */
    public void onInfoWindowShown(Marker shown) {
        infoWindowAnimationManager.onInfoWindowShown();
        if (!infoWindowUnique) {
            return;
        }
        for (Marker marker : markers.values()) {
            if (marker != shown) {
                marker.hideInfoWindow();
            }
        }
    }

    /** The four corners of the marker's icon on the earth. */
    public List<LatLng> getBounderPoints(Marker marker) {
        List<LatLng> corners = new ArrayList<>();
        Rect r = marker == null ? null : marker.getScreenRect();
        if (r == null) {
            return corners;
        }
        corners.add(projection.fromScreenLocation(new Point(r.left, r.top)));
        corners.add(projection.fromScreenLocation(new Point(r.right, r.top)));
        corners.add(projection.fromScreenLocation(new Point(r.right, r.bottom)));
        corners.add(projection.fromScreenLocation(new Point(r.left, r.bottom)));
        return corners;
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (options == null || destroyed) {
            return null;
        }
        Polyline polyline = new Polyline(this, nextId("polyline"), options);
        polylines.put(polyline.getId(), polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        if (polyline != null && polylines.remove(polyline.getId()) != null) {
            polyline.remove();
        }
    }

    public Polygon addPolygon(PolygonOptions options) {
        if (options == null || destroyed) {
            return null;
        }
        Polygon polygon = new Polygon(this, nextId("polygon"), options);
        polygons.put(polygon.getId(), polygon);
        return polygon;
    }

    public void removePolygon(Polygon polygon) {
        if (polygon != null && polygons.remove(polygon.getId()) != null) {
            polygon.remove();
        }
    }

    public Circle addCircle(CircleOptions options) {
        if (options == null || destroyed) {
            return null;
        }
        Circle circle = new Circle(this, nextId("circle"), options);
        circles.put(circle.getId(), circle);
        return circle;
    }

    public void removeCircle(Circle circle) {
        if (circle != null && circles.remove(circle.getId()) != null) {
            circle.remove();
        }
    }

    public MaskLayer addMaskLayer(MaskLayerOptions options) {
        if (options == null || destroyed) {
            return null;
        }
        MaskLayer layer = new MaskLayer(this, nextId("mask"), options);
        maskLayers.put(layer.getId(), layer);
        return layer;
    }

    public void removeMaskLayer(MaskLayer layer) {
        if (layer != null && maskLayers.remove(layer.getId()) != null) {
            layer.remove();
        }
    }

    public CollisionGroup addCollisionGroup(CollisionGroupOption option) {
        if (destroyed) {
            return null;
        }
        CollisionGroup group = new CollisionGroup(this, nextId("collision"), option);
        collisionGroups.put(group.getId(), group);
        return group;
    }

    public void removeCollisionGroup(CollisionGroup group) {
        if (group != null && collisionGroups.remove(group.getId()) != null) {
            group.remove();
        }
    }

    /** Takes every marker, line, area, circle, mask and collision group off the map. */
    public void clear() {
        for (CollisionGroup g : new ArrayList<>(collisionGroups.values())) {
            g.remove();
        }
        for (MaskLayer m : new ArrayList<>(maskLayers.values())) {
            m.remove();
        }
        for (Marker m : new ArrayList<>(markers.values())) {
            m.remove();
        }
        for (Polyline p : new ArrayList<>(polylines.values())) {
            p.remove();
        }
        for (Polygon p : new ArrayList<>(polygons.values())) {
            p.remove();
        }
        for (Circle c : new ArrayList<>(circles.values())) {
            c.remove();
        }
    }

    // ---- layers and switches ----

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** The colours the traffic layer draws its statuses in: smooth, slow, jammed, badly jammed. */
    public void setTrafficColors(int[] colors) {
        trafficColors = colors == null ? null : colors.clone();
    }

    public int[] getTrafficColors() {
        return trafficColors == null ? null : trafficColors.clone();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource != null && !enabled) {
            locationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && locationSource != source) {
            locationSource.deactivate();
        }
        locationSource = source;
    }

    public LocationSource getLocationSource() {
        return locationSource;
    }

    /** How the driver's own place shows; with follow type 2 the camera moves onto it. */
    public void setMyLocationOption(MyLocationOption option) {
        myLocationOption = option;
        if (option != null && option.getType() == 2 && option.getPosition() != null) {
            moveCamera(CameraUpdateFactory.newLatLng(option.getPosition()));
        }
    }

    public MyLocationOption getMyLocationOption() {
        return myLocationOption;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    public void setModDark(boolean dark) {
        darkMode = dark;
    }

    public boolean isModDark() {
        return darkMode;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getLanguage() {
        return language;
    }

    public void setAnnotationShowLight(boolean light) {
        annotationShowLight = light;
    }

    public void setFPS(int fps) {
        this.fps = fps;
    }

    public void setFpsMode(int mode) {
        fpsMode = mode;
    }

    public void setUseLowMemoryMode(boolean low) {
        lowMemoryMode = low;
    }

    public void setZoomInTapCenterSwitch(boolean on) {
        zoomInTapCenter = on;
    }

    public void setZoomOutTapCenterSwitch(boolean on) {
        zoomOutTapCenter = on;
    }

    public void setParkMapVisible(boolean visible) {
        parkMapVisible = visible;
    }

    public boolean isParkMapVisible() {
        return parkMapVisible;
    }

    public void setTrafficMapVisible(boolean visible) {
        trafficMapVisible = visible;
    }

    public boolean isTrafficMapVisible() {
        return trafficMapVisible;
    }

    public void setRouteNameVisible(boolean visible) {
        routeNameVisible = visible;
    }

    public boolean isRouteNameVisible() {
        return routeNameVisible;
    }

    public void setLogoAnchor(int anchor) {
        uiSettings.setScaleAndLogoMode(anchor);
    }

    public void setScaleAnchor(int anchor) {
        uiSettings.setScaleAndLogoMode(anchor);
    }

    public void setLogoAnchorWithMargin(int anchor, int left, int right, int top, int bottom) {
        uiSettings.setScaleAndLogoMode(anchor);
        uiSettings.setLogoLeft(left);
        uiSettings.setLogoBottom(bottom);
    }

    public void setScaleAnchorWithMargin(int anchor, int left, int right, int top, int bottom) {
        uiSettings.setScaleAndLogoMode(anchor);
        uiSettings.setScaleViewLeft(left);
        uiSettings.setScaleViewBottom(bottom);
    }

    public void setCompassExtraPadding(int x, int y) {
    }

    // ---- traffic events and icons ----

    public void setTrafficEventData(byte[] data) {
        trafficEventData = data;
    }

    public byte[] getTrafficEventData() {
        return trafficEventData;
    }

    public void clearTrafficEventData() {
        trafficEventData = null;
    }

    public void showTrafficEvent(boolean show) {
        trafficEventShown = show;
    }

    public boolean isTrafficEventShown() {
        return trafficEventShown;
    }

    public void setZhongYanEventData(byte[] data, long routeId) {
        zhongYanEventData = data;
    }

    public void setTrafficEventIconCustomSize(int size) {
        trafficEventIconSize = size;
    }

    public void clearRealTrafficIcon() {
        trafficEventData = null;
        extendIconVisibility.clear();
    }

    public void setExtendIconVisible(boolean visible) {
        extendIconVisible = visible;
    }

    public void setExtendIconVisible(long id, boolean visible) {
        extendIconVisibility.put(id, visible);
    }

    public boolean isExtendIconVisible(long id) {
        Boolean v = extendIconVisibility.get(id);
        return extendIconVisible && (v == null || v);
    }

    /** Shows or hides one traffic event icon of the given type. */
    public void updateTrafficItemShowState(long id, int type, boolean show) {
        extendIconVisibility.put(id, show);
    }

    public void setVioParkingRegionData(byte[] data, int length) {
        vioParkingRegionData = data;
        vioParkingFlash.clear();
    }

    /** The screen areas the app's own markers cover, where the map puts none of its labels. */
    public void setMarkerScreenRects(Rect[] rects) {
        markerScreenRects = rects;
    }

    /** The parking areas (the engine's protobuf bytes); null clears them. */
    public void setParkingAreaData(byte[] data, int length) {
        parkingAreaData = data;
    }

    public void updateParkingLine(byte[] data, int length) {
        parkingLineData = data;
    }

    /** The pick-up point the map labels, as JSON. */
    public void setDepartureInfo(String json) {
        departureInfo = json;
    }

    public void updateDeparturePoiInfo(String json) {
        departurePoiInfo = json;
    }

    public void setVioParkingFlash(int id, boolean flash) {
        vioParkingFlash.put(id, flash);
    }

    public void setReasonIconsVisible(boolean visible) {
        reasonIconsVisible = visible;
    }

    public void removeReasonIcon(String id) {
        removedReasonIcons.add(id);
    }

    public void setVecEnlargeVisibleArea(int left, int top, int right, int bottom, int type) {
        vecEnlargeVisibleArea[0] = left;
        vecEnlargeVisibleArea[1] = top;
        vecEnlargeVisibleArea[2] = right;
        vecEnlargeVisibleArea[3] = bottom;
        vecEnlargeVisibleArea[4] = type;
    }

    public void clearRouteNameSegments() {
        multiRouteBubbles.clear();
    }

    public void deleteRouteNameSegments(long routeId) {
        multiRouteBubbles.remove(routeId);
    }

    /**
     * Shows an alternative route's bubble over its named sections: how it compares with the
     * current route (time, lights and distance differences, toll) and its label.
     */
    public void addRouteNameSegmentsForMultiRouteBubble(List<RouteSectionWithName> sections, long routeId,
            List<LatLng> points, int type, int timeDiff, String totalToll, String label, int lightDiff, int distanceDiff) {
        multiRouteBubbles.put(routeId, label);
    }

    /** The label of the alternative route's bubble shown, or null. */
    public String getMultiRouteBubbleLabel(long routeId) {
        return multiRouteBubbles.get(routeId);
    }

    /** The unreasonable-route icons the map shows; null clears them. */
    public void setReasonIcons(List<ReasonForUnreasonableRouteIconParam> icons) {
        reasonIcons.clear();
        if (icons != null) {
            reasonIcons.addAll(icons);
        }
    }

    /**
     * Shows the hint of a traffic icon on a route, inside the stretch of screen the barn gives; one
     * hint shows at a time.
     */
    public void showTrafficHintIcon(long iconId, long routeId, TrafficHintShowBarn barn) {
        trafficHintIconId = iconId;
    }

    public void removeTrafficHintIcon() {
        trafficHintIconId = null;
    }

    // ---- listeners ----

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public OnMapLongClickListener getOnMapLongClickListener() {
        return mapLongClickListener;
    }

    public void setOnCompassClickedListener(OnCompassClickedListener listener) {
        compassClickedListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    /** Hears when the map view changes size; one listener, as the map view's own list holds more. */
    public void setSurfaceChangeListener(SurfaceChangeListener listener) {
        if (surfaceChangeListener != null && mapView != null) {
            mapView.removeSurfaceChangeListener(surfaceChangeListener);
        }
        surfaceChangeListener = listener;
        if (listener != null && mapView != null) {
            mapView.addSurfaceChangeListener(listener);
        }
    }

    public void setMapElementClickListener(OnMapElementClickListener listener) {
        mapElementClickListener = listener;
    }

    public OnMapElementClickListener getMapElementClickListener() {
        return mapElementClickListener;
    }

    public void addMapGestureListener(MapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void removeMapGestureListener(MapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public List<MapGestureListener> getMapGestureListeners() {
        return gestureListeners;
    }

    public void addMapAllGestureListener(MapAllGestureListener listener) {
        if (listener != null && !allGestureListeners.contains(listener)) {
            allGestureListeners.add(listener);
        }
    }

    public void removeMapAllGestureListener(MapAllGestureListener listener) {
        allGestureListeners.remove(listener);
    }

    // ---- life cycle ----

    void onResume() {
        paused = false;
    }

    void onPause() {
        paused = true;
    }

    public void onDestroy() {
        if (destroyed) {
            return;
        }
        clear();
        if (locationSource != null) {
            locationSource.deactivate();
        }
        gestureListeners.clear();
        allGestureListeners.clear();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isPaused() {
        return paused;
    }

    // ---- listener types ----

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int x, int y, int width, int height);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    /** Hears taps on a collision marker; percent and distance tell where along its route. */
    public interface OnCollisionMarkerClickListener {
        boolean onMarkerClick(CollisionMarker marker);

        boolean onMarkerClick(CollisionMarker marker, float percent, float distance);
    }

    public interface OnCompassClickedListener {
        void onCompassClicked();
    }

    /** Gives a marker's info window: views for above the marker, and for below when it overturns. */
    public interface MultiPositionInfoWindowAdapter {
        View[] getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);

        View[] getOverturnInfoWindow(Marker marker);
    }

    /**
     * What the navigation asks of the map's route label bubbles (the map's
     * {@link com.didi.map.alpha.maps.internal.LableMarkerManager_v3}).
     */
    public interface OnLableMarkerCallback {
        void callBackCurRouteName(String name);

        void clearRefeshData();

        void refeshMultiBubbleEta(long routeId, com.didi.map.base.TextLableOnRoute lable);

        void setOnSelectMapRouteIdListener(com.didi.map.alpha.maps.internal.LableMarkerManager.OnSelectMapRouteIdListener listener);

        void setCollideMarkers(List<Marker> markers);

        List<Rect> getCollideRects();

        com.didi.map.alpha.maps.internal.LableMarkerManager.BubblesSwitch getBubbleSwitch();

        void setBubblesSwitch(com.didi.map.alpha.maps.internal.LableMarkerManager.BubblesSwitch bubblesSwitch);

        void setVisible(boolean visible);
    }

    /** The route label bubbles of the map; a map with no bubbles (not a {@link DidiMapExt}) has none. */
    public OnLableMarkerCallback getLableMarkerCallback() {
        return null;
    }

    /** A screen area (pixels) that covers the map at one of its corners, for the best view to avoid. */
    public static class ViewBounds {
        public static final int P_LEFT_TOP = 0;
        public static final int P_RIGHT_TOP = 1;
        public static final int P_LEFT_BOTTOM = 2;
        public static final int P_RIGHT_BOTTOM = 3;

        public final Rect rect;
        public final int position;

        public ViewBounds(Rect rect, int position) {
            this.rect = rect;
            this.position = position;
        }
    }

    /**
     * The navigation's best level: the highest zoom at which the point is seen beside the car,
     * inside the screen less the top and bottom margins (pixels). With carAtCenter the car keeps
     * its place at the screen's centre and the point must fit between it and the edges; else both
     * only need to fit on the screen. The tilt and rotation are not drawn by this map (see
     * {@link Projection}), so they do not change the level. When the point is the car's own place,
     * or no room is left, the current level stays.
     */
    public float calNaviLevel3(LatLng car, LatLng point, float skew, float rotateAngle, int top, int bottom,
                               boolean carAtCenter, float currentLevel) {
        if (car == null || point == null) {
            return currentLevel;
        }
        double dx = Projection.mercatorX(point.longitude) - Projection.mercatorX(car.longitude);
        double dy = Projection.mercatorY(point.latitude) - Projection.mercatorY(car.latitude);
        double roomX = getWidth();
        double roomY = getHeight() - top - bottom;
        if (carAtCenter) {
            roomX = dx > 0 ? getWidth() - getScreenCenterX() : getScreenCenterX();
            roomY = dy < 0 ? getScreenCenterY() - top : getHeight() - bottom - getScreenCenterY();
        }
        if ((dx == 0 && dy == 0) || roomX <= 0 || roomY <= 0) {
            return currentLevel;
        }
        return zoomFor(Math.abs(dx), Math.abs(dy), (int) roomX, (int) roomY);
    }
}
