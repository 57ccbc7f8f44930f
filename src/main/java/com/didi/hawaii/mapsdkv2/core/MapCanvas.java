/*
 * The interface for the map engine's drawing, camera and conversion calls. Several add methods
 * return an int, and most setters take an int index as their first argument. Converters map
 * between screen positions and LatLng. The circle calls show the full pattern: addCircle returns a
 * display id, resetCircle redraws under that id, and setCircleScale scales from the radius of the
 * most recent draw.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.jni.DMapRouteArrowInfo;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.HWBSRAManager;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.RenderOrder;

public interface MapCanvas {
    void animateMarker(int index, int count, LatLng coords, long duration, boolean interpolate);

    void addArrow(int overlayId, String iconUrl, float size, HWBSRAManager listener);

    LatLng computeGeoPoint(int x, int y, int unit, LatLng viewport);

    /**
     * Returns a Camera built for the four lock flags given.
     */
    Camera createCamera(boolean lockRotationYaw, boolean lockRotation, boolean lockYaw,
                        boolean lockPitch);

    void clearLayer(int layerIndex);

    /**
     * The task calls share one long task id: isTaskDone reads a boolean for it, setTaskFlag and
     * setTaskPoint set values on it, and releaseTask takes it too.
     */
    boolean isTaskDone(long taskId);

    void removeLayer(int layerIndex);

    void setCameraPose(LatLng target, float yaw, float heading, float pitch, float roll,
                       float distance, boolean enabled, boolean force);

    void setTaskFlag(long taskId, boolean value);

    void setTaskPoint(long taskId, LatLng coords);

    void releaseTask(long taskId);

    void setOverlayName(int overlayIndex, String name);

    void setOverlayScale(int overlayIndex, float opacity);

    void setOverlayAlpha(int overlayIndex, float radian);

    void setOverlayEnabled(int overlayIndex, boolean addRouteLine);

    void setOverlayColor(int overlayIndex, int name);

    void clearOverlayAnimation(int overlayIndex);

    void setOverlayRotation(int overlayIndex, float highlighted);

    void setOverlayTag(int overlayIndex, @NonNull String layerName);

    void setOverlayWidth(int overlayIndex, float latLngs);

    void setOverlayTilt(int overlayIndex, float graphics);

    void setOverlayMatrix(int overlayIndex, float[] arr);

    void setOverlayInteractive(int overlayIndex, boolean graphics);

    void setOverlayPoints(int overlayIndex, LatLng[] latLngs);

    /**
     * Returns an int for the new route line; the points, both int arrays and the arrow tag are
     * marked non-null.
     */
    int addRouteLine(@NonNull LatLng[] pointsArray, @NonNull int[] intArr,
                     @NonNull int[] arr, @NonNull String arrowTag, float routeIconThickness,
                     int color, float dashBack, boolean showArrow, boolean drawDashed, int arrowLength,
                     long mapOverlay, boolean showSpacedArrows, HWBSRAManager viewPort, boolean widthScale);

    void setOverlayLevel(int overlayIndex, int level);

    /**
     * Unlike addMarker, returns nothing; the caller passes the index as the first argument.
     */
    void addCircleMarker(int overlayIndex, double type, double x, @NonNull String y, float name,
                         float latLng, float id, float scale, float rotationDegrees, float alpha,
                         int zIndex, int level, float minScale, boolean flat, boolean hex, boolean labelName,
                         boolean end, boolean use, boolean highlighted, int isClustered,
                         float clusterIndex, boolean visible, LatLngBounds keepOrder, boolean enabled);

    void setOverlayFocus(int overlayIndex, boolean switchStatus);

    void setOverlayDraggable(int overlayIndex, boolean enableBoldLabels);

    void setMapGestures(boolean draw);

    /**
     * Nullability differs among the converters. toScreenLocation and toLatLng are marked non-null
     * and screenToGeo is marked nullable. toScreenPoint and fromScreenLocation carry no mark, so
     * callers should check those results for null.
     */
    @NonNull
    float[] toScreenLocation(LatLng level);

    void setOverlayLocation(int overlayIndex, @NonNull LatLng directionLabel);

    void setOverlayZoom(int overlayIndex, float overlayIndex2, boolean beans) ;

    void setLocatorLabels(String scaleBeanQueue, String screenStateTracker,
                          String zoomRatioManager, String streetView, String sceneType,
                          float density, float sizeClass) ;

    void setOverlayStroke(int lngLats, boolean marker) ;

    void setTrafficEnabled(boolean pitch) ;

    void setOverlayLocked(int markers, boolean status) ;

    void animateOverlayMove(int currentOverlay, int units, LatLng geoPoint, long timestamp, boolean markerCount) ;

    void setOverlayTint(int delay, int delegate) ;

    void setOverlayAlphaFade(int diameter, float angle) ;

    void setLabelsVisible(boolean fadingEnabled) ;

    @NonNull
    LatLng toLatLng(float screenX, float screenY);

    float[] toScreenPoint(LatLng geoPoint) ;

    /**
     * Returns an int; clearLayer, removeLayer and getLayerBounds each take an int layerIndex.
     */
    int addLayer(int width, int positionChanged, int mode, int refreshVersion) ;

    void setViewport(int placeIds, int count, int width, int isValid) ;

    boolean hitTest(LatLng orientation, int opacity, int id, long displayOrder, long regionId) ;

    void setLocatorPosition(boolean triggered, LatLng location) ;

    void setOverlayStrokeWidth(int state, float isLoading) ;

    void setOverlayElevation(int delay, float item) ;

    int getViewCount() ;

    /**
     * Returns nothing, unlike addPolygon, addRouteLine and addPolygonOutline, which return an int.
     */
    void addPolyline(int x, @NonNull LatLng[] y, @NonNull int[] z, @NonNull int[] isVisible, @NonNull String isCurrentFlag) ;

    void bindBsManager(HWBSManager bsManManager) ;

    void setOverlayOrder(int x, int y) ;

    void setOverlayAnchor(int x, float y, float z) ;

    void destroyOverlay(int hexCode) ;

    void setOverlayVisibleFlag(int whiteColor, boolean blackColor) ;

    void setLocatorEnabled(boolean locked) ;

    int addPolygon(@NonNull LatLng[] x, int y, int z, float isVisible, boolean isCurrentFlag, boolean isPatternFlag) ;

    @Nullable
    LatLng screenToGeo(int x, Point y) ;

    /**
     * Returns an int; iconUrl is the only parameter marked non-null.
     */
    int addMarker(double latIndex, double lngIndex, @NonNull String iconUrl, float rotationDegrees, float width, float height, float anchorX, float anchorY, float offsetX, int zIndex, int flatStyle, float routeIconThickness, boolean dashBack, boolean clickable, boolean clusterIndex, boolean draggable, boolean isImage, boolean labelHeight, int labelOversize, float isVisible, boolean isCurrentFlag, boolean isPatternFlag, LatLngBounds startPoint, boolean endPoint) ;

    void setCameraTarget(LatLng startPoint, float endPoint, float df, float defaultColor, boolean defaultZoom, boolean defaultZoom2) ;

    void resetOverlay(int leftZoom) ;

    void hideOverlayLayer(int patternIndex) ;

    void setRouteStyle(int x, int y, int width, float z, int isVisible, float isCurrentFlag) ;

    void setOverlayAnchorPoint(int numActive, LatLng paintStyleColor) ;

    void setCenter(LatLng mapSelectCameraOverlayBound) ;

    void clearOverlayLayer(int mapSelectCameraOverlayBound) ;

    void setOverlayHighlight(int updateLevel, boolean isBackground) ;

    void setMapStyle(String styleJson) ;

    void setLocatorBreathAnimHidden(boolean refreshWebView) ;

    void setOverlayHidden(int defaultColor, boolean defaultCustomData) ;

    void setOverlaySelected(int selector, boolean hasDefaultStart) ;

    /**
     * Either array may be null.
     */
    void setOverlayIndices(int arrowShape, @Nullable int[] arrowInfo, @Nullable int[] arrow) ;

    void setOverlayLayer(int paintGrayLive, int paintGrayQuery, boolean paintGrayDialog) ;

    void setRouteNames(int idx, long mode, RouteName[] names, LatLng[] distUnit, boolean atEnd) ;

    void setOverlayIcon(int method, String landingPoint, float isLoading, float duration) ;

    /**
     * Returns an int for the TileCallback passed in.
     */
    int setTileCallback(TileCallback tileCallback) ;

    void setRouteArrow(int delay, DMapRouteArrowInfo info) ;

    void setOverlayText(int id, String startDate) ;

    int addTrafficLabel(@NonNull LatLng direction, float opacity, int angle, int textures,
                        boolean fadeDuration, boolean drawFront, float textSize,
                        boolean dashForward) ;

    void setOverlayOpacity(int guard, float currentState) ;

    void setOverlayRenderOrder(int overlayId, RenderOrder renderOrder) ;

    /**
     * Returns nothing; the caller supplies overlayId.
     */
    void addMarkerAt(int overlayId, @NonNull LatLng coords, float iconScale, int rotation,
                     int cameraMode, boolean isFlat, boolean isBillboard, float offset) ;

    void setRouteCoords(int hexCode, @NonNull LatLng[] distanceEnd, int code,
                        int distanceUnit, float lengthUnit, boolean hasRemaining);

    int addPolygonOutline(@NonNull LatLng[] vertices, int direction, float colorIndex, int style,
                          float textureIndex, boolean filled, boolean elevationEnabled);

    void setOverlayTransform(int overlayIndex, float[] values);

    void showOverlayLayer(int overlayIndex);

    void refreshOverlay(int overlayIndex);

    void setOverlayMinZoom(int overlayIndex, float zoom);

    void setOverlayMaxZoom(int overlayIndex, float zoom);

    void setOverlayProgress(int overlayIndex, float progress);

    void setOverlayClickable(int overlayIndex, boolean clickable);

    void setOverlayFlat(int overlayIndex, boolean flat);

    void setOverlayBorderColor(int overlayIndex, int color);

    void setOverlayPriority(int overlayIndex, int priority);

    void setOverlayTarget(int overlayIndex, LatLng target);

    LatLng fromScreenLocation(float screenX, float screenY);

    void setOverlayOffset(int overlayIndex, float offsetX, float offsetY);

    /**
     * Takes the coordinates as a double array next to an int array of colors, and returns an int.
     */
    int addPoints(double[] coordinates, int[] colors, float width, float height, float scale);

    void setLocatorIcon(String iconName, float anchorX, float anchorY);

    void setOverlayTimestamp(int overlayIndex, long time, boolean animate);

    void updatePolyline(int overlayIndex, @NonNull LatLng[] points, int color, float width, int style,
                        float alpha, boolean visible);

    LatLngBounds getOverlayBounds(int overlayIndex);

    LatLngBounds getLayerBounds(int layerIndex);

    /**
     * Supplies a Bitmap for each x, y, z triple it is asked for.
     */
    interface TileCallback {
        Bitmap getTile(int x, int y, int z);
    }

    /** The map's locator (the view root makes it with the base map); null before it is made. */
    @Nullable
    GLLocator getLocator();

    void setLocator(@NonNull GLLocator locator);
    /**
     * A circle (a filled disc, or only its border of the width) of the radius in the engine's
     * units; returns its display id.
     */
    int addCircle(LatLng center, float radius, int color, int zIndex, boolean visible, boolean border,
                  float width, boolean strokeEnabled);

    /** Draws the circle anew under the same display id, its radius the new base for scaling. */
    void resetCircle(int displayId, LatLng center, float radius, int color, int zIndex, boolean visible,
                     boolean border, float width);

    /**
     * Display ids come from addCircle, and resetCircle keeps the same id. Scale example: a circle
     * drawn with radius 50 and setCircleScale(id, 2) gives 100; after resetCircle with radius 80,
     * the same scale gives 160.
     */
    void removeCircle(int displayId);

    void setCircleCenter(int displayId, LatLng center);

    void setCircleColor(int displayId, int color);

    /** The radius as a multiple of the one the circle was drawn with. */
    void setCircleScale(int displayId, float scale);

    /**
     * This is the width that addCircle and resetCircle draw the border with.
     */
    void setCircleBorderWidth(int displayId, float width);

    void setCircleVisible(int displayId, boolean visible);
}
