/*
 * Shows a native map as a Hummer view and exposes it to JavaScript. The map arrives asynchronously
 * after createViewInstance. Until onDiDiMapReady runs, the property setters store their values in
 * fields, most of them also in mapViewOptions, and getters fall back to those fields. Once map is
 * set, setters also apply values to the map and most getters read them back from it. Markers and
 * polylines are looked up from JavaScript object ids through HummerObjId and kept in two lists so
 * they can be taken off the map on destroy. A gesture listener and a camera listener turn map
 * activity into pan, regionChange, centerChange, zoomChange, headingChange and pitchChange events
 * sent through mapEventManager. The lifecycle callbacks are forwarded to mapView and start or stop
 * user location tracking.
 */
package com.didi.hummerx.internal.didimap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.event.guesture.PanEvent;
import com.didi.hummer.render.event.guesture.common.GestureUtils;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummerx.internal.didimap.anim.WaterRippleAnimation;
import com.didi.hummerx.internal.didimap.anim.WaterRippleAnimationParams;
import com.didi.hummerx.internal.didimap.core.HummerObjId;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.MapElementList;
import com.didi.hummerx.internal.didimap.core.Padding;
import com.didi.hummerx.internal.didimap.event.MapEventManager;
import com.didi.hummerx.internal.didimap.line.HMXIMapPolyline;
import com.didi.hummerx.internal.didimap.location.MyLocation;
import com.didi.hummerx.internal.didimap.marker.HMXIBaseMapMarker;
import com.didi.hummerx.internal.didimap.utils.LogUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The component name matches the one HMXIDiDiMapView$$Invoker returns from getName.
 */
@Component("HMXIDiDiMapView")
public class HMXIDiDiMapView extends HMBase<MapView> implements IFullLifeCycle {
    private static final String TAG = "HMXIDiDiMapView";
    /**
     * 语言
     */
    @JsProperty("lang")
    private int lang = 0;

    /**
     * 地图中心点设置
     */
    @JsProperty("center")
    private Location center;
    /**
     * 是否可以滑动
     */
    @JsProperty("scrollEnable")
    private boolean scrollEnable = true;

    /**
     * 路况显示开关
     */
    @JsProperty("trafficEnable")
    private boolean trafficEnable = false;
    /**
     * 地图可视区域的padding
     */
    @JsProperty("padding")
    private Padding padding;


    /**
     * 缩放大小级别
     */
    @JsProperty("zoomLevel")
    private double zoomLevel;

    /**
     * 是否可以缩放
     */
    @JsProperty("zoomEnable")
    private boolean zoomEnable = true;

    /**
     * 是否可以旋转
     */
    @JsProperty("rotateEnable")
    private boolean rotateEnable;
    /**
     * 是否可以更新用户位置
     */
    @JsProperty("userLocationEnable")
    public boolean userLocationEnable;

    /**
     * Created once in createViewInstance and returned as this component's view; the lifecycle
     * methods forward to it.
     */
    private MapView mapView;
    /**
     * Null until onDiDiMapReady runs; the methods that test it then fall back to stored fields,
     * report error code 4 to JS, or do nothing.
     */
    private Map map;

    /**
     * Made from collisionGroupOption when the map is ready and handed to each marker and polyline
     * shown through addMarker and addPolyline.
     */
    private CollisionGroup collisionGroup;
    /**
     * Markers added through addMarker, removed from here by removeMarker and emptied by
     * releaseMarker on destroy; addMarker only adds one that passes checkMarkerNotAlreadyAdd.
     */
    private final List<HMXIBaseMapMarker> mapMarkers = new ArrayList<>();
    /**
     * Polylines added through addPolyline, kept in the same way as mapMarkers.
     */
    private final List<HMXIMapPolyline> mapLines = new ArrayList<>();
    /**
     * Holds the JS listeners by event name; the map listeners below ask contains before building
     * an event, so no event objects are made for names nobody listens to.
     */
    private final MapEventManager mapEventManager = new MapEventManager();
    private CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
    /**
     * Created in onDiDiMapReady, so it is null before the map is ready; it supplies the user
     * location markers used by setFitView.
     */
    private MyLocation myLocation;
    /**
     * Receives each property value as it is set, and the map once ready.
     */
    private DiDiMapViewOptions mapViewOptions = new DiDiMapViewOptions();
    /**
     * True while location tracking has been started by setUserLocationEnable. It prevents a second
     * start or stop, lets onResume restart tracking after onPause, and is cleared when a location
     * error destroys tracking.
     */
    private boolean myLocationShow;
    /**
     * Set in onDiDiMapReady; decides whether setMapReadyCallback calls a new callback right away.
     */
    private boolean diDiMapReady = false;
    private WaterRippleAnimation waterRippleAnimation;
    /**
     * The camera seen by the previous camera change; null until the first change.
     */
    private CameraPosition lastCameraPosition;
    /**
     * The latest non-null callback registered by setMapReadyCallback.
     */
    private JSCallback mapReadyCallback;


    public HMXIDiDiMapView(HummerContext hummerContext, JSValue jsValue, String viewType) {
        super(hummerContext, jsValue, viewType);
    }

    @Override
    public MapView createViewInstance(Context context) {
        mapView = new MapView(context);
        // The vendor is chosen, and onCreate is called with no saved state, before getMapAsync
        // asks for the map.
        mapView.setMapVendor(MapVendor.DIDI);
        mapView.onCreate(null);
        mapView.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(final Map map) {
                // A map that is there already comes during the base constructor, before this
                // class's fields (listeners, options, ready flag) are set: take it after that.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onDiDiMapReady(map);
                    }
                });
            }
        });
        return mapView;
    }

    /**
     * Null before the map is ready, since myLocation is created only then.
     */
    private List<Marker> getLocationMarkers() {
        if (myLocation != null) {
            return myLocation.getLocationMarkers();
        }
        return null;
    }

    private void onDiDiMapReady(Map map) {
        LogUtil.d(TAG, "onDiDiMapReady()");

        // Stored first, so the calls further down, such as setUserLocationEnable, see a ready map.
        this.map = map;

        this.collisionGroup = map.addCollisionGroup(collisionGroupOption);
        map.k1(false);
        map.j1(true);
        map.u1(true);

        // Registered only here, so no camera or gesture events are produced before the map is
        // ready.
        map.addOnCameraChangeListener(onCameraChangeListener);
        map.addOnMapGestureListener(onMapGestureListener);

        // locationListener forwards fixes back into this MyLocation object.
        this.myLocation = new MyLocation(getContext(), map, locationListener);

        if (null != mapViewOptions) {
            mapViewOptions.onDiDiMapReady(map);
            // userLocationEnable may have been set while the map was missing, when
            // setUserLocationEnable only stores the flag; now that myLocation exists, the stored
            // request is carried out.
            if(userLocationEnable){
                setUserLocationEnable(true);
            }
        }

        // Set before posting, so a callback registered from now on is called directly in
        // setMapReadyCallback; the post calls only the callback registered before this point.
        final JSCallback readyCallback = mapReadyCallback;
        diDiMapReady = true;
        getView().post(new Runnable() {
            @Override
            public void run() {
                if (readyCallback != null) {
                    readyCallback.call();
                }
            }
        });
    }

    /**
     * Without a map the markers are only forgotten, not removed from anything; the list is cleared
     * either way.
     */
    private void releaseMarker() {
        if (map != null) {
            for (HMXIBaseMapMarker mapMarker : mapMarkers) {
                mapMarker.removeMarker(map);
            }
        }
        mapMarkers.clear();
    }

    private void releasePolyline() {
        if (map != null) {
            for (HMXIMapPolyline mapLine : mapLines) {
                mapLine.removeLine(map);
            }
        }
        mapLines.clear();
    }

    @JsMethod("addEventListener")
    @Override
    public void addEventListener(String eventName, JSCallback callback) {
        LogUtil.d(TAG, "addEventListener: eventName=" + eventName);
        mapEventManager.addEventListener(eventName, callback);
    }

    @JsMethod("addMarker")
    public void addMarker(long marker, JSCallback successCallback, JSCallback errorCallback) {
        LogUtil.d(TAG, "addMarker: marker=" + marker);

        // The numeric id is resolved against the Hummer context; a null result means the id does
        // not name a marker, which is reported as error code 1.
        HummerObjId hummerObjId = new HummerObjId(marker);
        HMXIBaseMapMarker mapMarker = hummerObjId.toMapMarker(getHummerContext());

        // With no map yet the call fails with code 4 and nothing is tracked, so the marker has to
        // be added again after the ready callback.
        if (map == null) {
            if (errorCallback != null) {
                errorCallback.call("", 4, "map is null.");
            }
            return;
        }

        if (mapMarker != null) {
            // The callbacks are set before the duplicate check, so re-adding a marker that is
            // already shown still replaces its callbacks.
            mapMarker.setOnAddMarkerCompletionListener(successCallback);
            mapMarker.setOnAddMarkerFailedListener(errorCallback);

            // Only a marker that is not already added is tracked and shown with the shared
            // collision group.
            if (mapMarker.checkMarkerNotAlreadyAdd()) {
                mapMarkers.add(mapMarker);
                mapMarker.showMarker(map, collisionGroup);
            }
        } else {
            if (errorCallback != null) {
                errorCallback.call("", 1, "marker 类型错误");
            }
        }
    }

    @JsMethod("addPolyline")
    public void addPolyline(long line, JSCallback successCallback, JSCallback errorCallback) {
        LogUtil.d(TAG, "addPolyline: line=" + line);
        // Here the map check comes before the id is resolved; the error codes are the same as for
        // addMarker.
        if (map == null) {
            if (errorCallback != null) {
                errorCallback.call("", 4, "map is null.");
            }
            return;
        }

        HummerObjId hummerObjId = new HummerObjId(line);
        HMXIMapPolyline mapPolyline = hummerObjId.toMaPolyline(getHummerContext());
        if (mapPolyline != null) {
            mapPolyline.setOnAddLineCompletionListener(successCallback);
            mapPolyline.setOnAddLineFailedListener(errorCallback);

            if (mapPolyline.checkLineNotAlreadyAdd()) {
                mapLines.add(mapPolyline);
                mapPolyline.showLine(map, collisionGroup);
            }
        } else {
            if (errorCallback != null) {
                errorCallback.call("", 1, "marker 类型错误");
            }
        }
    }

    /**
     * A zoomLevel above 0 moves to the point at that zoom; 0 or below keeps the current zoom and
     * only changes the center. In this class it is reached only after the map has been checked.
     */
    public void animateCenter(LatLng center, double zoomLevel, boolean animated) {
        if (center == null) {
            return;
        }

        CameraUpdate cameraUpdate;
        if (zoomLevel > 0) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, (float) zoomLevel);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(center);
        }

        if (animated) {
            map.animateCamera(cameraUpdate);
        } else {
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Reads the live camera target once the map exists; before that it returns the last value
     * given to setCenter, which may be null.
     */
    public Location getCenter() {
        if (map != null) {
            return Location.valueOf(map.getCameraPosition().target);
        }
        return center;
    }

    public CollisionGroup getCollisionGroup() {
        return collisionGroup;
    }

    public int getLang() {
        return lang;
    }

    @JsMethod("getMaxZoomLevel")
    public double getMaxZoomLevel() {
        if (map == null) {
            // Before the map is ready, fixed bounds of 20 here and 4 in getMinZoomLevel are
            // reported instead of the map's own limits.
            return 20;
        }
        return map.getMaxZoomLevel();
    }

    @JsMethod("getMinZoomLevel")
    public double getMinZoomLevel() {
        if (map == null) {
            return 4;
        }
        return map.getMinZoomLevel();
    }

    /**
     * Reads the padding back from the map once ready, so a padding set by setCenterOffSetY shows
     * here too; before that it returns the stored Padding.
     */
    public Padding getPadding() {
        if (map != null) {
            return Padding.valueOf(map.getPadding());
        }
        return padding;
    }

    public boolean getRotateEnable() {
        if (map != null) {
            return map.getUiSettings().isRotateGesturesEnabled();
        }
        return rotateEnable;
    }

    public boolean getScrollEnable() {
        if (map != null) {
            return map.getUiSettings().isScrollGesturesEnabled();
        }
        return scrollEnable;
    }

    public boolean getTrafficEnable() {
        if (map != null) {
            return map.isTrafficEnabled();
        }
        return trafficEnable;
    }

    /**
     * Returns the stored flag even after the map is ready, so it reflects the last request, not
     * whether tracking is running.
     */
    public boolean getUserLocationEnable() {
        return userLocationEnable;
    }

    public boolean getZoomEnable() {
        return zoomEnable;
    }

    public double getZoomLevel() {
        if (map != null) {
            return map.getCameraPosition().zoom;
        }
        // Before the map is ready this gives -1 rather than the stored zoomLevel field.
        return -1;
    }

    /**
     * Markers and lines are removed while map is still referenced, before mapView.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMarker();
        releasePolyline();
        // Location tracking is stopped and released before the map view is destroyed.
        if (myLocation != null) {
            myLocation.stop();
            myLocation.destroy();
        }
        mapView.onDestroy();
        // Listeners are dropped last, after the map and location sources are shut down.
        mapEventManager.onDestroy();
    }

    @Override
    public void onPause() {
        if (myLocation != null) {
            myLocation.stop();
        }
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // Tracking restarts only if it was started through setUserLocationEnable and no location
        // error has cleared the flag since.
        if (myLocation != null && myLocationShow) {
            myLocation.start();
        }
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @JsMethod("removeEventListener")
    @Override
    public void removeEventListener(String eventName, JSCallback callback) {
        LogUtil.d(TAG, "removeEventListener: eventName=" + eventName);
        mapEventManager.removeEventListener(eventName, callback);
    }

    @JsMethod("removeMarker")
    public void removeMarker(long marker, JSCallback successCallback, JSCallback errorCallback) {
        LogUtil.d(TAG, "removeMarker: marker=" + marker);
        if (map == null) {
            if (errorCallback != null) {
                errorCallback.call("", 4, "map is null.");
            }
            return;
        }

        HummerObjId hummerObjId = new HummerObjId(marker);
        HMXIBaseMapMarker mapMarker = hummerObjId.toMapMarker(getHummerContext());

        if (mapMarker != null) {
            // The marker is dropped from the list by equality and then taken off the map.
            mapMarkers.remove(mapMarker);
            mapMarker.removeMarker(map);

            if (successCallback != null) {
                // Success reports the marker's name to JS.
                successCallback.call(mapMarker.getName());
            }
        }
    }

    @JsMethod("removePolyline")
    public void removePolyline(long line, JSCallback successCallback, JSCallback errorCallback) {
        LogUtil.d(TAG, "removePolyline: line=" + line);

        if (map == null) {
            if (errorCallback != null) {
                errorCallback.call("", 4, "map is null.");
            }
            return;
        }

        HummerObjId hummerObjId = new HummerObjId(line);
        HMXIMapPolyline mapPolyline = hummerObjId.toMaPolyline(getHummerContext());
        if (mapPolyline != null) {
            mapLines.remove(mapPolyline);

            mapPolyline.removeLine(map);

            if (successCallback != null) {
                successCallback.call(mapPolyline.getName());
            }
        }
    }

    public void setCenter(Location center) {
        LogUtil.d(TAG, "setCenter: center=" + center);
        // The value is stored and, once the map exists, the camera jumps to it without animation.
        this.center = center;
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(center.lat, center.lng)));
        }
        if (mapViewOptions != null) {
            mapViewOptions.setCenter(center);
        }
    }

    @JsMethod("setCenterOffSetY")
    public void setCenterOffSetY(Object offsetY) {
        LogUtil.d(TAG, "setCenterOffSetY: offSetY=" + offsetY);
        if (map != null) {
            // The offset goes through HummerStyleUtils.g and is cut to int, then doubled and used
            // as padding on one side only: 30 gives a top padding of 60, -30 a bottom padding of
            // 60, and 0 clears all padding. Any padding set through setPadding is replaced, and
            // nothing happens before the map is ready.
            int offY = (int) HummerStyleUtils.g(offsetY);
            int offset = offY * 2;
            if (offset > 0) {
                map.setPadding(0, offset, 0, 0);
            } else if (offset < 0) {
                map.setPadding(0, 0, 0, -offset);
            } else {
                map.setPadding(0, 0, 0, 0);
            }
        }
    }

    @JsMethod("setCenterZoom")
    public void setCenterZoom(Location center, int zoomLevel, boolean animated) {
        LogUtil.d(TAG, "setCenterZoom: center=" + center + ", zoomLevel=" + zoomLevel + ", anim" + animated);
        // A null center is ignored; before the map is ready nothing is stored either, so the call
        // has no later effect.
        if (center == null) {
            return;
        }

        if (map != null) {
            if (animated) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(center.toLatLng(), zoomLevel));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(center.toLatLng(), zoomLevel));
            }
        }
    }

    @JsMethod("setFitView")
    public void setFitView(MapElementList mapElementList, Padding padding, boolean animated, boolean includeLocation) {
        LogUtil.d(TAG, "setFitView: padding=" + padding + ", anim" + animated);
        if (mapElementList == null) {
            return;
        }

        // Element ids are resolved through the Hummer context. With includeLocation the user
        // location markers are added, but none are added before the map is ready, because
        // getLocationMarkers gives null then.
        List list = mapElementList.getList(getHummerContext());

        if (includeLocation) {
            List<Marker> locationMarkers = getLocationMarkers();
            if (locationMarkers != null) {
                list.addAll(locationMarkers);
            }
        }

        setFitView(list, padding, animated);
    }

    public void setLang(int lang) {
        LogUtil.d(TAG, "setLang: lang=" + lang);
        this.lang = lang;
        if (map != null) {
            // 0 selects Chinese, 1 English and 2 LAN_CHINESE_FON; any other value is stored but
            // leaves the map language as it was.
            switch (lang) {
                case 0:
                    map.setLanguage(DiDiMapLanguage.LAN_CHINESE);
                    break;
                case 1:
                    map.setLanguage(DiDiMapLanguage.LAN_ENGLISH);
                    break;
                case 2:
                    map.setLanguage(DiDiMapLanguage.LAN_CHINESE_FON);
                    break;
            }
        }

        if (mapViewOptions != null) {
            mapViewOptions.setLang(lang);
        }
    }

    @JsMethod("setMapReadyCallback")
    public void setMapReadyCallback(JSCallback callback) {
        LogUtil.d(TAG, "setMapReadyCallback: mapReadyCallback=" + callback);
        // A null callback is ignored and the previous one is kept. When the map is already ready
        // the callback runs at once; otherwise onDiDiMapReady calls the last callback registered
        // before it ran.
        if (callback != null) {
            mapReadyCallback = callback;
            if (diDiMapReady) {
                callback.call();
            }
        }
    }

    public void setPadding(Padding padding) {
        LogUtil.d(TAG, "setPadding: padding=" + padding);
        // A null padding becomes an empty Padding, and convertNumber is called before the px
        // fields are read.
        if (padding == null) {
            padding = new Padding();
        }
        padding.convertNumber();
        this.padding = padding;
        if (map != null) {
            // The map takes left, top, right, bottom in that order.
            map.setPadding((int) padding.leftPx, (int) padding.topPx, (int) padding.rightPx, (int) padding.bottomPx);
        }
        if (mapViewOptions != null) {
            mapViewOptions.setPadding(padding);
        }
    }

    public void setRotateEnable(boolean rotateEnable) {
        LogUtil.d(TAG, "setRotateEnable: rotateEnable=" + rotateEnable);
        this.rotateEnable = rotateEnable;
        if (map != null) {
            map.getUiSettings().setRotateGesturesEnabled(rotateEnable);
        }
        if (mapViewOptions != null) {
            mapViewOptions.setRotateEnable(rotateEnable);
        }
    }

    public void setScrollEnable(boolean scrollEnable) {
        LogUtil.d(TAG, "setScrollEnable: scrollEnable=" + scrollEnable);
        this.scrollEnable = scrollEnable;
        if (map != null) {
            map.getUiSettings().setScrollGesturesEnabled(scrollEnable);
        }
        if (mapViewOptions != null) {
            mapViewOptions.setScrollEnable(scrollEnable);
        }
    }

    @Deprecated
    public void setShowUserLocation(boolean enable) {
        LogUtil.d(TAG, "setShowsUserLocation: " + enable);
        map.u1(enable);
    }

    public void setTrafficEnable(boolean trafficEnable) {
        LogUtil.d(TAG, "setTrafficEnable: trafficEnable=" + trafficEnable);
        this.trafficEnable = trafficEnable;
        if (map != null) {
            map.setTrafficEnabled(trafficEnable);
        }
        if (mapViewOptions != null) {
            mapViewOptions.setTrafficEnable(trafficEnable);
        }
    }

    /**
     * Before the map is ready, only the flag is stored, and onDiDiMapReady applies it. Afterwards
     * true starts tracking once and false stops and destroys it; myLocationShow makes repeated
     * calls with the same value do nothing.
     */
    public void setUserLocationEnable(boolean showUserLocation) {
        LogUtil.i(TAG, "setShowsUserLocation: " + showUserLocation);
        if (map == null && myLocation == null) {
            LogUtil.e(TAG, "setShowsUserLocation, Map is not ready!");
            userLocationEnable = showUserLocation;
            return;
        }
        userLocationEnable = showUserLocation;
        if (showUserLocation) {
            if (!myLocationShow) {
                myLocation.start();
                myLocationShow = true;
            }
        } else {
            if (myLocationShow) {
                myLocation.stop();
                myLocation.destroy();
                myLocationShow = false;
            }
        }
    }

    public void setZoomEnable(boolean zoomEnable) {
        LogUtil.d(TAG, "setZoomEnable: zoomEnable=" + zoomEnable);
        this.zoomEnable = zoomEnable;
        if (map != null) {
            map.getUiSettings().setZoomGesturesEnabled(zoomEnable);
        }
        if (mapViewOptions != null) {
            mapViewOptions.setZoomEnable(zoomEnable);
        }
    }

    public void setZoomLevel(double zoomLevel) {
        LogUtil.d(TAG, "setZoomLevel: zoomLevel=" + zoomLevel);
        this.zoomLevel = zoomLevel;
        if (map != null) {
            // The zoom changes at once, without animation.
            map.moveCamera(CameraUpdateFactory.zoomTo((float) zoomLevel));
        }
        if (mapViewOptions != null) {
            mapViewOptions.setZoomLevel((float) zoomLevel);
        }
    }

    @JsMethod("startWaterRippleAnim")
    public void startWaterRippleAnim(WaterRippleAnimationParams animationParams) {
        LogUtil.d(TAG, "startWaterRippleAnim: animationParams=" + animationParams);
        if (animationParams != null) {
            if (animationParams.isValid()) {
                // Only one ripple runs at a time: a start while one is running is ignored, and a
                // new animation object is made for each start after the last one has finished or
                // been stopped.
                if (waterRippleAnimation == null || !waterRippleAnimation.isRunning()) {
                    waterRippleAnimation = new WaterRippleAnimation(map, animationParams.toLatLng(),
                            animationParams.imgType, false);
                    waterRippleAnimation.startAnimation();
                }
            }
        }
    }

    @JsMethod("stopWaterRippleAnim")
    public void stopWaterRippleAnim() {
        LogUtil.d(TAG, "stopWaterRippleAnim()");
        // Does nothing if no ripple has been started.
        if (waterRippleAnimation != null) {
            waterRippleAnimation.stopAnimation();
        }
    }

    @JsMethod("zoomIn")
    public void zoomIn() {
        LogUtil.d(TAG, "zoomIn()");
        // The zoom buttons animate, unlike setZoomLevel, which jumps.
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @JsMethod("zoomOut")
    public void zoomOut() {
        LogUtil.d(TAG, "zoomOut()");
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * Returns without moving when the list is empty or the map is missing. A null padding becomes
     * an empty one before the map is asked for a camera position for these elements within the
     * padding. calculateZoomToSpanLevel takes left, right, top, bottom, while setPadding takes
     * left, top, right, bottom.
     */
    public void setFitView(List<IMapElement> mapElementList, Padding padding, boolean animated) {
        if (mapElementList == null || mapElementList.isEmpty()) {
            return;
        }
        if (map == null) {
            return;
        }

        if (padding == null) {
            padding = new Padding();
        }

        padding.convertNumber();
        CameraPosition cameraPosition = map.calculateZoomToSpanLevel(
                mapElementList, null, (int) padding.leftPx, (int) padding.rightPx, (int) padding.topPx, (int) padding.bottomPx);

        // A null result, or one without a target, leaves the camera where it is; a computed zoom
        // of 0 or below keeps the current zoom in animateCenter.
        if (cameraPosition != null && cameraPosition.target != null) {
            LatLng center = cameraPosition.target;
            double zoomLevel = cameraPosition.zoom;
            animateCenter(new LatLng(center.latitude, center.longitude), zoomLevel, animated);
        }
    }

    /**
     * Only pan is produced; the other gestures are not reported, and every handler returns false.
     */
    private final Map.OnMapGestureListener onMapGestureListener = new Map.OnMapGestureListener() {
        // The last reported touch point, updated on down and after every scroll.
        private float downX = 0;
        private float downY = 0;

        // state: 1 = down, 2 = scroll, 3 = up
        private PanEvent makePanEvent(int state) {
            PanEvent event = new PanEvent();
            event.b(System.currentTimeMillis());
            event.d("pan");
            event.a(state);
            return event;
        }

        @Override
        public boolean onDown(float x, float y) {
            // Records the start point for the first scroll step.
            if (mapEventManager.contains("pan")) {
                PanEvent event = makePanEvent(1);
                downX = x;
                downY = y;
                mapEventManager.dispatchEvent("pan", event);
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            if (mapEventManager.contains("pan")) {
                PanEvent event = makePanEvent(3);
                mapEventManager.dispatchEvent("pan", event);
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            if (mapEventManager.contains("pan")) {
                PanEvent event = makePanEvent(2);
                // Each step is measured from the previous point, not from the first touch. A down
                // at (100, 200) followed by scrolls to (110, 205) and (115, 205) gives steps (10,
                // 5) and (5, 0), each passed through GestureUtils.c before being set on the event.
                event.f(GestureUtils.c(getContext(), x - downX, y - downY));
                downX = x;
                downY = y;
                mapEventManager.dispatchEvent("pan", event);
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }
    };

    private final Map.OnCameraChangeListener onCameraChangeListener = new Map.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // 通用处理
            if (mapEventManager.contains("regionChange")) {
                // Sent on every camera change with no values, whether or not anything else
                // changed.
                mapEventManager.dispatchEvent("regionChange");
            }

            // 对于回调特殊处理
            if (lastCameraPosition != null && cameraPosition != null) {
                // 中心点变更
                if (mapEventManager.contains("centerChange")) {
                    // The center, zoom, heading (bearing) and pitch (tilt) are compared. Each
                    // event carries the old value then the new one, and fires only when that
                    // value differs exactly.
                    if(!cameraPosition.target.equals(lastCameraPosition.target)){
                        mapEventManager.dispatchEvent("centerChange", Location.valueOf(lastCameraPosition.target), Location.valueOf(cameraPosition.target));
                    }
                }

                // 缩放等级变更
                if (mapEventManager.contains("zoomChange")) {
                    if (lastCameraPosition.zoom != cameraPosition.zoom) {
                        mapEventManager.dispatchEvent("zoomChange", lastCameraPosition.zoom, cameraPosition.zoom);
                    }
                }

                // 方向变更
                if (mapEventManager.contains("headingChange")) {
                    if (lastCameraPosition.bearing != cameraPosition.bearing) {
                        mapEventManager.dispatchEvent("headingChange", lastCameraPosition.bearing, cameraPosition.bearing);
                    }
                }

                // 俯仰角更变
                if (mapEventManager.contains("pitchChange")) {
                    if (lastCameraPosition.tilt != cameraPosition.tilt) {
                        mapEventManager.dispatchEvent("pitchChange", lastCameraPosition.tilt, cameraPosition.tilt);
                    }
                }
            }

            // Stored even when no listener is registered, so a listener added later compares
            // against the latest position. The very first change only sets it, so that change
            // sends nothing but regionChange.
            lastCameraPosition = cameraPosition;
        }
    };

    /**
     * Forwards fixes to myLocation. On an error, tracking is destroyed and myLocationShow is
     * cleared, so onResume will not restart it, and the next setUserLocationEnable(true) starts it
     * again.
     */
    private DIDILocationListener locationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            if (myLocation != null) {
                myLocation.onLocationChanged(didiLocation);
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {

        }

        @Override
        public void onLocationError(int errorNo, ErrInfo errInfo) {
            if (myLocation != null) {
                myLocation.destroy();
                myLocationShow = false;
            }
        }
    };
}
