/*
 * Wraps a MapView for a driver's self-driving screen and sits between the map, the location SDK,
 * the orientation sensor and one SelfDrivingMapListener. The map is created in the constructor,
 * but camera, traffic, click and gesture handlers, the location source and the location
 * subscription are set up only once the map reports ready. Each location fix updates lastLatLng
 * and is passed to the listener. While cityId is empty it also starts a reverse-geocode, and it is
 * converted to an android Location for the map's own location dot, whose heading comes from
 * orientation readings. A touch on the map cancels a timer and a settled map restarts it, so
 * onNaviStart fires 8 s after the last gesture ends. The host must forward lifecycle calls and
 * finish with release().
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.map.core.element.MapAnnotation;
import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.map.UiSettings;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.nav.driving.sdk.OnMapGestureListenerProxy;
import com.didi.nav.driving.sdk.params.DriverAddressHelper;
import com.didi.nav.driving.sdk.sensor.OrientationListener;
import com.didi.nav.driving.sdk.sensor.OrientationManager;
import com.didi.nav.driving.sdk.util.ApolloControl;
import com.didi.nav.driving.sdk.util.DriverSelfDrivingPref;
import com.didi.nav.driving.sdk.util.LocateUtil;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.driving.sdk.util.Utils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;

/**
 * Acts as the map's LocationSource, so the map hands it a callback through activate() and this
 * class pushes fixes and headings into it.
 */
public class SelfDrivingMapPresenter implements LocationSource {
    public static final String TAG = "SelfDrivingMapPresenter";

    /**
     * Set to null by release(); onMapReady checks it so that setup is skipped when release() ran
     * before the map became ready.
     */
    public MapView mapView;
    public Context context;

    /**
     * 上次定位到的点
     */
    public LatLng lastLatLng;
    /**
     * Cached so that a value set before the map is ready is still applied by initMapSettings;
     * toggleTraffic and setTrafficEnabled keep it in sync with the map.
     */
    public boolean trafficEnabled = true;

    public LatLng getPosition() {
        return position;
    }

    /**
     * Destination stored by setOrderInfo and reset to null by clearOrderInfo.
     */
    public LatLng position;
    public String departureName;
    public String destinationName;
    public String extraText;
    public SelfDrivingMapContract.SelfDrivingMapListener listener;
    public static final float DEFAULT_ZOOM = 18;

    /**
     * Null until onMapReady; every method that touches the map checks it first and otherwise does
     * nothing.
     */
    public DidiMap map;
    public MapAllGestureListener gestureListener;
    /**
     * Supplied by the map via activate(), nulled by deactivate() and release(); both the
     * orientation and the location callbacks push to it only while it is set.
     */
    public LocationSource.OnLocationChangedListener locationChangedListener;
    public MapOverlayView overlayView;
    /**
     * Forwards only the azimuth degree as the dot's angle; pitch and roll are ignored. It is added
     * in onResume and removed in onPause.
     */
    public OrientationListener orientationListener = new OrientationListener() {
        @Override
        public void onOrientationChanged(float degree, float pitch,
                                         float roll) {

            if (locationChangedListener != null) {
                locationChangedListener.onAngleChanged(degree);
            }
        }
    };
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * built on a thread that has one, normally the main thread.
     */
    public Handler handler = new Handler();
    public static final int RESET_DELAY_MS = 8000;
    public String cityId;
    public String cityName;

    /**
     * Posted by onMapStable and removed on a touch down, by cancelResetTimer and by release(), so
     * at most one run is pending.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {

            if (listener != null) {
                listener.onNaviStart();
            }
        }
    };
    /**
     * Keeps at most one reverse-geocode request in flight; both onSuccess and onFail clear it, so
     * a failed lookup can be retried on a later fix.
     */
    public boolean requestingCityId;

    /**
     * The starting point comes from the camera target in mapOptions when it has one, otherwise
     * from the initLocation fallback chain.
     */
    public SelfDrivingMapPresenter(Context context, MapOptions mapOptions) {
        this.context = context;
        if (mapOptions != null && mapOptions.getCameraPosition() != null
                && mapOptions.getCameraPosition().target != null) {
            lastLatLng = mapOptions.getCameraPosition().target;
        } else {
            lastLatLng = initLocation(this.context);
        }
        mapView = new MapView(context, mapOptions);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {

                if (mapView == null) {
                    return;
                }
                MR2Log.d(TAG, "onMapReady didiMap:" + didiMap);
                // map must be assigned before initMapSettings and setMapLocation, because both
                // return early while it is null.
                overlayView = new MapOverlayView(context, didiMap);
                map = didiMap;
                initMapSettings();
                setMapLocation(lastLatLng, "onMapReady");
                map.setMyLocationEnabled(true);
                // Registers this presenter as the map's source, so the map can hand it an
                // OnLocationChangedListener through activate().
                map.setLocationSource(SelfDrivingMapPresenter.this);

                // Location updates are subscribed only here, so no fixes arrive before the map is
                // ready; release() removes the same listener.
                final DIDILocationUpdateOption option = new DIDILocationUpdateOption();
                option.setModuleKey("selfdriving_for_driver");
                option.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
                DIDILocationManager.getInstance(context)
                        .registerListenerWithOption(locationListener, option);
            }
        });
    }

    /**
     * Tries the device's last known location first, then the point cached in SelfDrivingPref, then
     * LocateUtil's default. Each step is logged to show which source was used.
     */
    public static LatLng initLocation(Context context) {
        LatLng latLng = Utils.getLastKnownLatLng(context);
        if (latLng == null) {
            latLng = SelfDrivingPref.getInstance().getLastLatLng();
            if (latLng != null) {

                MR2Log.d(TAG, "initLocation:usecache ok:" + latLng);
            } else {

                MR2Log.d(TAG, "initLocation:usecache fail");
                latLng = LocateUtil.getDefaultLatLng();
            }
        } else {

            MR2Log.d(TAG, "initLocation:LastKnownLoc ok:" + latLng);
        }
        return latLng;
    }

    /**
     * Invalid coordinates and a not-yet-ready map are ignored. Otherwise the camera animates to
     * the point at DEFAULT_ZOOM with both other camera angles set to 0.
     */
    public void animateTo(LatLng latLng) {
        if (Utils.isInvalidLatLng(latLng)) {
            return;
        }
        if (map != null) {
            CameraPosition cameraPosition = new CameraPosition(latLng,
                    DEFAULT_ZOOM, 0, 0);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
        }
    }

    /**
     * Clears traffic event data and hides extend icons on every resume. The sensor is registered
     * here and unregistered in onPause, so headings are not tracked while paused.
     */
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        if (map != null) {
            map.clearTrafficEventData();
            map.setExtendIconVisible(false);
        }

        // register sensor when resume
        OrientationManager.getInstance(context).addListener(orientationListener);
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }

        // clear sensor when pause
        OrientationManager.getInstance(context).removeListener(orientationListener);
    }

    /**
     * Applies the same traffic-event and extend-icon reset as onResume when the map is already
     * ready.
     */
    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
        if (map != null) {
            map.clearTrafficEventData();
            map.setExtendIconVisible(false);
        }
    }

    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * The pending resetRunnable is removed before handler and resetRunnable are nulled, so
     * onNaviStart cannot fire after release. The location listener is unregistered while the field
     * still refers to it.
     */
    public void release() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (handler != null) {
            handler.removeCallbacks(resetRunnable);
        }
        handler = null;
        resetRunnable = null;
        orientationListener = null;
        gestureListener = null;
        listener = null;
        locationChangedListener = null;
        OrientationManager.getInstance(context).release();

        DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
        locationListener = null;
    }

    /**
     * Stops a pending onNaviStart without touching any other state; it does nothing after
     * release() has nulled the handler.
     */
    public void cancelResetTimer() {
        if (handler != null) {
            handler.removeCallbacks(resetRunnable);
        }
    }

    /**
     * Called once from onMapReady. It sets zoom and traffic, hides the scale view and zoom
     * controls, installs click and gesture handlers and applies zero bottom padding.
     */
    private void initMapSettings() {
        if (map == null) {
            MR2Log.e(TAG, "initMapSettings mDidiMap == null");
            return;
        }
        map.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
        map.setTrafficEnabled(trafficEnabled);

        //禁用缩放
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.showScaleView(false);
        uiSettings.setZoomControlsEnabled(false);

        // A plain tap reports false with the tapped point, while an annotation tap and a long
        // press report true with their point.
        map.setOnMapClickListener(new DidiMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MR2Log.d(TAG, "click map no poi:" + latLng);
                if (listener != null) {
                    listener.onCarFollowChanged(false, latLng);
                }
            }
        });
        map.setMapElementClickListener(new OnMapElementClickListener() {
            @Override
            public void onAnnoClick(MapAnnotation mapAnnotation) {
                LatLng poi = mapAnnotation.getPosition();
                MR2Log.d(TAG, "click map poi：" + poi);
                if (listener != null) {
                    listener.onCarFollowChanged(true, poi);
                }
            }

            @Override
            public void onPoiIconClick(String p0) {
            }

            @Override
            public void onTrafficIconClick(MapTrafficIcon p0) {
            }

            @Override
            public void onExtendIconClick(MapExtendIcon mapExtendIcon) {
            }
        });
        map.setOnMapLongClickListener(new DidiMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                MR2Log.d(TAG, "longclick map：" + latLng);
                if (listener != null) {
                    listener.onCarFollowChanged(true, latLng);
                }
            }
        });
        // A gesture listener given through addGestureListener before the map was ready is attached
        // here; one given later is attached directly by that method.
        if (gestureListener != null) {
            map.addMapAllGestureListener(gestureListener);
        }
        // Drives the reset timer. onDown cancels it and switches the dot to the current position
        // through setLocationDefault; onMove reports onMapReset; onMapStable restarts it. Example:
        // a drag that settles at t=2 s leads to onNaviStart at t=10 s unless another touch comes
        // first.
        map.addMapAllGestureListener(new OnMapGestureListenerProxy() {
            @Override
            public boolean onDown(float p0, float p1) {
                if (handler != null) {
                    handler.removeCallbacks(resetRunnable);
                }
                setLocationDefault("map_down");
                return super.onDown(p0, p1);
            }

            @Override
            public boolean onMove(float p0, float p1) {

                if (listener != null) {
                    listener.onMapReset();
                }
                return super.onMove(p0, p1);
            }

            @Override
            public void onMapStable() {

                if (handler != null) {
                    handler.removeCallbacks(resetRunnable);
                    // Removing before posting keeps only one pending run when the map settles
                    // several times in a row.
                    handler.postDelayed(resetRunnable, RESET_DELAY_MS);
                }
                super.onMapStable();
            }

        });
        updateMapControlPadding(0);
    }

    /**
     * @param padding 底部padding
     */
    public void updateMapControlPadding(int padding) {
        // Does nothing until the map is ready, which is why initMapSettings calls it again with 0.
        UiSettings uiSettings = null;
        if (map != null) {
            uiSettings = map.getUiSettings();
        }
        if (uiSettings != null) {
            // In the gray-logo mode the scale and logo sit 10 dp from the left, and the bottom
            // also adds padding. Example: at density 2, margin is 20 px, and padding 100 gives a
            // bottom of 120 px for both. Otherwise only mode 5 is set.
            if (MapNavApollo.isLogoViewGray()) {
                int margin = UtilsFunction.dp2px(context, 10.0F);
                int bottom = margin + padding;
                uiSettings.setScaleAndLogoMode(4);
                uiSettings.setScaleViewLeft(margin);
                uiSettings.setScaleViewBottom(bottom);
                uiSettings.setLogoLeft(margin);
                uiSettings.setLogoBottom(bottom);
            } else {
                uiSettings.setScaleAndLogoMode(5);
            }
        }
    }

    /**
     * 设置地图上中心点，跟随
     */
    public void setMapLocation(final LatLng latLng, String source) {
        setMyLocationOption(latLng,
                2, source);
    }

    /**
     * Same as setMapLocation, but the point comes from getCurrentPosition.
     */
    public void setMapLocationDefault(String source) {
        LatLng latLng = getCurrentPosition();
        setMyLocationOption(latLng,
                2, source);
    }

    /**
     * 设置地图上某点的点位置，不跟随
     */
    public void setLocationAt(LatLng latLng, String source) {
        setMyLocationOption(latLng, 1,
                source);
    }

    /**
     * Used by the touch-down handler to place the dot at the current position with type 1.
     */
    public void setLocationDefault(String source) {
        LatLng latLng = getCurrentPosition();
        setMyLocationOption(latLng, 1,
                source);
    }

    public void setListener(SelfDrivingMapContract.SelfDrivingMapListener listener) {
        this.listener = listener;
    }

    /**
     * The four setters above differ only in the point source and type. A null point or a map that
     * is not ready yet is dropped, not queued. The anchor 0.5/0.5 centres the icon, and the limits
     * come from ApolloControl.
     */
    public final void setMyLocationOption(final LatLng latLng, int type, String source) {
        MR2Log.d(TAG, "setMyLocationOption:" + latLng +",t:" + type + ",s:" + source);
        if (latLng == null) {
            return;
        }
        if (map != null) {
            MyLocationOption option = new MyLocationOption(null,
                    0.5f, 0.5f, type, latLng, ApolloControl
                    .getLowerLimit(), ApolloControl.getUpperLimit());
            map.setMyLocationOption(option);
        }
    }

    /**
     * Stores the flag even before the map is ready, so initMapSettings can apply it later.
     */
    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        if (map != null) {
            map.setTrafficEnabled(enabled);
        }
    }

    /**
     * 更新导航终点
     *
     * @param newPosition 终点经纬度
     */
    public void setOrderInfo(LatLng newPosition, String newDepartureName, String newDestinationName, String newExtraText) {
        // The fields are always stored, but the target marker is updated only once the overlay
        // exists, that is after onMapReady.
        this.position = newPosition;
        this.departureName = newDepartureName;
        this.destinationName = newDestinationName;
        this.extraText = newExtraText;
        if (overlayView != null) {
            overlayView.updateTargetMarker(newPosition);
        }
    }

    public String getDepartureName() {
        return departureName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getExtraText() {
        return extraText;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        this.locationChangedListener = null;
    }

    // 外部的手势监听。
    public void addGestureListener(MapAllGestureListener mapAllGestureListener) {
        this.gestureListener = mapAllGestureListener;
        if (map != null) {
            map.addMapAllGestureListener(gestureListener);
        }
    }

    /**
     * Before the map is ready it returns the current value without flipping it. Otherwise it
     * inverts the flag and the layer, for example turning true into false, and returns the new
     * value.
     */
    public boolean toggleTraffic() {
        if (map == null) {
            return trafficEnabled;
        }
        if (trafficEnabled) {
            trafficEnabled = false;
            map.setTrafficEnabled(false);
        } else {
            trafficEnabled = true;
            map.setTrafficEnabled(true);
        }
        return trafficEnabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Names become "" rather than null, so the getters return "" after a clear but null before any
     * order is set.
     */
    public  void clearOrderInfo() {
        position = null;
        departureName = "";
        destinationName = "";
        extraText = "";
        if (overlayView != null) {
            overlayView.clearTargetMarker();
        }
    }

    public LatLng getCurrentPosition() {
        if (lastLatLng == null) {
            lastLatLng = UtilsFunction.getCurrentLocationByMode(context);
        }
        // Falls back to the position of the map's current location option. Whichever source
        // succeeds is cached in lastLatLng for later calls.
        if (lastLatLng == null && map != null
                && map.getMyLocationOption() != null) {
            lastLatLng = map.getMyLocationOption().getPosition();
        }
        return lastLatLng;
    }

    /**
     * Reads the stored city id only while the in-memory one is empty, so a value found by
     * reverse-geocoding is kept in memory and not re-read.
     */
    public String loadCityId() {
        if (TextUtils.isEmpty(cityId)) {
            cityId = DriverSelfDrivingPref.getInstance(context)
                    .getCurrentCityId();
        }
        return cityId;
    }

    public String loadCityName() {
        if (TextUtils.isEmpty(cityName)) {
            cityName = DriverSelfDrivingPref.getInstance(context)
                    .getCurrentCityName();
        }
        return cityName;
    }

    /**
     * Returns without a request if one is already running or no point is given. The same point is
     * passed as both arguments of the reverse-geocode parameter.
     */
    public final void requestCurrentCityId(LatLng reverse) {
        if (requestingCityId) {
            return;
        }
        if (reverse == null) {
            return;
        }
        requestingCityId = true;
        ReverseGeoParam info = DriverAddressHelper.getInstance()
                .buildReverseGeoParam(reverse, reverse);
        MR2Log.d(TAG, "requestCurrentCityId:" + info);
        PoiBaseApiFactory.createPoiBaseApi(context).reverseGeocode(info, new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                requestingCityId = false;
                if (reverseGeoResult == null ||
                        reverseGeoResult.rego_result == null ||
                        reverseGeoResult.rego_result.size() == 0) {
                    MR2Log.e(TAG, "requestCurrentCityId onSuccess but empty, reverseGeoResult:" + reverseGeoResult);
                    return;
                }
                // Only the first result is used for city id and name.
                RpcPoi poi = reverseGeoResult.rego_result.get(0);
                if (poi == null || poi.base_info == null) {
                    MR2Log.e(TAG, "requestCurrentCityId onSuccess not empty, but first index is null");
                    return;
                }
                cityId = String.valueOf(poi.base_info.city_id);
                cityName = poi.base_info.city_name;
                MR2Log.d(TAG, "requestCurrentCityId onSuccess, cityId:" + cityId + ", city_name:" + cityName);
                // The in-memory fields are set even when one is empty, but the preferences are
                // written only when both are non-empty.
                if (!TextUtils.isEmpty(cityId) &&
                        !TextUtils.isEmpty(cityName)) {
                    DriverSelfDrivingPref.getInstance(context)
                            .setCurrentCityId(cityId);
                    DriverSelfDrivingPref.getInstance(context)
                            .setCurrentCityName(cityName);
                }
            }

            @Override
            public void onFail(IOException e) {
                requestingCityId = false;
                MR2Log.e(TAG, "requestCurrentCityId onFail e:" + e.getMessage());
            }
        });
    }

    /**
     * The path for each fix: it updates lastLatLng, notifies the listener, looks up the city while
     * it is unknown, and then feeds the map's location callback.
     */
    public DIDILocationListener locationListener = new DIDILocationListener() {
        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            if (didiLocation == null) {
                return;
            }
            lastLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());

            if (listener != null) {
                listener.onLocationChanged(lastLatLng);
            }
            // cityId is set only on a successful lookup, so each fix retries after a failure, and
            // requestingCityId prevents overlapping calls.
            if (TextUtils.isEmpty(cityId)) {
                requestCurrentCityId(lastLatLng);
            }
            if (locationChangedListener != null) {
                // Copies provider, position, accuracy, bearing, speed and time into a platform
                // Location, which is the type the map's OnLocationChangedListener accepts.
                Location loc = new Location(didiLocation.getProvider());
                loc.setLatitude(didiLocation.getLatitude());
                loc.setLongitude(didiLocation.getLongitude());
                loc.setAccuracy(didiLocation.getAccuracy());
                loc.setBearing(didiLocation.getBearing());
                loc.setSpeed(didiLocation.getSpeed());
                loc.setTime(didiLocation.getTime());
                locationChangedListener.onLocationChanged(loc);
            }
        }

        @Override
        public void onLocationError(int i, ErrInfo errInfo) {

        }
    };

    /**
     * Returns null after release().
     */
    public MapView getMapView() {
        return mapView;
    }
}
