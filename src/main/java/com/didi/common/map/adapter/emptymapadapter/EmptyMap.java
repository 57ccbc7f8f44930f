package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.constant.MapType;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * The map used when no vendor's map can be built: it draws nothing (its view is a plain grey
 * stand-in), but it keeps its camera, moves it as asked and reports each move, so the code above
 * it runs.
 */
public class EmptyMap implements IMapDelegate {

    private static final float MIN_ZOOM_LEVEL = 3f;
    private static final float MAX_ZOOM_LEVEL = 22f;

    private final Context context;
    private final View view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 3, 0, 0);
    private int mapType = MapType.MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private Map.MapEventListener eventListener;
    private int nextId;

    public EmptyMap(Context context) {
        this.context = context;
        this.view = new View(context);
        this.view.setBackgroundColor(Color.LTGRAY);
    }

    private String newId(String kind) {
        return kind + (nextId++);
    }

    @Override
    public MapVendor getMapVendor() {
        return MapVendor.EMPTY_MAP;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        eventListener = null;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        return new MarkerDelegate(newId("marker"), 0, options == null ? null : options.title);
    }

    @Override
    public ILineDelegate addLine(LineOptions options) {
        return new LineDelegate(newId("line"));
    }

    @Override
    public IPolygonDelegate addPolygon(PolygonOptions options) {
        return new PolygonDelegate(newId("polygon"));
    }

    @Override
    public ICircleDelegate addCircle(CircleOptions options) {
        return new CircleDelegate(newId("circle"));
    }

    @Override
    public IMaskLayerDelegate addMaskLayer(MaskLayerOptions options) throws MapNotExistApiException {
        throw new MapNotExistApiException("mask layer not supported by the empty map");
    }

    @Override
    public ICollisionGroupDelegate addCollisionGroup(CollisionGroupOption option) throws MapNotExistApiException {
        throw new MapNotExistApiException("collision group not supported by the empty map");
    }

    @Override
    public void clear() {
    }

    @Override
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(cameraPosition);
        double zoom = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (eventListener != null) {
            eventListener.onCameraChange(cameraPosition);
            eventListener.onMapStable();
        }
    }

    @Override
    public void animateCamera(CameraUpdate update, int durationMs, Map.CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void stopAnimation() {
    }

    @Override
    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    @Override
    public float getMinZoomLevel() {
        return MIN_ZOOM_LEVEL;
    }

    @Override
    public IProjectionDelegate getProjectionDelegate() {
        return new ProjectionDelegate(newId("projection"), context);
    }

    @Override
    public IUiSettingsDelegate getUiSettingsDelegate() {
        return new UiSettingsDelegate(newId("uiSettings"));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    }

    @Override
    public int getMapType() {
        return mapType;
    }

    @Override
    public void setMapType(int type) {
        mapType = type;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    @Override
    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    @Override
    public void setLogoAnchor(int anchor) {
    }

    @Override
    public void setLogoAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
    }

    @Override
    public void setScaleAnchor(int anchor) {
    }

    @Override
    public void setScaleAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
    }

    @Override
    public void setCompassExtraPadding(int left, int top) {
    }

    @Override
    public void captureMapView(Map.OnCaptureMapViewListener listener, Bitmap.Config config) {
        if (listener == null) {
            return;
        }
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        view.draw(new android.graphics.Canvas(bitmap));
        listener.onCaptureFinish(bitmap);
    }

    @Override
    public void setMapEventListener(Map.MapEventListener listener) {
        eventListener = listener;
    }

    // The empty map draws no labels, parking areas nor pick-up points: there is nothing to keep.

    @Override
    public void setMarkerScreenRects(Rect[] rects) {
    }

    @Override
    public void setParkingAreaData(byte[] data, int length) {
    }

    @Override
    public void updateParkingLine(byte[] data, int length) {
    }

    @Override
    public void setDepartureInfo(String json) {
    }

    @Override
    public void updateDeparturePoiInfo(String json) {
    }

    @Override
    public void setLanguage(DiDiMapLanguage language) {
    }
}
