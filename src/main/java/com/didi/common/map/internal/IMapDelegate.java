package com.didi.common.map.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MaskLayerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.ICollisionGroupDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * One vendor's map under the common Map: the view it draws in, its elements, its camera and the
 * events it reports back to the Map.
 */
public interface IMapDelegate extends IMapInterface {

    MapVendor getMapVendor();

    View getView();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    IMarkerDelegate addMarker(MarkerOptions options) throws MapNotExistApiException;

    ILineDelegate addLine(LineOptions options) throws MapNotExistApiException;

    IPolygonDelegate addPolygon(PolygonOptions options) throws MapNotExistApiException;

    ICircleDelegate addCircle(CircleOptions options) throws MapNotExistApiException;

    IMaskLayerDelegate addMaskLayer(MaskLayerOptions options) throws MapNotExistApiException;

    ICollisionGroupDelegate addCollisionGroup(CollisionGroupOption option) throws MapNotExistApiException;

    /** Removes every element the vendor's map draws. */
    void clear() throws MapNotExistApiException;

    CameraPosition getCameraPosition() throws MapNotExistApiException;

    void moveCamera(CameraUpdate update) throws MapNotExistApiException;

    void animateCamera(CameraUpdate update, int durationMs, Map.CancelableCallback callback) throws MapNotExistApiException;

    void stopAnimation() throws MapNotExistApiException;

    /**
     * The closest and farthest zoom levels the vendor's map shows.
     */
    float getMaxZoomLevel();

    float getMinZoomLevel();

    IProjectionDelegate getProjectionDelegate() throws MapNotExistApiException;

    IUiSettingsDelegate getUiSettingsDelegate() throws MapNotExistApiException;

    void setPadding(int left, int top, int right, int bottom) throws MapNotExistApiException;

    int getMapType() throws MapNotExistApiException;

    void setMapType(int type) throws MapNotExistApiException;

    void setTrafficEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isTrafficEnabled() throws MapNotExistApiException;

    void setLogoAnchor(int anchor) throws MapNotExistApiException;

    void setLogoAnchorWithMargin(int anchor, int left, int top, int right, int bottom) throws MapNotExistApiException;

    void setScaleAnchor(int anchor) throws MapNotExistApiException;

    void setScaleAnchorWithMargin(int anchor, int left, int top, int right, int bottom) throws MapNotExistApiException;

    void setCompassExtraPadding(int left, int top) throws MapNotExistApiException;

    /** Draws the map into a bitmap and hands it to the listener. */
    void captureMapView(Map.OnCaptureMapViewListener listener, Bitmap.Config config) throws MapNotExistApiException;

    /**
     * The Map's own dispatcher for the vendor's camera, gesture and surface events; the Map passes
     * them on to every listener added to it.
     */
    void setMapEventListener(Map.MapEventListener listener);

    /** The screen rectangles the app's own markers cover, where the vendor draws none of its labels. */
    void setMarkerScreenRects(Rect[] rects);

    /** The parking areas to draw, as the map engine's protobuf bytes; null clears them. */
    void setParkingAreaData(byte[] data, int length);

    /** The lines to the parking areas, as the map engine's protobuf bytes; null clears them. */
    void updateParkingLine(byte[] data, int length);

    /** The pick-up point the vendor labels on the map, as JSON. */
    void setDepartureInfo(String json);

    /** The pick-up station's POI the vendor labels on the map, as JSON. */
    void updateDeparturePoiInfo(String json);

    /** The language the vendor labels its map in. */
    void setLanguage(DiDiMapLanguage language);
}
