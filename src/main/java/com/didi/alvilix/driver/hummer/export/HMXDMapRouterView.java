/*
 * Hosts a map router view inside a Hummer component and exposes map, marker, polyline and
 * navigation operations to scripts. The constructor builds the view tree and configures the router
 * presenter. The map object arrives later through an asynchronous callback, so map methods check
 * mDidiMap and log or return a default until it is set. Markers and polylines are kept in two maps
 * keyed by their description's tag, which later calls use to find, move, show, frame or remove
 * them. Navigation is started by binding a send-off or wait contract to the presenter, whose
 * callbacks feed the stored script callbacks; lifecycle events are passed to the router view.
 */
package com.didi.alvilix.driver.hummer.export;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.TtsText;
import com.didi.alvilix.driver.R;
import com.didi.daijia.driver.base.hummer.export.HMVoicePrompt;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.DefaultLocationSource;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.DJSpeechModel;
import com.didi.alvilix.driver.base.sound.DJSpeechService;
import com.didi.alvilix.driver.hummer.model.DDLineDescription;
import com.didi.alvilix.driver.hummer.model.DDPassWayPoint;
import com.didi.alvilix.driver.hummer.model.NaviPath;
import com.didi.alvilix.driver.hummer.model.RouteManager;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer.render.utility.YogaResUtils;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MyLocationOption;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.MapRouterView;
import com.didi.ph.amp.model.DDAnnotation;
import com.didi.ph.amp.model.DDBizConfigParams;
import com.didi.ph.amp.model.DDCameraPosition;
import com.didi.ph.amp.model.DDEdgePadding;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.model.DDLatLngBounds;
import com.didi.ph.amp.utils.UIUtils;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.map.maprouter.sdk.base.ISendoffContract;
import com.didichuxing.map.maprouter.sdk.base.IWaitContract;
import com.didichuxing.map.maprouter.sdk.base.ModifyInfo;
import com.didichuxing.map.maprouter.sdk.base.PassWayPoint;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.Point;
import com.didichuxing.map.maprouter.sdk.base.WidgetViewOptions;
import com.didichuxing.map.maprouter.sdk.base.biz.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Registered under the same component name the invoker returns from getName. It implements
 * IFullLifeCycle so the host can drive the embedded map through start, resume, pause, stop and
 * destroy.
 */
@Component("HMXDMapRouterView")
@KeepClassMember
public class HMXDMapRouterView extends View implements IFullLifeCycle {
    private static final String TAG = "HMXDMapView";

    private HummerContext mHummerContext;
    private DidiMap mDidiMap;
    private MapRouterView mMapRouterView;
    private MapView mMapView;
    /**
     * Maps annotation.tag to the marker drawn for it. Only addMarker puts entries;
     * removeAnnotation and clear remove them. addAnnotation and addAnnotationByView refuse a tag
     * that is already present.
     */
    private Map<String, Marker> mMarkerMap;
    /**
     * Maps a line description's tag to its polyline. addPolyline puts entries, doBestView reads
     * them to frame lines, and clear empties the map.
     */
    private Map<String, Polyline> mPolylineMap;
    private Activity mActivity;
    /**
     * Set true after the first remaining-distance report in onStartNaviSuccess. No code here
     * resets it, so mNaviPathCallback fires at most once for this component.
     */
    private boolean mHasReportNaviPathInfo;
    /**
     * Filled by the send-off contract's onLeftDistance and reset to 0 each time toSendOffContract
     * binds a new contract. onStartNaviSuccess reports it only when it is non-zero.
     */
    private int mNaviLeftDistance;
    @JsProperty("centerCoordinate") public DDLatLng centerCoordinate;
    @JsProperty("zoomLevel") public float zoomLevel;
    private CameraUpdate mCameraUpdate;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * mMapReadyCallback is held only when setMapReadyListener runs before the map exists. The
     * other four are used only by the send-off contract's callbacks.
     */
    private JSCallback mMapReadyCallback, mNaviPathCallback, mArrivedPassPointListener, mArrivedPassPointFor200Listener, mNaviStateCallback;

    /**
     * The Hummer context's Context must be an Activity or the cast throws. The marker and polyline
     * maps are created before initMapView and initParams run, and initMapView must come first
     * because initParams configures the presenter of the router view it creates.
     */
    public HMXDMapRouterView(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
        mHummerContext = hummerContext;
        mActivity = (Activity) hummerContext.getContext();
        mMarkerMap = new HashMap<>();
        mPolylineMap = new HashMap<>();

        initMapView();
        initParams();
    }

    private void initMapView() {
        // The router view is built from the Hummer context's Context, and its MapView is taken
        // from it a few lines below.
        mMapRouterView = new MapRouterView(mHummerContext.getContext());
        // MATCH_PARENT in both directions, so the router view fills the wrapper and the
        // wrapper fills this component.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout layoutHMX = new LinearLayout(mHummerContext);
        layoutHMX.addView(mMapRouterView, layoutParams);
        getView().addView(layoutHMX, layoutParams);

        mMapView = mMapRouterView.getMapView();
        // The map arrives asynchronously. Until onMapReady runs, mDidiMap is null and every method
        // that checks it only logs or returns a default.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap didiMap) {
                mDidiMap = didiMap;

                // Delivers a ready listener that was registered before the map existed. Listeners
                // registered after this point are called at once by setMapReadyListener instead.
                if (mMapReadyCallback != null) {
                    mMapReadyCallback.call();
                }

                // Traffic starts on once the map is ready, which overrides any earlier
                // setTrafficEnabled call. That call had no effect anyway because the map was still
                // null.
                if (mDidiMap != null) {
                    mDidiMap.setTrafficEnabled(true);
                }
            }
        });
    }

    /**
     * mTitleLayout is added to the presenter as its float view and mBottomLayout as its bottom
     * view. setTitleBarView and setBottomView replace their contents.
     */
    RelativeLayout mTitleLayout;
    RelativeLayout mBottomLayout;
    private DIDILocationListener mLocationListener;

    /**
     * Configures the presenter once at construction: driver notice, bottom padding, driver
     * properties, title, route width and hidden widgets. It also starts location updates and sets
     * the map settings driver info, then attaches the three inflated layouts.
     */
    private void initParams() {
        mMapRouterView.getPresenter().setDriverNotice(LogicProxy.getAppVersionName());
        mMapRouterView.getPresenter().setBottomPadding(261);

        // The fields are filled from LogicProxy: timestamp takes the user id, key the phone, value
        // the second token, and source the second order id as text. The same order id text also
        // becomes the title.
        DriverProperty driverProperty = new DriverProperty();
        driverProperty.timestamp = LogicProxy.getUserId();
        driverProperty.key = LogicProxy.getPhone();
        driverProperty.value = LogicProxy.getToken2();
        driverProperty.source = String.valueOf(LogicProxy.getOrderId2());

        mMapRouterView.getPresenter().updateDriverProperty(driverProperty);
        mMapRouterView.getPresenter().updateTitle(String.valueOf(LogicProxy.getOrderId2()));
        // Width 1 is the idle value. toSendOffContract switches it to 4, toWaitContract to 3, and
        // stopNavi sets it back to 1.
        mMapRouterView.getPresenter().setRouteWidth(1);
        DIDILocationUpdateOption locationUpdateOption = new DIDILocationUpdateOption();
        locationUpdateOption.setModuleKey("didi_driver_client_android");

        // This listener's callbacks are all empty. Registering it only gets location updates
        // running with this module key; it is unregistered in onDestroy.
        DIDILocationManager.getInstance(mHummerContext.getContext()).registerListenerWithOption(mLocationListener = new DIDILocationListener() {
            @Override
            public void onLocationError(int errNo, ErrInfo errInfo) {

            }

            @Override
            public void onLocationChanged(DIDILocation location) {

            }

            @Override
            public void onStatusUpdate(String provider, int status, String message) {

            }
        }, locationUpdateOption);
        // Passing options with visible false hides the presenter's widget view.
        WidgetViewOptions options = new WidgetViewOptions();
        options.visible = false;
        mMapRouterView.getPresenter().setWidgetViewOptions(options);
        MapSettingManager.getInstance(mHummerContext.getContext()).setDriverInfo(LogicProxy.getUid2(), 261, LogicProxy.getPhone(),
                LogicProxy.getToken2(), 0, LogicProxy.getAppVersionName());
        MapSettingManager.getInstance(mHummerContext.getContext()).setShowNavVendor(false);

        // The same layout resource is inflated three times into separate instances: one kept as
        // mTitleLayout for the float view, one as mBottomLayout for the bottom view, and one
        // passed to addTopView that no field keeps.
        mTitleLayout = (RelativeLayout) LayoutInflater.from(mHummerContext.getContext())
                .inflate(R.layout.didi_map_titlebar_layout, null);
        mBottomLayout = (RelativeLayout) LayoutInflater.from(mHummerContext.getContext())
                .inflate(R.layout.didi_map_titlebar_layout, null);
        mMapRouterView.getPresenter().addTopView(LayoutInflater.from(mHummerContext.getContext())
                .inflate(R.layout.didi_map_titlebar_layout, null));
        mMapRouterView.getPresenter().addBottomView(mBottomLayout);
        mMapRouterView.getPresenter().addFloatView(mTitleLayout);
    }

    /**
     * Set by showsUserLocation and deactivated in onDestroy. Each showsUserLocation call replaces
     * it, so only the most recent source is deactivated.
     */
    private LocationSource locationSource;

    /**
     * A null update is ignored. The last update applied is remembered in mCameraUpdate. This
     * does nothing until the map is ready, apart from a log line.
     */
    private void moveCamera(final CameraUpdate cameraUpdate) {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get map instance");
            return;
        }
        if (cameraUpdate != null) {
            mCameraUpdate = cameraUpdate;
            mDidiMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Callers must have checked that mDidiMap is non-null. An anchor value of exactly 0 means
     * unset and becomes 0.5, so anchorX 0 and anchorY 1 gives an anchor of (0.5, 1), and a true 0
     * anchor cannot be requested. The info window is wired only when infoViewCallBack is given,
     * and clicks only when eventListener is given.
     */
    private Marker addMarker(final DDAnnotation annotation, final JSCallback infoViewCallBack, final JSCallback eventListener, BitmapDescriptor bitmapDescriptor) {
        LatLng didiLatLng = new LatLng(annotation.lat, annotation.lng);

        float anchorX = annotation.anchorX;
        if (anchorX == 0) {
            anchorX = 0.5f;
        }
        float anchorY = annotation.anchorY;
        if (anchorY == 0) {
            anchorY = 0.5f;
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(bitmapDescriptor)
                .position(didiLatLng)
                .zIndex(annotation.zIndex)
                .rotateAngle(annotation.rotateAngle)
                .anchor(anchorX, anchorY)
                .draggable(annotation.draggable);
        // The new marker is stored by tag at the end. removeAnnotation, the info window methods,
        // updateAnnotationCoordinate and doBestView find it only through that entry.
        Marker marker = mDidiMap.addMarker(markerOptions);
        if (infoViewCallBack != null) {
            marker.setInfoWindowEnable(true);
            marker.setInfoWindowAdapter(new DidiMap.MultiPositionInfoWindowAdapter() {
                @Override
                public android.view.View[] getInfoWindow(Marker marker) {
                    // The script callback is called with the annotation each time the map asks for
                    // the window. It must return an object whose objID resolves in the Hummer
                    // object pool to a view.
                    JSValue infoWindowJSValue = (JSValue) infoViewCallBack.call(annotation);
                    if (null == infoWindowJSValue) {
                        // An empty array is returned when the callback gives nothing or the object
                        // id resolves to no usable view, so the map draws no window rather than
                        // receiving null.
                        return new android.view.View[]{};
                    }
                    HMBase markerView = (HMBase) mHummerContext.getObjectPool().get(
                            infoWindowJSValue.getLong("objID"));
                    if (markerView == null || markerView.getView() == null) {
                        return new android.view.View[]{};
                    }
                    return new android.view.View[]{markerView.getView()};
                }

                @Override
                public android.view.View[] getOverturnInfoWindow(Marker marker) {
                    return new android.view.View[0];
                }

                @Override
                public android.view.View getInfoContents(Marker marker) {
                    return null;
                }
            });
            if (eventListener != null) {
                marker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Info window clicks call the listener with code 1 and the annotation;
                        // marker clicks below use code 0, so one listener can tell them apart.
                        eventListener.call(1, annotation);
                    }

                    @Override
                    public void onInfoWindowClickLocation(int i, int i1, int i2, int i3) {

                    }
                });
            }
            // A marker added with an info window callback shows its window at once.
            marker.showInfoWindow();
        }

        if (eventListener != null) {
            marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true consumes the click after the listener is told.
                    eventListener.call(0, annotation);
                    return true;
                }
            });
        }
        mMarkerMap.put(annotation.tag, marker);

        return marker;
    }

    /**
     * 添加标注点
     *
     * @param annotation 标注点的相关属性
     */
    @SuppressLint("CheckResult")
    @JsMethod("addAnnotation")
    public void addAnnotation(final DDAnnotation annotation, JSCallback infoViewCallBack, final JSCallback eventListener) {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get AMap instance");
            return;
        }
        if (annotation == null) {
            DJLog.logData(TAG, "annotation is null");
            return;
        }
        if (TextUtils.isEmpty(annotation.icon)) {
            DJLog.logData(TAG, "annotation.icon is empty");
            return;
        }
        // A coordinate of exactly 0 in either axis counts as unset, so a point with lat 0 and lng
        // 120 is refused.
        if (annotation.lat == 0d || annotation.lng == 0d) {
            DJLog.logData(TAG, "annotation lat or lng is invalid ");
            return;
        }

        if (mMarkerMap.get(annotation.tag) != null) {
            DJLog.logData(TAG, "The Tag " + annotation.tag + " has been added, Tag should be a unique value");
            return;
        }
        if (annotation.icon.startsWith("http")) { // 网络图片
            // The download completes later, so this method returns before the marker exists. A
            // show, remove or update by the same tag made right after it finds nothing in
            // mMarkerMap.
            Glide.with(getContext()).asBitmap().load(annotation.icon).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide carry on with its default failure handling. No
                    // marker is added for this annotation.
                    DJLog.logData(TAG, "annotation.icon onLoadFailed");
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    addMarker(annotation, infoViewCallBack, eventListener, BitmapDescriptorFactory.fromBitmap(resource));
                    // Returning true tells Glide this listener handled the bitmap.
                    return true;
                }
            }).preload();
        } else { // 本地图片的资源名称
            // The icon string is resolved as a drawable resource name through YogaResUtils.
            int resId = YogaResUtils.getResourceId(annotation.icon, "drawable", null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resId);
            addMarker(annotation, infoViewCallBack, eventListener, bitmapDescriptor);
        }
    }

    @JsMethod("addAnnotationByView")
    public void addAnnotationByView(final DDAnnotation annotation, HMBase markerView, JSCallback infoViewCallBack, final JSCallback eventListener) {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get AMap instance");
            return;
        }
        if (annotation == null) {
            DJLog.logData(TAG, "annotation is null");
            return;
        }
        if (markerView == null) {
            DJLog.logData(TAG, "markerView is empty");
            return;
        }
        if (annotation.lat == 0d || annotation.lng == 0d) {
            DJLog.logData(TAG, "annotation lat or lng is invalid ");
            return;
        }
        if (mMarkerMap.get(annotation.tag) != null) {
            DJLog.logData(TAG, "The Tag " + annotation.tag + " has been added, Tag should be a unique value");
            return;
        }
        Bitmap bitmap = UIUtils.getBitmapFromView(markerView.getView());
        addMarker(annotation, infoViewCallBack, eventListener, BitmapDescriptorFactory.fromBitmap(bitmap));

    }

    @JsMethod("addPolyline")
    public void addPolyline(ArrayList<DDLatLng> ddLatLngList, DDLineDescription ddLineDescription) {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get map instance");
            return;
        }
        if (ddLatLngList == null || ddLatLngList.size() == 0) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < ddLatLngList.size(); i++) {
            DDLatLng ddLatLng = ddLatLngList.get(i);
            points.add(new LatLng(ddLatLng.lat, ddLatLng.lng));
        }
        polylineOptions.setLatLngs(points);
        polylineOptions.visible(true);
        polylineOptions.lineCap(true);
        polylineOptions.arrow(true);
        polylineOptions.width(ddLineDescription.width);
        polylineOptions.setLineType(3);
        // The color string is read with Integer.parseInt as a decimal int, so "-65536" gives
        // -65536. An empty or null color uses 4.
        if (!TextUtils.isEmpty(ddLineDescription.color)) {
            polylineOptions.color(Integer.parseInt(ddLineDescription.color));
        } else {
            polylineOptions.color(4);
        }
        Polyline polyline = mDidiMap.addPolyline(polylineOptions);
        mPolylineMap.put(ddLineDescription.tag, polyline);
    }

    @JsMethod("setMapReadyListener")
    public void setMapReadyListener(JSCallback callback) {
        if (callback != null) {
            if (mDidiMap != null) {
                callback.call();
            } else {
                mMapReadyCallback = callback;
            }
        }
    }

    @JsMethod("setDefaultNaviPathDistanceListener")
    public void setDefaultNaviPathDistanceListener(JSCallback callback) {
        DJLog.logData(TAG, "setDefaultNaviPathDistanceListener");
        mNaviPathCallback = callback;
    }

    @JsMethod("setFullNaviListener")
    public void setNaviStateListener(JSCallback callback) {
        mNaviStateCallback = callback;
    }

    @JsMethod("setArrivedPassPointListener")
    public void setArrivedPassPointListener(JSCallback callback) {
        mArrivedPassPointListener = callback;
    }

    @JsMethod("setArrivedPassPointFor200Listener")
    public void setArrivedPassPointFor200Listener(JSCallback callback) {
        mArrivedPassPointFor200Listener = callback;
    }

    /* * *******************     高德地图或者滴滴地图的接口          ****************************** */

    @JsMethod("setUserTrackingMode")
    public void setUserTrackingMode(int mode) {

    }

    @JsMethod("setMapType")
    public void setMapType(int mapType) {

    }


    /**
     * Reads the zoom from the live camera position, and returns 0.0 before the map is ready.
     */
    public float getZoomLevel() {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get map instance");
            return 0.0f;
        }
        return mDidiMap.getCameraPosition().zoom;
    }

    /**
     * The range check is inclusive at both ends. If the map reports 3 to 20, a level of 20 moves
     * the camera while 21 is only logged. The camera is moved directly, not through moveCamera, so
     * mCameraUpdate keeps its old value.
     */
    public void setZoomLevel(float zoomLevel) {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get map instance");
            return;
        }
        if (zoomLevel <= mDidiMap.getMaxZoomLevel() && zoomLevel >= mDidiMap.getMinZoomLevel()) {
            mDidiMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        } else {
            DJLog.logError(TAG, "zoomLevel is invalid");
        }
    }

    /**
     * 更新mark图标坐标
     */
    @JsMethod("updateAnnotationCoordinate")
    public void updateAnnotationCoordinate(DDAnnotation annotation, DDLatLng latLng) {
        try {
            if (annotation == null || latLng == null || mMarkerMap == null) {
                DJLog.logData(TAG, "updateAnnotationCoordinate has been cancelled, annotation or latLng == null");
                return;
            }
            Marker marker = mMarkerMap.get(annotation.tag);
            if (marker != null) {
                marker.setPosition(new LatLng(latLng.lat, latLng.lng));
            }
        } catch (Exception e) {
            DJLog.logError(TAG, "updateAnnotationCoordinate error");
        }
    }


    /**
     * 获取中心点坐标
     */
    public DDLatLng getCenterCoordinate() {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get DMap instance");
            return null;
        }
        com.didi.map.outer.model.LatLng centreLatLng = mDidiMap.getCameraPosition().target;
        return new DDLatLng(centreLatLng.latitude, centreLatLng.longitude);
    }

    /**
     * 设置中心点坐标
     */
    public void setCenterCoordinate(DDLatLng ddLatLng) {
        if (ddLatLng == null) {
            DJLog.logData(TAG, "latLng is null");
            return;
        }
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get DMap instance");
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new com.didi.map.outer.model.LatLng(ddLatLng.lat, ddLatLng.lng), mDidiMap.getCameraPosition().zoom, 0, 0));
        mDidiMap.moveCamera(cameraUpdate);
    }

    @JsMethod("setCenterOffSetY")
    public void setCenterOffSetY(Object offSetY) {
        PLog.debug(TAG, "setCenterOffSetY: offSetY=" + offSetY);
        if (mDidiMap != null) {
            int offset = (int) HummerStyleUtils.g(offSetY) * 2;
            if (offset > 0) {
                mDidiMap.setMapPadding(0, offset, 0, 0);
            } else if (offset < 0) {
                mDidiMap.setMapPadding(0, 0, 0, -offset);
            } else {
                mDidiMap.setMapPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 设置显示区域
     */
    @JsMethod("setRegion")
    public void setRegion(DDLatLng[] regions, DDEdgePadding edgePadding) {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get map instance");
            return;
        }
        if (regions == null || regions.length == 0) {
            return;
        }
        com.didi.map.outer.model.LatLngBounds.Builder boundsBuilder = com.didi.map.outer.model.LatLngBounds.builder();
        for (DDLatLng region : regions) {
            boundsBuilder.include(new com.didi.map.outer.model.LatLng(region.lat, region.lng));
        }
        com.didi.map.outer.model.LatLngBounds latLngBounds = boundsBuilder.build();
        int paddingTop = 0, paddingRight = 0, paddingBottom = 0, paddingLeft = 0;
        if (edgePadding != null) {
            edgePadding.convertValue(getContext());
            paddingLeft = edgePadding.left;
            paddingRight = edgePadding.right;
            paddingTop = edgePadding.top;
            paddingBottom = edgePadding.bottom;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
        mDidiMap.animateCamera(cameraUpdate);
    }

    /**
     * 移除一个标注
     */
    @JsMethod("removeAnnotation")
    public void removeAnnotation(final DDAnnotation annotation) {
        if (annotation == null) {
            DJLog.logData(TAG, "remove Annotation has been cancelled, annotation == null");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker != null) {
            marker.remove();
            mMarkerMap.remove(annotation.tag);
        }
    }

    /**
     * 移动到指定位置
     *
     * @param ddLatLng
     * @param zoom
     */
    @JsMethod("moveTo")
    public void moveTo(DDLatLng ddLatLng, float zoom) {
        moveCamera(CameraUpdateFactory.newLatLngZoom(new com.didi.map.outer.model.LatLng(ddLatLng.lat, ddLatLng.lng), zoom));
    }

    @JsMethod("modifyDestination")
    public void modifyDestination(DDLatLng ddLatLng, String poiName, String poiId) {
        Point point = new Point(new com.didi.common.map.model.LatLng(ddLatLng.lat, ddLatLng.lng), poiName, poiId);
        PLog.debug(TAG, "modifyDestination" + point.toString());
        mMapRouterView.getPresenter().modifyDestination(point);
    }

    @JsMethod("modifyDestinationByPassenger")
    public void modifyDestinationByPassenger(DDLatLng ddLatLng, String poiName, String poiId) {
        Point point = new Point(new com.didi.common.map.model.LatLng(ddLatLng.lat, ddLatLng.lng), poiName, poiId);
        PLog.debug(TAG, "modifyDestinationByPassenger" + point.toString());
        mMapRouterView.getPresenter().updateModifyInfo(new ModifyInfo(point, 1));
    }

    /**
     * 展示title信息窗口
     */
    @JsMethod("showInfoWindow")
    public void showInfoWindow(DDAnnotation annotation) {
        if (annotation == null) {
            DJLog.logData(TAG, "showInfoWindow has been cancelled, annotation == null");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker == null) {
            return;
        }
        marker.showInfoWindow();
    }

    /**
     * 隐藏title信息窗口
     */
    @JsMethod("hideInfoWindow")
    public void hideInfoWindow(DDAnnotation annotation) {
        if (annotation == null) {
            DJLog.logData(TAG, "hideInfoWindow has been cancelled, annotation == null");
            return;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker == null) {
            return;
        }
        marker.hideInfoWindow();
    }

    /**
     * 标注窗口显示状态
     */
    @JsMethod("isInfoWindowShown")
    public boolean isInfoWindowShown(DDAnnotation annotation) {
        if (annotation == null) {
            DJLog.logData(TAG, "hideInfoWindow has been cancelled, annotation == null");
            return false;
        }
        Marker marker = mMarkerMap.get(annotation.tag);
        if (marker == null) {
            return false;
        }
        return marker.isInfoWindowShown();
    }


    /**
     * 路径规划
     *
     * @param waypoints 地图路径点
     * @param option    路径描述
     */
    @JsMethod("addRouteOverlay")
    public void addRouteOverlay(DDLatLng[] waypoints, DDLineDescription option) {
        DJLog.logData(TAG, "addRouteOverlay");
    }


    /**
     * 计算驾车路径
     *
     * @param waypoints 地图路径点
     * @param multiple  是否支持多条路线
     */
    @JsMethod("calculateDriveRoute")
    public void calculateDriveRoute(DDLatLng[] waypoints, boolean multiple) {
        DJLog.logData(TAG, "calculateDriveRoute");
    }

    /**
     * 计算骑行路径
     *
     * @param from 出发点
     * @param to   终点
     */
    @JsMethod("calculateRideRoute")
    public void calculateRideRoute(DDLatLng from, DDLatLng to) {
        DJLog.logData(TAG, "calculateRideRoute");
    }

    /**
     * 计算步行路径
     *
     * @param from 出发点
     * @param to   终点
     */
    @JsMethod("calculateWalkRoute")
    public void calculateWalkRoute(DDLatLng from, DDLatLng to) {
        DJLog.logData(TAG, "");
    }

    /**
     * 注册地图拖拽监听
     *
     * @param callback
     */
    @JsMethod("addRegionChangedListener")
    public void addRegionChangedListener(JSCallback callback) {
        DJLog.logData(TAG, "addRegionChangedListener");
    }

    /**
     * 设置是否显示路况
     *
     * @param enable
     */
    @JsMethod("setTrafficEnabled")
    public void setTrafficEnabled(boolean enable) {
        if (mDidiMap != null) {
            mDidiMap.setTrafficEnabled(enable);
        }
    }

    /**
     * 注册预估路径结果回调
     *
     * @param callback
     */
    @JsMethod("setRouteResultListener")
    public void setRouteResultListener(JSCallback callback) {
        DJLog.logData(TAG, "setRouteResultListener");
    }

    /**
     * 移除所有预估路线
     */
    @JsMethod("removeAllRouteOverlay")
    public void removeAllRouteOverlay() {
        DJLog.logData(TAG, "removeAllRouteOverlay");
    }

    /**
     * 设置那一条路线不变暗
     *
     * @param index 第几条路线 index从0开始
     */
    @JsMethod("setSelectedRoute")
    public void setSelectedRoute(int index) {
        DJLog.logData(TAG, "setSelectedRoute");
    }

    /**
     * 路径规划结果
     *
     * @param callback
     */
    @JsMethod("setNaviResultListener")
    public void setNaviResultListener(JSCallback callback) {
        DJLog.logData(TAG, "setNaviResultListener");
    }

    /**
     * 注册导航播报监听
     *
     * @param callback
     */
    @JsMethod("setNaviTtsListener")
    public void setNaviTtsListener(JSCallback callback) {
        DJLog.logData(TAG, "setNaviTtsListener");
    }

    /**
     * 注册路径重算回调
     *
     * @param callback
     */
    @JsMethod("setReCalculateDriveRouteListener")
    public void setReCalculateDriveRouteListener(JSCallback callback) {
        DJLog.logData(TAG, "setReCalculateDriveRouteListener");
    }

    /**
     * 注册到达目的地回调
     *
     * @param callback
     */
    @JsMethod("setArriveDestinationCallback")
    public void setArriveDestinationCallback(JSCallback callback) {
        DJLog.logData(TAG, "setArriveDestinationCallback");
    }

    /**
     * 停止轻导航
     */
    @JsMethod("stopLightNavigation")
    public void stopLightNavigation() {
        DJLog.logData(TAG, "stopLightNavigation");
    }

    /**
     * 设置底部视图
     *
     * @param view
     */
    @JsMethod("setBottomView")
    public void setBottomView(HMBase view) {
        if (view == null) {
            return;
        }
        mBottomLayout.removeAllViews();
        mBottomLayout.addView(view.getView(), new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置头部视图
     *
     * @param view
     */
    @JsMethod("setTitleBarView")
    public void setTitleBarView(HMBase view) {
        if (view == null) {
            return;
        }
        mTitleLayout.removeAllViews();
        mTitleLayout.addView(view.getView(), new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 清除
     */
    @JsMethod("clear")
    public void clear() {
        if (mDidiMap != null) {
            mDidiMap.clear();
        }
        mMarkerMap.clear();
        mPolylineMap.clear();
    }

    /**
     * 设置业务配置
     */
    @JsMethod("setBizConfig")
    public void setBizConfig(DDBizConfigParams ddBizConfigParams) {
        DJLog.logData(TAG, "setBizConfig");
    }

    @Override
    public void onStart() {
        // Each lifecycle call is passed on to the router view. onDestroy, in contrast, destroys
        // mMapView directly after its own cleanup.
        mMapRouterView.onStart();
    }

    @Override
    public void onResume() {
        mMapRouterView.onResume();
    }

    @Override
    public void onPause() {
        mMapRouterView.onPause();
    }

    @Override
    public void onStop() {
        mMapRouterView.onStop();
    }

    @Override
    public void onDestroy() {
        // Deactivates the location source, detaches the presenter listener and then destroys the
        // MapView. The location listener registered in initParams is unregistered.
        super.onDestroy();

        if (locationSource != null) {
            locationSource.deactivate();
        }

        if (mLocationListener != null) {
            DIDILocationManager.getInstance(mHummerContext.getContext()).removeLocationUpdates(mLocationListener);
        }

        mMapRouterView.getPresenter().setEventListener(null);
        mMapView.onDestroy();
    }

    @JsMethod("toSendOffContract")
    public void toSendOffContract(DDLatLng ddLatStartLatLng, String startPoiName,
                                  String startPoiUid, DDLatLng ddLatEndLatLng, String endPoiName, String endPoiUid, ArrayList<DDPassWayPoint> ddPassWayPoints) {
        if (ddLatStartLatLng == null || ddLatEndLatLng == null) {
            DJLog.logError(TAG, "toSendOffContract error  start or end parameters invalid");
            return;
        }

        List<PassWayPoint> passWayPoints = new ArrayList<>();

        if (null != ddPassWayPoints) {
            for (int i = 0; i < ddPassWayPoints.size(); i++) {
                DDPassWayPoint ddPassWayPoint = ddPassWayPoints.get(i);
                String pointName = ddPassWayPoint.pointName;
                String pointUid = ddPassWayPoint.pointUID;
                String pointChooseFlag = ddPassWayPoint.pointChooseFlag;
                com.didi.common.map.model.LatLng latLng = new com.didi.common.map.model.LatLng(ddPassWayPoint.pointLatLng.lat, ddPassWayPoint.pointLatLng.lng);

                int pointPosition = ddPassWayPoint.pointPosition;
                PassWayPoint passWayPoint = new PassWayPoint(pointName, pointUid, pointChooseFlag, latLng, pointPosition);
                passWayPoints.add(passWayPoint);
            }
        }

        mMapRouterView.getPresenter().setRouteWidth(4);
        mMapRouterView.getPresenter().setEventListener(null);
        mNaviLeftDistance = 0;
        mMapRouterView.getPresenter().bindContract(new ISendoffContract() {
            @Override
            public boolean isPassWayOrder() {
                // Depends only on whether a list was given, so an empty list still counts as a
                // pass-way order.
                return ddPassWayPoints != null;
            }

            @NonNull
            @NotNull
            @Override
            public Point getStartPoint() {
                // A fresh Point is built from the captured arguments on every call, so the
                // contract always reports the values passed to toSendOffContract.
                return new Point(new com.didi.common.map.model.LatLng(ddLatStartLatLng.lat, ddLatStartLatLng.lng), startPoiName, startPoiUid);
            }

            @NonNull
            @NotNull
            @Override
            public Point getEndPoint() {
                return new Point(new com.didi.common.map.model.LatLng(ddLatEndLatLng.lat, ddLatEndLatLng.lng), endPoiName, endPoiUid);
            }

            @Override
            public List<PassWayPoint> getPassWayPoints() {
                return passWayPoints;
            }

            @Override
            public OrderInfo getOrderInfo() {
                return new OrderInfo();
            }

            @Override
            public PassengerInfo getPassengerInfo() {
                return null;
            }

            @Override
            public void onLeftDistance(int distance) {
                mNaviLeftDistance = distance;
            }

            @Override
            public void onStartNaviSuccess() {
                CoreLog.verbose(TAG, "onStartNaviSuccess....");
                // The distance is reported once and only when it is non-zero. After
                // onLeftDistance(3200), the first start calls the callback with 3200 and sets the
                // flag. A start while the distance is still 0 reports nothing and leaves the flag
                // false, so a later start can still report.
                if (0 != mNaviLeftDistance) {
                    if (!mHasReportNaviPathInfo) {
                        if (mNaviPathCallback != null) {
                            mNaviPathCallback.call(mNaviLeftDistance);
                        }
                        mHasReportNaviPathInfo = true;
                    }
                }
                // The state callback gets 1 on every successful start, whether or not a distance
                // was reported.
                if (mNaviStateCallback != null) {
                    mNaviStateCallback.call(1);
                }
            }

            @Override
            public void onStopNavi() {
                CoreLog.verbose(TAG, "onStopNavi....");
                if (mNaviStateCallback != null) {
                    mNaviStateCallback.call(0);
                }
            }

            @Override
            public void onVoiceBroadcast(TtsText ttsText) {
                DJLog.logData(TAG, "onVoiceBroadcast: " + ttsText.text);
                HashMap<String, Object> extraDataMap = new HashMap<>();
                extraDataMap.put("source", "DMap");
                // Both speech paths use priority 2 and the same extra data with source "DMap".
                // When DJSpeechService.isApolloEnabled() is true, the text becomes a DJSpeechModel
                // with the model and desc entries added. Otherwise it goes to HMVoicePrompt.
                if (DJSpeechService.isApolloEnabled()) {
                    DJSpeechModel model = DJSpeechModel.createTextModel(ttsText.text);
                    model.priority = 2;
                    extraDataMap.put("model", "android");
                    extraDataMap.put("desc", "HMXDMapRouteView.onVoiceBroadcast");
                    model.extData = extraDataMap;
                    DJSpeechService.play(model);
                } else {
                    HMVoicePrompt.playTtsByPriorityWithParams(ttsText.text, 2, extraDataMap, null);
                }

            }

            @Override
            public void arrivedPassPoint(PassWayPoint passWayPoint) {
                DJLog.logData(TAG, "arrivedPassPoint");
                if (mArrivedPassPointListener != null) {
                    mArrivedPassPointListener.call();
                }
            }

            @Override
            public void arrivedPassPointFor200(PassWayPoint passWayPoint, boolean isLastWaypoint) {
                DJLog.logData(TAG, "arrivedPassPointFor200");
                if (mArrivedPassPointFor200Listener != null) {
                    mArrivedPassPointFor200Listener.call();
                }
            }

            @Override
            public void onPersonalRouteCaught(String s) {

            }

            @Override
            public void startNavPassEnd(com.didi.common.map.model.LatLng latLng, com.didi.common.map.model.LatLng latLng1) {

            }


        });

    }

    @JsMethod("toWaitContract")
    public void toWaitContract(DDLatLng ddLatStartLatLng, String startPoiName,
                               String startPoiUid, DDLatLng ddLatEndLatLng, String endPoiName, String endPoiUid, ArrayList<DDPassWayPoint> ddPassWayPoints) {

        if (ddLatStartLatLng == null || ddLatEndLatLng == null) {
            DJLog.logError(TAG, "toWaitContract error  start or end parameters invalid");
            return;
        }

        List<PassWayPoint> passWayPoints = new ArrayList<>();

        if (null != ddPassWayPoints) {
            for (int i = 0; i < ddPassWayPoints.size(); i++) {
                DDPassWayPoint ddPassWayPoint = ddPassWayPoints.get(i);
                String pointName = ddPassWayPoint.pointName;
                String pointUid = ddPassWayPoint.pointUID;
                String pointChooseFlag = ddPassWayPoint.pointChooseFlag;
                com.didi.common.map.model.LatLng latLng = new com.didi.common.map.model.LatLng(ddPassWayPoint.pointLatLng.lat, ddPassWayPoint.pointLatLng.lng);

                int pointPosition = ddPassWayPoint.pointPosition;
                PassWayPoint passWayPoint = new PassWayPoint(pointName, pointUid, pointChooseFlag, latLng, pointPosition);
                passWayPoints.add(passWayPoint);
            }
        }

        mMapRouterView.getPresenter().setRouteWidth(3);

        mMapRouterView.getPresenter().setEventListener(null);
        mMapRouterView.getPresenter().bindContract(new IWaitContract() {
            @Override
            public boolean isContainEndWhenBestView() {
                return false;
            }

            @NonNull
            @NotNull
            @Override
            public Point getStartPoint() {
                return new Point(new com.didi.common.map.model.LatLng(ddLatStartLatLng.lat, ddLatStartLatLng.lng), startPoiName, startPoiUid);
            }

            @NonNull
            @NotNull
            @Override
            public Point getEndPoint() {
                return new Point(new com.didi.common.map.model.LatLng(ddLatEndLatLng.lat, ddLatEndLatLng.lng), endPoiName, endPoiUid);
            }

            @Override
            public List<PassWayPoint> getPassWayPoints() {
                return passWayPoints;
            }

            @Override
            public OrderInfo getOrderInfo() {
                return new OrderInfo();
            }

            @Override
            public PassengerInfo getPassengerInfo() {
                return null;
            }
        });

    }

    @JsMethod("stopNavi")
    public void stopNavi() {

        mMapRouterView.getPresenter().setRouteWidth(1);

        mMapRouterView.getPresenter().setEventListener(null);
        mMapRouterView.stopNavigation();
    }

    @JsMethod("getCameraPosition")
    public DDCameraPosition getCameraPosition() {
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get DidiMap instance");
            return null;
        }
        CameraPosition cameraPosition = mDidiMap.getCameraPosition();
        if (cameraPosition == null) {
            return null;
        }
        DDCameraPosition ddCameraPosition = new DDCameraPosition();
        ddCameraPosition.bearing = cameraPosition.bearing;
        ddCameraPosition.zoom = cameraPosition.zoom;
        ddCameraPosition.tilt = cameraPosition.tilt;
        ddCameraPosition.target = new DDLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        return ddCameraPosition;
    }

    @JsMethod("doBestView")
    public void doBestView(DDAnnotation[] ddAnnotations, DDLineDescription[] ddLineDescriptions,
                           DDEdgePadding ddEdgePadding, boolean centerPoint) {
        PLog.debug(TAG, "doBestView method invoked...");
        if (mDidiMap == null) {
            DJLog.logData(TAG, "can not get AMap instance");
            return;
        }
        if (ddAnnotations == null && ddLineDescriptions == null) {
            DJLog.logData(TAG, "annotations and annotations is null");
            return;
        }
        int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;
        //将paddingValue的dp值转换为px
        if (ddEdgePadding != null) {
            ddEdgePadding.convertValue(mHummerContext);
            paddingLeft = ddEdgePadding.left;
            paddingRight = ddEdgePadding.right;
            paddingTop = ddEdgePadding.top;
            paddingBottom = ddEdgePadding.bottom;
        }
        List<IMapElement> includeElements = new ArrayList<>();
        if (ddAnnotations != null) {
            for (DDAnnotation ddAnnotation : ddAnnotations) {
                if (ddAnnotation == null) {
                    continue;
                }
                Marker marker = mMarkerMap.get(ddAnnotation.tag);
                if (marker == null) {
                    continue;
                }
                includeElements.add(marker);
            }
        }
        if (ddLineDescriptions != null) {
            for (DDLineDescription ddLineDescription : ddLineDescriptions) {
                if (ddLineDescription == null) {
                    continue;
                }
                Polyline polyline = mPolylineMap.get(ddLineDescription.tag);
                if (polyline == null) {
                    continue;
                }
                includeElements.add(polyline);
            }
        }
        // newElementBoundsRect takes the padding as left, right, top, bottom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newElementBoundsRect(includeElements,
                paddingLeft, paddingRight, paddingTop, paddingBottom);
        // setMapPadding takes its sides as left, top, right, bottom. The padding stays on the map
        // after this call until setCenterOffSetY or another doBestView changes it.
        mDidiMap.setMapPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (centerPoint) {
            mDidiMap.animateCamera(cameraUpdate);
        } else {
            mDidiMap.moveCamera(cameraUpdate);
        }
    }

    @JsMethod("getBoundsForPath")
    public DDLatLngBounds getBoundsForPath(int routeIndex, int routePlan) {
        List<NaviPath> mPath = RouteManager.get().getRoutes();
        if (mPath == null || mPath.size() == 0) {
            return null;
        }
        for (NaviPath naviPath : mPath) {
            if (routeIndex == naviPath.routeId) {
                LatLngBounds latLngBounds = LatLngBounds.builder().include(naviPath.getPath().getRoutePoints()).build();
                DDLatLngBounds ddLatLngBounds = new DDLatLngBounds();
                DDLatLng southwest = new DDLatLng();
                southwest.lat = latLngBounds.southwest.latitude;
                southwest.lng = latLngBounds.southwest.longitude;
                ddLatLngBounds.southwest = southwest;

                DDLatLng northeast = new DDLatLng();
                northeast.lat = latLngBounds.northeast.latitude;
                northeast.lng = latLngBounds.northeast.longitude;
                ddLatLngBounds.northeast = northeast;
                return ddLatLngBounds;
            }
        }
        return null;
    }

    @JsMethod("showsUserLocation")
    public void showsUserLocation(boolean isVisible) {
        DJLog.logData(TAG, "showsUserLocation" + isVisible);
        if (mDidiMap == null) {
            return;
        }
        BitmapDescriptor currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_driver);
        BitmapDescriptor disableIcon = BitmapDescriptorFactory.fromResource(R.drawable.check_record_error_icon);
        MyLocationOption myLocationOption = new MyLocationOption(currentIcon, disableIcon, 0.5f, 0.5f,
                1, null, 15, 1000);
        mDidiMap.setMyLocationOption(myLocationOption);
        locationSource = new DefaultLocationSource(getContext(), "map-utils");
        mDidiMap.setLocationSource(locationSource);
        mDidiMap.setMyLocationEnabled(isVisible);
    }
}
