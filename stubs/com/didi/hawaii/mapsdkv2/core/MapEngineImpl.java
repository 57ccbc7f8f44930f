package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.didi.hawaii.mapsdkv2.jni.DMapRouteArrowInfo;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.HWBSRAManager;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.RenderOrder;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native map engine (its library and its JNI wrapper), which can't be had here,
 * and which draws nothing. It keeps the camera's centre, zoom and viewport and projects between
 * screen pixels and positions with spherical Mercator (256-pixel tiles), hands out a handle for
 * each overlay, layer or label added and forgets it when it is destroyed, and reports a frame as
 * drawn when anything was changed since the last one. Everything else it is told is dropped;
 * nothing is ever hit, no task is pending, no bounds are known, no traffic data is read (the
 * server time it gives is the local one) and a captured frame is blank.
 */
final class MapEngineImpl implements MapEngine, MapCanvas {
    public static final double TILE_SIZE = 256;

    public LatLng center = new LatLng(0, 0);
    public float zoom = 16;
    public int viewportWidth;
    public int viewportHeight;
    public int lastHandle;
    public final Set<Integer> overlays = new HashSet<>();
    public volatile boolean dirty = true;
    public boolean baseMapCreated;
    public boolean paused;
    public boolean released;

    public synchronized int newHandle() {
        overlays.add(++lastHandle);
        dirty = true;
        return lastHandle;
    }

    public void changed() {
        dirty = true;
    }

    public double worldSize() {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    public double[] world(LatLng point) {
        double size = worldSize();
        double x = (point.longitude + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(point.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    public float[] project(LatLng point) {
        double[] p = world(point);
        double[] c = world(center);
        return new float[]{(float) (p[0] - c[0] + viewportWidth / 2.0), (float) (p[1] - c[1] + viewportHeight / 2.0)};
    }

    public LatLng unproject(float screenX, float screenY) {
        double size = worldSize();
        double[] c = world(center);
        double x = c[0] + screenX - viewportWidth / 2.0;
        double y = c[1] + screenY - viewportHeight / 2.0;
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }

    @Override
    public boolean loadMapResource(String resourcePath) {
        return resourcePath != null && new java.io.File(resourcePath).isDirectory();
    }

    @Override
    public void updateMapResource(String world) {
        changed();
    }

    @Override
    public void createBaseMap() {
        baseMapCreated = true;
        changed();
    }

    @Override
    public boolean renderFrame() {
        boolean drawn = dirty && baseMapCreated && !released;
        dirty = false;
        return drawn;
    }

    @Override
    public void moveBy(float distanceX, float distanceY) {
        center = unproject(viewportWidth / 2f + distanceX, viewportHeight / 2f + distanceY);
        changed();
    }

    @Override
    public float getScale() {
        return zoom;
    }

    @Override
    public long updateDynamicLayer(String params, byte[] data) {
        changed();
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void onDynamicLayerFailed(String params) {
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void release(Thread thread) {
        released = true;
        overlays.clear();
    }

    @Override
    public Bitmap captureBitmap(int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public long getWorldHandle() {
        return 1;
    }

    @Override
    public long getBusinessHandle() {
        return 2;
    }

    @Override
    public void animateMarker(int index, int count, LatLng coords, long duration, boolean interpolate) {
        changed();
    }

    @Override
    public void addArrow(int overlayId, String iconUrl, float size, HWBSRAManager listener) {
        changed();
    }

    @Override
    public LatLng computeGeoPoint(int x, int y, int unit, LatLng viewport) {
        return unproject(x, y);
    }

    @Override
    public Camera createCamera(boolean lockRotationYaw, boolean lockRotation, boolean lockYaw, boolean lockPitch) {
        return new Camera(lockRotationYaw, lockRotation, lockYaw, lockPitch);
    }

    @Override
    public void clearLayer(int layerIndex) {
        changed();
    }

    @Override
    public boolean isTaskDone(long taskId) {
        return true;
    }

    @Override
    public void removeLayer(int layerIndex) {
        overlays.remove(layerIndex);
        changed();
    }

    @Override
    public void setCameraPose(LatLng target, float yaw, float heading, float pitch, float roll, float distance, boolean enabled, boolean force) {
        center = target;
        changed();
    }

    @Override
    public void setTaskFlag(long taskId, boolean value) {
        changed();
    }

    @Override
    public void setTaskPoint(long taskId, LatLng coords) {
        changed();
    }

    @Override
    public void releaseTask(long taskId) {
        changed();
    }

    @Override
    public void setOverlayName(int overlayIndex, String name) {
        changed();
    }

    @Override
    public void setOverlayScale(int overlayIndex, float opacity) {
        changed();
    }

    @Override
    public void setOverlayAlpha(int overlayIndex, float radian) {
        changed();
    }

    @Override
    public void setOverlayEnabled(int overlayIndex, boolean addRouteLine) {
        changed();
    }

    @Override
    public void setOverlayColor(int overlayIndex, int name) {
        changed();
    }

    @Override
    public void clearOverlayAnimation(int overlayIndex) {
        changed();
    }

    @Override
    public void setOverlayRotation(int overlayIndex, float highlighted) {
        changed();
    }

    @Override
    public void setOverlayTag(int overlayIndex, String layerName) {
        changed();
    }

    @Override
    public void setOverlayWidth(int overlayIndex, float latLngs) {
        changed();
    }

    @Override
    public void setOverlayTilt(int overlayIndex, float graphics) {
        changed();
    }

    @Override
    public void setOverlayMatrix(int overlayIndex, float[] arr) {
        changed();
    }

    @Override
    public void setOverlayInteractive(int overlayIndex, boolean graphics) {
        changed();
    }

    @Override
    public void setOverlayPoints(int overlayIndex, LatLng[] latLngs) {
        changed();
    }

    @Override
    public int addRouteLine(LatLng[] pointsArray, int[] intArr, int[] arr, String arrowTag, float routeIconThickness, int color, float dashBack, boolean showArrow, boolean drawDashed, int arrowLength, long mapOverlay, boolean showSpacedArrows, HWBSRAManager viewPort, boolean widthScale) {
        return newHandle();
    }

    @Override
    public void setOverlayLevel(int overlayIndex, int level) {
        changed();
    }

    @Override
    public void addCircleMarker(int overlayIndex, double type, double x, String y, float name, float latLng, float id, float scale, float rotationDegrees, float alpha, int zIndex, int level, float minScale, boolean flat, boolean hex, boolean labelName, boolean end, boolean use, boolean highlighted, int isClustered, float clusterIndex, boolean visible, LatLngBounds keepOrder, boolean enabled) {
        changed();
    }

    @Override
    public void setOverlayFocus(int overlayIndex, boolean switchStatus) {
        changed();
    }

    @Override
    public void setOverlayDraggable(int overlayIndex, boolean enableBoldLabels) {
        changed();
    }

    @Override
    public void setMapGestures(boolean draw) {
        changed();
    }

    @Override
    public float[] toScreenLocation(LatLng level) {
        return project(level);
    }

    @Override
    public void setOverlayLocation(int overlayIndex, LatLng directionLabel) {
        changed();
    }

    @Override
    public void setOverlayZoom(int overlayIndex, float overlayIndex2, boolean beans) {
        changed();
    }

    @Override
    public void setLocatorLabels(String scaleBeanQueue, String screenStateTracker, String zoomRatioManager, String streetView, String sceneType, float density, float sizeClass) {
        changed();
    }

    @Override
    public void setOverlayStroke(int lngLats, boolean marker) {
        changed();
    }

    @Override
    public void setTrafficEnabled(boolean pitch) {
        changed();
    }

    @Override
    public void setOverlayLocked(int markers, boolean status) {
        changed();
    }

    @Override
    public void animateOverlayMove(int currentOverlay, int units, LatLng geoPoint, long timestamp, boolean markerCount) {
        changed();
    }

    @Override
    public void setOverlayTint(int delay, int delegate) {
        changed();
    }

    @Override
    public void setOverlayAlphaFade(int diameter, float angle) {
        changed();
    }

    @Override
    public void setLabelsVisible(boolean fadingEnabled) {
        changed();
    }

    @Override
    public LatLng toLatLng(float screenX, float screenY) {
        return unproject(screenX, screenY);
    }

    @Override
    public float[] toScreenPoint(LatLng geoPoint) {
        return project(geoPoint);
    }

    @Override
    public int addLayer(int width, int positionChanged, int mode, int refreshVersion) {
        return newHandle();
    }

    @Override
    public void setViewport(int placeIds, int count, int width, int isValid) {
        viewportWidth = width;
        viewportHeight = isValid;
        changed();
    }

    @Override
    public boolean hitTest(LatLng orientation, int opacity, int id, long displayOrder, long regionId) {
        return false;
    }

    @Override
    public void setLocatorPosition(boolean triggered, LatLng location) {
        changed();
    }

    @Override
    public void setOverlayStrokeWidth(int state, float isLoading) {
        changed();
    }

    @Override
    public void setOverlayElevation(int delay, float item) {
        changed();
    }

    @Override
    public int getViewCount() {
        return overlays.size();
    }

    @Override
    public void addPolyline(int x, LatLng[] y, int[] z, int[] isVisible, String isCurrentFlag) {
        changed();
    }

    @Override
    public void bindBsManager(HWBSManager bsManManager) {
        changed();
    }

    @Override
    public void setOverlayOrder(int x, int y) {
        changed();
    }

    @Override
    public void setOverlayAnchor(int x, float y, float z) {
        changed();
    }

    @Override
    public void destroyOverlay(int hexCode) {
        overlays.remove(hexCode);
        changed();
    }

    @Override
    public void setOverlayVisibleFlag(int whiteColor, boolean blackColor) {
        changed();
    }

    @Override
    public void setLocatorEnabled(boolean locked) {
        changed();
    }

    @Override
    public int addPolygon(LatLng[] x, int y, int z, float isVisible, boolean isCurrentFlag, boolean isPatternFlag) {
        return newHandle();
    }

    @Override
    public LatLng screenToGeo(int x, Point y) {
        return y == null ? null : unproject(y.x, y.y);
    }

    @Override
    public int addMarker(double latIndex, double lngIndex, String iconUrl, float rotationDegrees, float width, float height, float anchorX, float anchorY, float offsetX, int zIndex, int flatStyle, float routeIconThickness, boolean dashBack, boolean clickable, boolean clusterIndex, boolean draggable, boolean isImage, boolean labelHeight, int labelOversize, float isVisible, boolean isCurrentFlag, boolean isPatternFlag, LatLngBounds startPoint, boolean endPoint) {
        return newHandle();
    }

    @Override
    public void setCameraTarget(LatLng startPoint, float endPoint, float df, float defaultColor, boolean defaultZoom, boolean defaultZoom2) {
        center = startPoint;
        changed();
    }

    @Override
    public void resetOverlay(int leftZoom) {
        changed();
    }

    @Override
    public void hideOverlayLayer(int patternIndex) {
        changed();
    }

    @Override
    public void setRouteStyle(int x, int y, int width, float z, int isVisible, float isCurrentFlag) {
        changed();
    }

    @Override
    public void setOverlayAnchorPoint(int numActive, LatLng paintStyleColor) {
        changed();
    }

    @Override
    public void setCenter(LatLng mapSelectCameraOverlayBound) {
        center = mapSelectCameraOverlayBound;
        changed();
    }

    @Override
    public void clearOverlayLayer(int mapSelectCameraOverlayBound) {
        changed();
    }

    @Override
    public void setOverlayHighlight(int updateLevel, boolean isBackground) {
        changed();
    }

    @Override
    public void setMapStyle(String styleJson) {
        changed();
    }

    @Override
    public void setLocatorBreathAnimHidden(boolean refreshWebView) {
        changed();
    }

    @Override
    public void setOverlayHidden(int defaultColor, boolean defaultCustomData) {
        changed();
    }

    @Override
    public void setOverlaySelected(int selector, boolean hasDefaultStart) {
        changed();
    }

    @Override
    public void setOverlayIndices(int arrowShape, int[] arrowInfo, int[] arrow) {
        changed();
    }

    @Override
    public void setOverlayLayer(int paintGrayLive, int paintGrayQuery, boolean paintGrayDialog) {
        changed();
    }

    @Override
    public void setRouteNames(int idx, long mode, RouteName[] names, LatLng[] distUnit, boolean atEnd) {
        changed();
    }

    @Override
    public void setOverlayIcon(int method, String landingPoint, float isLoading, float duration) {
        changed();
    }

    @Override
    public int setTileCallback(TileCallback tileCallback) {
        return newHandle();
    }

    @Override
    public void setRouteArrow(int delay, DMapRouteArrowInfo info) {
        changed();
    }

    @Override
    public void setOverlayText(int id, String startDate) {
        changed();
    }

    @Override
    public int addTrafficLabel(LatLng direction, float opacity, int angle, int textures, boolean fadeDuration, boolean drawFront, float textSize, boolean dashForward) {
        return newHandle();
    }

    @Override
    public void setOverlayOpacity(int guard, float currentState) {
        changed();
    }

    @Override
    public void setOverlayRenderOrder(int overlayId, RenderOrder renderOrder) {
        changed();
    }

    @Override
    public void addMarkerAt(int overlayId, LatLng coords, float iconScale, int rotation, int cameraMode, boolean isFlat, boolean isBillboard, float offset) {
        changed();
    }

    @Override
    public void setRouteCoords(int hexCode, LatLng[] distanceEnd, int code, int distanceUnit, float lengthUnit, boolean hasRemaining) {
        changed();
    }

    @Override
    public int addPolygonOutline(LatLng[] vertices, int direction, float colorIndex, int style, float textureIndex, boolean filled, boolean elevationEnabled) {
        return newHandle();
    }

    @Override
    public void setOverlayTransform(int overlayIndex, float[] values) {
        changed();
    }

    @Override
    public void showOverlayLayer(int overlayIndex) {
        changed();
    }

    @Override
    public void refreshOverlay(int overlayIndex) {
        changed();
    }

    @Override
    public void setOverlayMinZoom(int overlayIndex, float zoom) {
        changed();
    }

    @Override
    public void setOverlayMaxZoom(int overlayIndex, float zoom) {
        changed();
    }

    @Override
    public void setOverlayProgress(int overlayIndex, float progress) {
        changed();
    }

    @Override
    public void setOverlayClickable(int overlayIndex, boolean clickable) {
        changed();
    }

    @Override
    public void setOverlayFlat(int overlayIndex, boolean flat) {
        changed();
    }

    @Override
    public void setOverlayBorderColor(int overlayIndex, int color) {
        changed();
    }

    @Override
    public void setOverlayPriority(int overlayIndex, int priority) {
        changed();
    }

    @Override
    public void setOverlayTarget(int overlayIndex, LatLng target) {
        changed();
    }

    @Override
    public LatLng fromScreenLocation(float screenX, float screenY) {
        return unproject(screenX, screenY);
    }

    @Override
    public void setOverlayOffset(int overlayIndex, float offsetX, float offsetY) {
        changed();
    }

    @Override
    public int addPoints(double[] coordinates, int[] colors, float width, float height, float scale) {
        return newHandle();
    }

    @Override
    public void setLocatorIcon(String iconName, float anchorX, float anchorY) {
        changed();
    }

    @Override
    public void setOverlayTimestamp(int overlayIndex, long time, boolean animate) {
        changed();
    }

    @Override
    public void updatePolyline(int overlayIndex, LatLng[] points, int color, float width, int style, float alpha, boolean visible) {
        changed();
    }

    @Override
    public LatLngBounds getOverlayBounds(int overlayIndex) {
        return null;
    }

    @Override
    public LatLngBounds getLayerBounds(int layerIndex) {
        return null;
    }

    public GLLocator locator;

    @Override
    public GLLocator getLocator() {
        return locator;
    }

    @Override
    public void setLocator(GLLocator locator) {
        this.locator = locator;
    }

    @Override
    public int addCircle(LatLng center, float radius, int color, int zIndex, boolean visible, boolean border,
                         float width, boolean strokeEnabled) {
        return newHandle();
    }

    @Override
    public void resetCircle(int displayId, LatLng center, float radius, int color, int zIndex, boolean visible,
                            boolean border, float width) {
        changed();
    }

    @Override
    public void removeCircle(int displayId) {
        overlays.remove(displayId);
        changed();
    }

    @Override
    public void setCircleCenter(int displayId, LatLng center) {
        changed();
    }

    @Override
    public void setCircleColor(int displayId, int color) {
        changed();
    }

    @Override
    public void setCircleScale(int displayId, float scale) {
        changed();
    }

    @Override
    public void setCircleBorderWidth(int displayId, float width) {
        changed();
    }

    @Override
    public void setCircleVisible(int displayId, boolean visible) {
        changed();
    }
}
