package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.adapter.didiadapter.collision.CollisionGroupDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.constant.MapType;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IMaskLayerDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.MapGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The DiDi vendor's map under the common Map: a DiDi MapView and its DidiMap. Elements, camera
 * moves and settings go to the DidiMap through the converter; its camera, gesture and surface
 * events come back to the Map's listener.
 */
public class DDMap implements IMapDelegate {

    private final Context context;
    private final MapView mapView;
    private final DidiMap didiMap;
    private int mapType = MapType.MAP_TYPE_NORMAL;
    private Map.MapEventListener eventListener;

    /** colorFilter: whether the caller asked for a colour-filtered map, which the DidiMap can't draw. */
    public DDMap(Context context, boolean colorFilter) {
        this.context = context;
        this.mapView = new MapView(context);
        this.didiMap = mapView.getMap();
        didiMap.setOnCameraChangeListener(new DidiMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.didi.map.outer.model.CameraPosition position) {
                if (eventListener != null) {
                    eventListener.onCameraChange(toCommon(position));
                }
            }
        });
        didiMap.addMapGestureListener(new MapGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                return gesture("down", x, y);
            }

            @Override
            public boolean onUp(float x, float y) {
                return gesture("up", x, y);
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return gesture("singleTap", x, y);
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return gesture("doubleTap", x, y);
            }

            @Override
            public boolean onScroll(float x, float y) {
                return gesture("scroll", x, y);
            }

            @Override
            public boolean onFling(float x, float y) {
                return gesture("fling", x, y);
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return gesture("longPress", x, y);
            }

            @Override
            public void onMapStable() {
                if (eventListener != null) {
                    eventListener.onMapStable();
                }
            }
        });
        didiMap.setSurfaceChangeListener(new SurfaceChangeListener() {
            @Override
            public void onSurfaceChange() {
                if (eventListener != null) {
                    eventListener.onSurfaceChange();
                }
            }
        });
    }

    private boolean gesture(String name, float x, float y) {
        return eventListener != null && eventListener.onGesture(name, x, y);
    }

    private static CameraPosition toCommon(com.didi.map.outer.model.CameraPosition position) {
        if (position == null) {
            return null;
        }
        return new CameraPosition(Converter.toCommonLatLng(position.target), position.zoom, position.tilt,
                position.bearing);
    }

    /** The engine's form of a camera move; a scroll moves the target by the pixels on screen. */
    private com.didi.map.outer.map.CameraUpdate toDidi(CameraUpdate update) {
        CameraUpdate.CameraUpdateParams params = update.getCameraUpdateParams();
        switch (params.type) {
            case ZOOM_IN:
                return CameraUpdateFactory.zoomIn();
            case ZOOM_OUT:
                return CameraUpdateFactory.zoomOut();
            case ZOOM_TO:
                return CameraUpdateFactory.zoomTo((float) params.zoom);
            case ZOOM_BY:
                return CameraUpdateFactory.zoomBy(params.amount);
            case SCROLL_BY:
                Point center = new Point(Math.round(didiMap.getScreenCenterX() + params.xPixel),
                        Math.round(didiMap.getScreenCenterY() + params.yPixel));
                return CameraUpdateFactory.newLatLng(didiMap.getProjection().fromScreenLocation(center));
            case NEW_LATLNG:
                return CameraUpdateFactory.newLatLng(Converter.convertToDidiLatLng(params.latLng));
            case NEW_LATLNG_ZOOM:
                return CameraUpdateFactory.newLatLngZoom(Converter.convertToDidiLatLng(params.latLng), (float) params.zoom);
            case NEW_CAMERA_POSITION:
                CameraPosition position = params.cameraPosition;
                return CameraUpdateFactory.newCameraPosition(new com.didi.map.outer.model.CameraPosition(
                        Converter.convertToDidiLatLng(position.target), (float) position.zoom, position.tilt,
                        position.bearing));
            case NEW_LATLNG_BOUNDS:
                return CameraUpdateFactory.newLatLngBoundsRect(Converter.convertToDidiLatLngBounds(params.bounds),
                        params.padding, params.padding, params.padding, params.padding);
            case NEW_LATLNG_BOUNDS_RECT:
                return CameraUpdateFactory.newLatLngBoundsRect(Converter.convertToDidiLatLngBounds(params.bounds),
                        params.left, params.right, params.top, params.bottom);
            case NEW_ELEMENT_BOUNDS_RECT:
                List<com.didi.map.outer.model.IMapElement> elements = new ArrayList<>();
                if (params.elements != null) {
                    for (IMapElement element : params.elements) {
                        if (element != null && element.getElement() instanceof com.didi.map.outer.model.IMapElement) {
                            elements.add((com.didi.map.outer.model.IMapElement) element.getElement());
                        }
                    }
                }
                return CameraUpdateFactory.newElementBoundsRect(elements, params.left, params.right, params.top,
                        params.bottom);
            case ROTATE_TO:
            default:
                return CameraUpdateFactory.rotateTo(params.rotate, params.tilt);
        }
    }

    @Override
    public MapVendor getMapVendor() {
        return MapVendor.DIDI;
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        eventListener = null;
    }

    @Override
    public void onLowMemory() {
        didiMap.setUseLowMemoryMode(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        com.didi.map.outer.model.MarkerOptions didiOptions = Converter.convertMarkerOptions(options);
        return new MarkerDelegate(didiMap.addMarker(didiOptions), didiOptions, didiMap);
    }

    @Override
    public ILineDelegate addLine(LineOptions options) {
        return new LineDelegate(didiMap.addPolyline(Converter.convertToDidiPolylineOptions(options, context)), context);
    }

    @Override
    public IPolygonDelegate addPolygon(PolygonOptions options) {
        return new PolygonDelegate(didiMap.addPolygon(Converter.convertToDidiPolygonOptions(options)));
    }

    @Override
    public ICircleDelegate addCircle(CircleOptions options) {
        return new CircleDelegate(didiMap.addCircle(Converter.convertToDidiCircleOptions(options)));
    }

    @Override
    public IMaskLayerDelegate addMaskLayer(MaskLayerOptions options) {
        return new MaskLayerDelegate(didiMap.addMaskLayer(Converter.convertMaskLayerOptions(options)));
    }

    @Override
    public ICollisionGroupDelegate addCollisionGroup(CollisionGroupOption option) {
        return new CollisionGroupDelegate(didiMap.addCollisionGroup(new com.didi.map.outer.model.CollisionGroupOption()
                .screenPadding(option == null ? null : option.getBounds())));
    }

    @Override
    public void clear() {
        didiMap.clear();
    }

    @Override
    public CameraPosition getCameraPosition() {
        return toCommon(didiMap.getCameraPosition());
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        didiMap.moveCamera(toDidi(update));
    }

    @Override
    public void animateCamera(CameraUpdate update, int durationMs, final Map.CancelableCallback callback) {
        didiMap.animateCamera(toDidi(update), durationMs, callback == null ? null : new DidiMap.CancelableCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void stopAnimation() {
        didiMap.stopAnimation();
    }

    @Override
    public float getMaxZoomLevel() {
        return didiMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return didiMap.getMinZoomLevel();
    }

    @Override
    public IProjectionDelegate getProjectionDelegate() {
        return new ProjectionDelegate(didiMap);
    }

    @Override
    public IUiSettingsDelegate getUiSettingsDelegate() {
        return new UiSettingsDelegate(didiMap);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        didiMap.setMapPadding(left, top, right, bottom);
    }

    /** The DidiMap draws one kind of map; the type asked for is kept. */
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
        didiMap.setTrafficEnabled(enabled);
    }

    @Override
    public boolean isTrafficEnabled() {
        return didiMap.isTrafficEnabled();
    }

    @Override
    public void setLogoAnchor(int anchor) {
        didiMap.setLogoAnchor(anchor);
    }

    @Override
    public void setLogoAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
        didiMap.setLogoAnchorWithMargin(anchor, left, right, top, bottom);
    }

    @Override
    public void setScaleAnchor(int anchor) {
        didiMap.setScaleAnchor(anchor);
    }

    @Override
    public void setScaleAnchorWithMargin(int anchor, int left, int top, int right, int bottom) {
        didiMap.setScaleAnchorWithMargin(anchor, left, right, top, bottom);
    }

    @Override
    public void setCompassExtraPadding(int left, int top) {
        didiMap.setCompassExtraPadding(left, top);
    }

    @Override
    public void captureMapView(Map.OnCaptureMapViewListener listener, Bitmap.Config config) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, didiMap.getWidth()), Math.max(1, didiMap.getHeight()),
                config == null ? Bitmap.Config.ARGB_8888 : config);
        mapView.draw(new Canvas(bitmap));
        listener.onCaptureFinish(bitmap);
    }

    @Override
    public void setMapEventListener(Map.MapEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setMarkerScreenRects(Rect[] rects) {
        didiMap.setMarkerScreenRects(rects);
    }

    @Override
    public void setParkingAreaData(byte[] data, int length) {
        didiMap.setParkingAreaData(data, length);
    }

    @Override
    public void updateParkingLine(byte[] data, int length) {
        didiMap.updateParkingLine(data, length);
    }

    @Override
    public void setDepartureInfo(String json) {
        didiMap.setDepartureInfo(json);
    }

    @Override
    public void updateDeparturePoiInfo(String json) {
        didiMap.updateDeparturePoiInfo(json);
    }

    @Override
    public void setLanguage(DiDiMapLanguage language) {
        didiMap.setLanguage(language.code);
    }
}
