package com.didi.common.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MaskLayer;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map as the app's code sees it, whatever vendor draws it: elements added under tags, the
 * camera, padding and the listeners of camera, gesture and surface events. The vendor's work goes
 * to its IMapDelegate; what can be worked out here (tags, fitting the camera to points) is done
 * here.
 */
public class Map {

    /** Web Mercator tile size in pixels at zoom 0. */
    private static final double TILE_SIZE = 256d;
    private static final double MIN_ZOOM = 3d;
    private static final double MAX_ZOOM = 22d;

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

        void onInfoWindowClickLocation(int left, int top, int right, int bottom);
    }

    public interface InfoWindowAdapter {
        /** Where the info window shows against its marker. */
        enum Position {
            TOP,
            BOTTOM,
            LEFT,
            RIGHT
        }

        View[] getInfoWindow(Marker marker, Position position);

        View getInfoContents(Marker marker, Position position);
    }

    public interface MultiPositionInfoWindowAdapter {
        View a();

        View[] b();

        View[] c();
    }

    public interface InfoWindowAnimationAdapter {
        Animation getInfoWindowAppearAnimation(Marker marker);

        Animation getInfoWindowDisappearAnimation(Marker marker);

        Animation getInfoWindowMovingAnimation(Marker marker);

        Animation getInfoWindowAnimation(Marker marker);

        AnimationListener getInfoWindowAnimationListener(Marker marker);
    }

    public interface OnLineClickListener {
        void onLineClick(Line line);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnZoomChangeListener {
        void onZoomChange(double zoom);
    }

    public interface OnMapVendorChangeListener {
        void onMapVendorChange(MapVendor newMapVendor);
    }

    public interface SurfaceChangeListener {
        void onSurfaceChange();
    }

    public interface OnCaptureMapViewListener {
        void onCaptureFinish(Bitmap bitmap);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapGestureListener {
        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onScroll(float x, float y);

        void onMapStable();

        default boolean onFling(float x, float y) {
            return false;
        }

        default boolean onLongPress(float x, float y) {
            return false;
        }

        default boolean onSingleTap(float x, float y) {
            return false;
        }

        default boolean onDoubleTap(float x, float y) {
            return false;
        }

        default boolean onMove(float x, float y) {
            return false;
        }
    }

    public interface OnMapAllGestureListener extends OnMapGestureListener {
        boolean onDoubleTap(float x, float y);

        boolean onDoubleTapDown(float x, float y);

        boolean onDoubleTapMove(float x, float y);

        boolean onDoubleTapUp(float x, float y);

        boolean onTwoFingerDown();

        boolean onTwoFingerMoveAgainst(PointF first, PointF second, double a, double b);

        boolean onTwoFingerMoveHorizontal(float value);

        boolean onTwoFingerMoveVertical(float value);

        boolean onTwoFingerRotate(PointF first, PointF second, float angle);

        boolean onTwoFingerSingleTap();

        boolean onTwoFingerUp();
    }

    /** What the vendor's map reports; the Map passes it on to its listeners. */
    public interface MapEventListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onMapStable();

        void onSurfaceChange();

        /** A plain gesture at (x, y), named as OnMapGestureListener names it. */
        boolean onGesture(String gesture, float x, float y);
    }

    public final Context context;
    public IMapDelegate delegate;
    private final Padding padding = new Padding();
    private UiSettings uiSettings;
    private Projection projection;
    private double lastZoom = Double.NaN;
    private View fixedMarkerView;
    private View fixedMarkerMapView;
    private View.OnLayoutChangeListener fixedMarkerLayoutListener;
    private boolean switchK1;
    private boolean switchJ1;
    private boolean showUserLocation;
    private boolean switchL1;
    private boolean switchM1;
    private int zOrderLevel;

    private final java.util.Map<String, List<IMapElement>> elementsByTag = new LinkedHashMap<>();
    private final List<OnCameraChangeListener> cameraChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnZoomChangeListener> zoomChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapVendorChangeListener> vendorChangeListeners = new CopyOnWriteArrayList<>();
    private final List<SurfaceChangeListener> surfaceChangeListeners = new CopyOnWriteArrayList<>();

    public Map(Context context, IMapDelegate delegate) {
        this.context = context;
        setDelegate(delegate);
    }

    /** Puts the map on another vendor's map; the listeners stay and hear of the change. */
    void setDelegate(IMapDelegate newDelegate) {
        this.delegate = newDelegate;
        this.uiSettings = null;
        this.projection = null;
        newDelegate.setMapEventListener(new MapEventListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                dispatchCameraChange(cameraPosition);
            }

            @Override
            public void onMapStable() {
                for (OnMapGestureListener listener : gestureListeners) {
                    listener.onMapStable();
                }
            }

            @Override
            public void onSurfaceChange() {
                for (SurfaceChangeListener listener : surfaceChangeListeners) {
                    listener.onSurfaceChange();
                }
            }

            @Override
            public boolean onGesture(String gesture, float x, float y) {
                return dispatchGesture(gesture, x, y);
            }
        });
    }

    void notifyMapVendorChange(MapVendor vendor) {
        for (OnMapVendorChangeListener listener : vendorChangeListeners) {
            listener.onMapVendorChange(vendor);
        }
    }

    void dispatchCameraChange(CameraPosition cameraPosition) {
        for (OnCameraChangeListener listener : cameraChangeListeners) {
            listener.onCameraChange(cameraPosition);
        }
        if (cameraPosition != null && cameraPosition.zoom != lastZoom) {
            lastZoom = cameraPosition.zoom;
            for (OnZoomChangeListener listener : zoomChangeListeners) {
                listener.onZoomChange(cameraPosition.zoom);
            }
        }
    }

    boolean dispatchGesture(String gesture, float x, float y) {
        boolean handled = false;
        for (OnMapGestureListener listener : gestureListeners) {
            switch (gesture) {
                case "down":
                    handled |= listener.onDown(x, y);
                    break;
                case "up":
                    handled |= listener.onUp(x, y);
                    break;
                case "scroll":
                    handled |= listener.onScroll(x, y);
                    break;
                case "fling":
                    handled |= listener.onFling(x, y);
                    break;
                case "longPress":
                    handled |= listener.onLongPress(x, y);
                    break;
                case "singleTap":
                    handled |= listener.onSingleTap(x, y);
                    break;
                case "move":
                    handled |= listener.onMove(x, y);
                    break;
                case "doubleTap":
                    handled |= listener.onDoubleTap(x, y);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    public Context getContext() {
        return context;
    }

    public MapVendor getMapVendor() {
        return delegate.getMapVendor();
    }

    public View getView() {
        return delegate.getView();
    }

    // ---- elements ----

    private void keep(String tag, IMapElement element) {
        if (element == null) {
            return;
        }
        String key = tag == null ? "" : tag;
        List<IMapElement> list = elementsByTag.get(key);
        if (list == null) {
            list = new ArrayList<>();
            elementsByTag.put(key, list);
        }
        list.add(element);
    }

    public Marker addMarker(MarkerOptions options) {
        return addMarker(null, options);
    }

    public Marker addMarker(String tag, MarkerOptions options) {
        try {
            IMarkerDelegate markerDelegate = delegate.addMarker(options);
            if (markerDelegate == null) {
                return null;
            }
            Marker marker = new Marker(context, markerDelegate, options);
            keep(tag, marker);
            return marker;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public Line addLine(LineOptions options) {
        return addLine(null, options);
    }

    public Line addLine(String tag, LineOptions options) {
        try {
            ILineDelegate lineDelegate = delegate.addLine(options);
            if (lineDelegate == null) {
                return null;
            }
            Line line = new Line(lineDelegate, options);
            keep(tag, line);
            return line;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public Polygon addPolygon(PolygonOptions options) {
        return addPolygon(null, options);
    }

    public Polygon addPolygon(String tag, PolygonOptions options) {
        try {
            IPolygonDelegate polygonDelegate = delegate.addPolygon(options);
            if (polygonDelegate == null) {
                return null;
            }
            Polygon polygon = new Polygon(polygonDelegate);
            polygon.options = options;
            keep(tag, polygon);
            return polygon;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public Circle addCircle(CircleOptions options) {
        return addCircle(null, options);
    }

    public Circle addCircle(String tag, CircleOptions options) {
        try {
            ICircleDelegate circleDelegate = delegate.addCircle(options);
            if (circleDelegate == null) {
                return null;
            }
            Circle circle = new Circle(circleDelegate, options);
            keep(tag, circle);
            return circle;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public MaskLayer addMaskLayer(String tag, MaskLayerOptions options) {
        try {
            IMaskLayerDelegate maskDelegate = delegate.addMaskLayer(options);
            if (maskDelegate == null) {
                return null;
            }
            MaskLayer layer = new MaskLayer(maskDelegate);
            layer.options = options;
            keep(tag, layer);
            return layer;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public CollisionGroup addCollisionGroup(CollisionGroupOption option) {
        try {
            ICollisionGroupDelegate groupDelegate = delegate.addCollisionGroup(option);
            return groupDelegate == null ? null : new CollisionGroup(groupDelegate);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    /** The elements added under the tag, in the order they were added. */
    public List<IMapElement> getElementsByTag(String tag) {
        List<IMapElement> list = elementsByTag.get(tag == null ? "" : tag);
        return list == null ? new ArrayList<IMapElement>() : new ArrayList<>(list);
    }

    private static void removeFromMap(IMapElement element) {
        try {
            if (element instanceof Marker) {
                ((Marker) element).remove();
            } else if (element instanceof Line) {
                ((Line) element).delegate.remove();
            } else if (element instanceof Polygon) {
                ((Polygon) element).delegate.remove();
            } else if (element instanceof Circle) {
                ((Circle) element).remove();
            } else if (element instanceof MaskLayer) {
                ((MaskLayer) element).delegate.remove();
            } else if (element instanceof CollisionGroup) {
                ((CollisionGroup) element).remove();
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /** Takes the element off the map and out of its tag. */
    public void remove(IMapElement element) {
        if (element == null) {
            return;
        }
        removeFromMap(element);
        Iterator<List<IMapElement>> lists = elementsByTag.values().iterator();
        while (lists.hasNext()) {
            List<IMapElement> list = lists.next();
            list.remove(element);
            if (list.isEmpty()) {
                lists.remove();
            }
        }
    }

    public void removeElement(IMapElement element) {
        remove(element);
    }

    public void removeMarker(Marker marker) {
        remove(marker);
    }

    public void removeLine(Line line) {
        remove(line);
    }

    /** Takes every element added under the tag off the map. */
    public void removeByTag(String tag) {
        List<IMapElement> list = elementsByTag.remove(tag == null ? "" : tag);
        if (list != null) {
            for (IMapElement element : list) {
                removeFromMap(element);
            }
        }
    }

    public void removeElementsByTag(String tag) {
        removeByTag(tag);
    }

    public void removeElementGroup(String tag) {
        removeByTag(tag);
    }

    public void clear(String tag) {
        removeByTag(tag);
    }

    /** Takes every element off the map. */
    public void clear() {
        elementsByTag.clear();
        try {
            delegate.clear();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        try {
            return delegate.getCameraPosition();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return null;
        }
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        try {
            delegate.moveCamera(update);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public float getMaxZoomLevel() {
        return delegate.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return delegate.getMinZoomLevel();
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (update == null) {
            return;
        }
        try {
            delegate.animateCamera(update, durationMs, callback);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void animateCameraWithDuration(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, durationMs, callback);
    }

    public void stopAnimation() {
        try {
            delegate.stopAnimation();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    // ---- fitting the camera ----

    private static double mercatorX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitudeOf(double x) {
        return x * 360d - 180d;
    }

    private static double latitudeOf(double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /**
     * The zoom at which the box from sw to ne fills width x height pixels, no higher than maxZoom.
     */
    public static double zoomToSpan(LatLng sw, LatLng ne, double width, double height, double maxZoom) {
        double dx = Math.abs(mercatorX(ne.longitude) - mercatorX(sw.longitude));
        double dy = Math.abs(mercatorY(ne.latitude) - mercatorY(sw.latitude));
        double zoomX = dx <= 0 ? maxZoom : Math.log(width / (dx * TILE_SIZE)) / Math.log(2);
        double zoomY = dy <= 0 ? maxZoom : Math.log(height / (dy * TILE_SIZE)) / Math.log(2);
        return Math.max(0, Math.min(maxZoom, Math.min(zoomX, zoomY)));
    }

    public int getWidth() {
        View view = getView();
        return view == null ? 0 : view.getWidth();
    }

    public int getHeight() {
        View view = getView();
        return view == null ? 0 : view.getHeight();
    }

    public int getMapWidth() {
        return getWidth();
    }

    public int getMapHeight() {
        return getHeight();
    }

    /** The zoom that shows the box from sw to ne in width x height, less paddingLeft each side. */
    public float calculateZoomToSpanLevel(int maxZoom, int width, int height, int paddingLeft, LatLng sw, LatLng ne) {
        return zoomToSpanOrCurrent(sw, ne, width - 2 * paddingLeft, height - 2 * paddingLeft, maxZoom);
    }

    /** As zoomToSpan; an area with no width or height keeps the camera's zoom. */
    private float zoomToSpanOrCurrent(LatLng sw, LatLng ne, int width, int height, double maxZoom) {
        if (width <= 0 || height <= 0) {
            CameraPosition current = getCameraPosition();
            return (float) (current == null ? MIN_ZOOM : current.zoom);
        }
        return (float) zoomToSpan(sw, ne, width, height, maxZoom);
    }

    /**
     * The camera that shows every point and element inside the map less the given padding; when
     * the map has no size yet, the centre moves and the zoom stays.
     */
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> elements, List<LatLng> points,
                                                   int left, int top, int right, int bottom) {
        return calculateCameraPosition(elements, points, left, top, right, bottom, null);
    }

    /**
     * As calculateZoomToSpanLevel; with a centre, the camera stays on it and the box is made
     * symmetric about it.
     */
    public CameraPosition calculateCameraPosition(List<IMapElement> elements, List<LatLng> points,
                                                  int left, int top, int right, int bottom, LatLng center) {
        List<LatLng> all = new ArrayList<>();
        if (points != null) {
            all.addAll(points);
        }
        if (elements != null) {
            for (IMapElement element : elements) {
                List<LatLng> elementPoints = element == null ? null : element.getElementPoints();
                if (elementPoints != null) {
                    all.addAll(elementPoints);
                }
            }
        }
        CameraPosition current = getCameraPosition();
        if (all.isEmpty()) {
            return current;
        }
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (LatLng point : all) {
            if (point == null) {
                continue;
            }
            double x = mercatorX(point.longitude);
            double y = mercatorY(point.latitude);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
            if (center != null) {
                double mirrorX = 2 * mercatorX(center.longitude) - x;
                double mirrorY = 2 * mercatorY(center.latitude) - y;
                minX = Math.min(minX, mirrorX);
                maxX = Math.max(maxX, mirrorX);
                minY = Math.min(minY, mirrorY);
                maxY = Math.max(maxY, mirrorY);
            }
        }
        if (minX > maxX) {
            return current;
        }
        double width = getWidth() - left - right;
        double height = getHeight() - top - bottom;
        double zoom;
        if (width <= 0 || height <= 0) {
            zoom = current == null ? MIN_ZOOM : current.zoom;
        } else {
            double zoomX = maxX - minX <= 0 ? MAX_ZOOM : Math.log(width / ((maxX - minX) * TILE_SIZE)) / Math.log(2);
            double zoomY = maxY - minY <= 0 ? MAX_ZOOM : Math.log(height / ((maxY - minY) * TILE_SIZE)) / Math.log(2);
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        }
        double scale = TILE_SIZE * Math.pow(2, zoom);
        // The box's centre goes to the centre of the padded area, which lies off the view's centre.
        double centreX = (minX + maxX) / 2 - (left - right) / 2d / scale;
        double centreY = (minY + maxY) / 2 - (top - bottom) / 2d / scale;
        LatLng target = center != null ? center : new LatLng(latitudeOf(centreY), longitudeOf(centreX));
        float tilt = current == null ? 0 : current.tilt;
        float bearing = current == null ? 0 : current.bearing;
        return new CameraPosition(target, zoom, tilt, bearing);
    }

    public CameraPosition calculateBestViewCameraPosition(List<IMapElement> elements, List<LatLng> points,
                                                          int left, int top, int right, int bottom, LatLng center) {
        return calculateCameraPosition(elements, points, left, top, right, bottom, center);
    }

    /** The zoom that shows the box from northeast to southwest inside the map less the padding. */
    public float getBestZoomLevel(int left, int right, int top, int bottom, LatLng northeast, LatLng southwest) {
        return zoomToSpanOrCurrent(southwest, northeast, getWidth() - left - right, getHeight() - top - bottom, MAX_ZOOM);
    }

    // ---- settings ----

    public Projection getProjection() {
        if (projection == null) {
            try {
                projection = new Projection(delegate.getProjectionDelegate());
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.logNotExistException(e);
                projection = new Projection(null);
            }
        }
        return projection;
    }

    public UiSettings getUiSettings() {
        if (uiSettings == null) {
            try {
                uiSettings = new UiSettings(delegate.getUiSettingsDelegate());
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.logNotExistException(e);
                uiSettings = new UiSettings(null);
            }
        }
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        if (fixedMarkerView != null) {
            fixedMarkerView.requestLayout();
        }
        try {
            delegate.setPadding(left, top, right, bottom);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public Padding getPadding() {
        return new Padding(padding);
    }

    public int getMapType() {
        try {
            return delegate.getMapType();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return com.didi.common.map.constant.MapType.MAP_TYPE_NORMAL;
        }
    }

    public void setMapType(int type) {
        try {
            delegate.setMapType(type);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        try {
            delegate.setTrafficEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    /**
     * Three switches Hummer's map view sets when its map is ready (k1 off, j1 and u1 on), u1 again
     * from its setShowUserLocation. No caller names what k1 and j1 switch and no vendor delegate
     * takes them, so the map keeps each as asked.
     */
    public void k1(boolean enabled) {
        switchK1 = enabled;
    }

    public void j1(boolean enabled) {
        switchJ1 = enabled;
    }

    public void u1(boolean enabled) {
        showUserLocation = enabled;
    }

    /**
     * Two switches the address search pages set together (both off when the poi card shows, both
     * on for the result list); no caller names what they switch and no vendor delegate takes
     * them, so the map keeps each as asked.
     */
    public void L1(boolean enabled) {
        switchL1 = enabled;
    }

    public void M1(boolean enabled) {
        switchM1 = enabled;
    }

    /**
     * The drawing level the route pages set before adding a line (and set back after it); no
     * vendor delegate takes a level, so the map keeps it as asked.
     */
    public void setZOrderLevel(int level) {
        zOrderLevel = level;
    }

    public boolean isTrafficEnabled() {
        try {
            return delegate.isTrafficEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
            return false;
        }
    }

    public void setLogoAnchor(int anchor) {
        try {
            delegate.setLogoAnchor(anchor);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setLogoAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
        try {
            delegate.setLogoAnchorWithMargin(anchor, left, top, right, bottom);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setScaleAnchor(int anchor) {
        try {
            delegate.setScaleAnchor(anchor);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setScaleAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
        try {
            delegate.setScaleAnchorWithMargin(anchor, left, top, right, bottom);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void setCompassExtraPadding(int left, int top) {
        try {
            delegate.setCompassExtraPadding(left, top);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    public void captureMapView(OnCaptureMapViewListener listener, Bitmap.Config config) {
        try {
            delegate.captureMapView(listener, config);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.logNotExistException(e);
        }
    }

    // ---- listeners ----

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null && !cameraChangeListeners.contains(listener)) {
            cameraChangeListeners.add(listener);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.remove(listener);
    }

    public void addOnZoomChangeListener(OnZoomChangeListener listener) {
        if (listener != null && !zoomChangeListeners.contains(listener)) {
            zoomChangeListeners.add(listener);
        }
    }

    public void removeOnZoomChangeListener(OnZoomChangeListener listener) {
        zoomChangeListeners.remove(listener);
    }

    public void addOnMapGestureListener(OnMapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void removeOnMapGestureListener(OnMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public void addOnMapAllGestureListener(OnMapAllGestureListener listener) {
        addOnMapGestureListener(listener);
    }

    public void removeOnMapAllGestureListener(OnMapAllGestureListener listener) {
        removeOnMapGestureListener(listener);
    }

    public void addOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        if (listener != null && !vendorChangeListeners.contains(listener)) {
            vendorChangeListeners.add(listener);
        }
    }

    public void removeOnMapVendorChangeListener(OnMapVendorChangeListener listener) {
        vendorChangeListeners.remove(listener);
    }

    public void addSurfaceChangeListener(SurfaceChangeListener listener) {
        if (listener != null && !surfaceChangeListeners.contains(listener)) {
            surfaceChangeListeners.add(listener);
        }
    }

    public void removeSurfaceChangeListener(SurfaceChangeListener listener) {
        surfaceChangeListeners.remove(listener);
    }

    // ---- what the vendor draws for the pick-up page ----

    /** The language the map's labels are drawn in. */
    public void setLanguage(DiDiMapLanguage language) {
        delegate.setLanguage(language);
    }

    public void setMarkerScreenRects(Rect[] rects) {
        delegate.setMarkerScreenRects(rects);
    }

    public void setParkingAreaData(byte[] data, int length) {
        delegate.setParkingAreaData(data, length);
    }

    public void updateParkingLine(byte[] data, int length) {
        delegate.updateParkingLine(data, length);
    }

    public void setDepartureInfo(String json) {
        delegate.setDepartureInfo(json);
    }

    public void updateDeparturePoiInfo(String json) {
        delegate.updateDeparturePoiInfo(json);
    }

    // ---- a view fixed over the camera's centre (the pick-up pin) ----

    /**
     * Shows view over the map, in place of the one shown before, with its (anchorX, anchorY)
     * point on the centre of the map inside the padding and offsetY pixels lower; it stays there
     * while the map moves under it. Nothing is shown while the map's view has no parent.
     */
    public void addFixedMarkerView(View view, float anchorX, float anchorY, int offsetY) {
        removeFixedMarkerView();
        View mapView = getView();
        if (view == null || mapView == null || !(mapView.getParent() instanceof ViewGroup)) {
            return;
        }
        fixedMarkerView = view;
        fixedMarkerMapView = mapView;
        fixedMarkerLayoutListener = (v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            float centreX = padding.left + (mapView.getWidth() - padding.left - padding.right) / 2f;
            float centreY = padding.top + (mapView.getHeight() - padding.top - padding.bottom) / 2f;
            view.setTranslationX(mapView.getLeft() + centreX - anchorX * view.getWidth());
            view.setTranslationY(mapView.getTop() + centreY - anchorY * view.getHeight() + offsetY);
        };
        view.addOnLayoutChangeListener(fixedMarkerLayoutListener);
        mapView.addOnLayoutChangeListener(fixedMarkerLayoutListener);
        ((ViewGroup) mapView.getParent()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeFixedMarkerView() {
        View view = fixedMarkerView;
        fixedMarkerView = null;
        if (view != null) {
            view.removeOnLayoutChangeListener(fixedMarkerLayoutListener);
        }
        if (fixedMarkerMapView != null) {
            fixedMarkerMapView.removeOnLayoutChangeListener(fixedMarkerLayoutListener);
        }
        fixedMarkerMapView = null;
        fixedMarkerLayoutListener = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
