/*
 * Hummer component that embeds an AMap navigation view and exposes ride routing and turn-by-turn
 * navigation to JavaScript. The constructor builds the native map view at once, so every other
 * method can use mNaviMapView and mAMap without a null check. Routing and navigation go through
 * the AMapNavi instance returned by getInstance. One lazily created DDNaviListener holds all the
 * JS callbacks; it is registered on AMapNavi each time a route is calculated and removed in
 * onDestroy. A route has to be calculated before startNavi, which does nothing while AMapNavi has
 * no navi path.
 */
package com.didi.ph.amp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.ph.amp.model.DDLatLng;
import com.didi.ph.amp.navi.DDNaviListener;
import com.didi.ph.foundation.log.PLog;

@Component("HMXAMapNaviView")
public class HMXAMapNaviView extends View implements IFullLifeCycle ,
        AMapNaviViewListener {
    private static final String TAG = "HMXAMapNaviView";

    @JsProperty("centerCoordinate")
    public DDLatLng centerCoordinate;

    private HummerContext mHummerContext;

    /**
     * Created in the constructor and passed the host lifecycle events it receives: create, pause,
     * resume and destroy.
     */
    private AMapNaviView mNaviMapView;
    private AMap mAMap;

    /**
     * Created only on first use by prepareNaviListener, and set back to null in onDestroy after it
     * has been unregistered.
     */
    private DDNaviListener mDDNaviListener;

    public HMXAMapNaviView(HummerContext context, JSValue value, String viewId) {
        super(context, value, viewId);
        mHummerContext = context;
        initNaviMapView();
    }

    /**
     * Options are read, changed and written back so that other view settings survive; 0.5, 0.5
     * places the anchor halfway along each axis of the view.
     */
    private void adjustPointToCenter() {
        AMapNaviViewOptions options = mNaviMapView.getViewOptions();
        options.setPointToCenter(0.5, 0.5);
        mNaviMapView.setViewOptions(options);
    }

    /**
     * The navigation view sits in a LinearLayout that fills this component's own view, with
     * MATCH_PARENT on both levels. The map and listener are taken only after the view exists.
     */
    private void initNaviMapView() {
        mNaviMapView = new AMapNaviView(mHummerContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup viewGroup = new LinearLayout(mHummerContext);
        viewGroup.addView(mNaviMapView, lp);
        this.getView().addView(viewGroup, lp);
        mAMap = mNaviMapView.getMap();
        mNaviMapView.setAMapNaviViewListener(this);
        adjustPointToCenter();
    }

    /**
     * Every callback setter calls this first, so callbacks set before or after route calculation
     * all land on the same listener instance.
     */
    private void prepareNaviListener() {
        if (mDDNaviListener == null) {
            mDDNaviListener = new DDNaviListener(mHummerContext);
        }
    }

    @JsMethod("calculateRideRoute")
    public void calculateRideRoute(DDLatLng start, DDLatLng end) {
        if (start == null || end == null) {
            return;
        }
        AMapNavi aMapNavi = null;
        try {
            aMapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (aMapNavi == null) {
            return;
        }
        prepareNaviListener();
        aMapNavi.addAMapNaviListener(mDDNaviListener);
        aMapNavi.calculateRideRoute(new NaviLatLng(start.lat, start.lng),
                new NaviLatLng(end.lat, end.lng));
    }

    @JsMethod("calculateRideRouteWithEndPoint")
    public void calculateRideRouteWithEndPoint(DDLatLng end) {
        if (end == null) {
            return;
        }
        AMapNavi aMapNavi = null;
        try {
            aMapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.c(TAG, "AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
        if (aMapNavi == null) {
            return;
        }
        prepareNaviListener();
        aMapNavi.addAMapNaviListener(mDDNaviListener);
        aMapNavi.calculateRideRoute(new NaviLatLng(end.lat, end.lng));
    }

    /**
     * Reads the camera target from the map, so the result follows user panning rather than the
     * last value that was set.
     */
    public DDLatLng getCenterCoordinate() {
        if (mAMap == null) {
            PLog.a(TAG, "can not get AMap instance");
            return null;
        }
        LatLng latLng = mAMap.getCameraPosition().target;
        return new DDLatLng(latLng.latitude, latLng.longitude);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An empty Bundle is passed, so the map view never gets saved instance state.
        mNaviMapView.onCreate(new Bundle());
    }

    @Override
    public void onDestroy() {
        stopNavi();
        super.onDestroy();
        if (mDDNaviListener != null) {
            try {
                AMapNavi aMapNavi = AMapNavi.getInstance(mHummerContext);
                aMapNavi.removeAMapNaviListener(mDDNaviListener);
            } catch (AMapException e) {
                PLog.c(TAG, "Remove AMap Navi Listener failed occur AMap " +
                        "Exception while AMapNavi getInstance");
                e.printStackTrace();
            }
            mDDNaviListener = null;
        }
        mNaviMapView.onDestroy();
    }

    /**
     * The AMapNaviViewListener callbacks below are empty, so the view's own buttons and mode
     * changes are not forwarded to JS.
     */
    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    /**
     * onStart and onStop are not passed on to the map view; it only receives pause and resume.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        mNaviMapView.onPause();
    }

    @Override
    public void onResume() {
        mNaviMapView.onResume();
    }

    @JsMethod("removeDefaultLayout")
    public void removeDefaultLayout() {
        AMapNaviViewOptions options = mNaviMapView.getViewOptions();
        options.setLayoutVisible(false);
        mNaviMapView.setViewOptions(options);
    }

    @JsMethod("setArriveDestinationCallback")
    public void setArriveDestinationCallback(JSCallback callback) {
        prepareNaviListener();
        mDDNaviListener.setArriveDestinationCallback(callback);
    }

    /**
     * Keeps the current zoom but resets tilt and bearing to 0. For example, a camera at zoom 15
     * tilted 30 degrees moves to the new target at zoom 15, flat, facing north. The move is
     * instant, with no animation.
     */
    public void setCenterCoordinate(DDLatLng latLng) {
        if (latLng == null) {
            PLog.a(TAG, "latLng is null");
            return;
        }
        CameraPosition position = new CameraPosition(new LatLng(latLng.lat, latLng.lng),
                mAMap.getCameraPosition().zoom, 0, 0);
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position);
        mAMap.moveCamera(cu);
    }

    /**
     * Each JS listener name maps to a differently named DDNaviListener setter; here the GPS status
     * callback is stored.
     */
    @JsMethod("setGpsStatusListener")
    public void setGpsStatusListener(JSCallback callback) {
        prepareNaviListener();
        mDDNaviListener.setGpsStatusCallBack(callback);
    }

    @JsMethod("setNaviResultListener")
    public void setNaviResultListener(JSCallback callback) {
        prepareNaviListener();
        mDDNaviListener.setNaviDataCallBack(callback);
    }

    @JsMethod("setNaviTtsListener")
    public void setNaviTtsListener(JSCallback callback) {
        prepareNaviListener();
        mDDNaviListener.setNavigationTextCallBack(callback);
    }

    /**
     * Callers pass fractions of the view in the same way as adjustPointToCenter; the call replaces
     * the 0.5, 0.5 default set at construction.
     */
    @JsMethod("setPointToCenter")
    public void setPointToCenter(float x, float y) {
        AMapNaviViewOptions options = mNaviMapView.getViewOptions();
        options.setPointToCenter(x, y);
        mNaviMapView.setViewOptions(options);
    }

    @JsMethod("setReCalculateDriveRouteListener")
    public void setReCalculateDriveRouteListener(JSCallback callback) {
        prepareNaviListener();
        mDDNaviListener.setReCalculateDriveRouteCallback(callback);
    }

    @JsMethod("setReCalculateRouteForTrafficJamListener")
    public void setReCalculateRouteForTrafficJamListener(JSCallback callback) {
        prepareNaviListener();
        mDDNaviListener.setReCalculateRouteForTrafficJamCallback(callback);
    }

    @JsMethod("setRouteResultListener")
    public void setRouteResultListener(JSCallback callback) {
        prepareNaviListener();
        mDDNaviListener.setRouteResultCallback(callback);
    }

    @JsMethod("setShowMode")
    public void setShowMode(int arg) {
        mNaviMapView.setShowMode(arg);
    }

    @JsMethod("startNavi")
    public void startNavi(String routeId, boolean isInner) {
        if (TextUtils.isEmpty(routeId)) {
            return;
        }
        AMapNavi aMapNavi = null;
        try {
            aMapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.c(TAG, "StartNavi failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
        if (aMapNavi == null || aMapNavi.getNaviPath() == null) {
            return;
        }
        aMapNavi.selectRouteId(Integer.valueOf(routeId));
        aMapNavi.startNavi(1);
        // The voice choice is applied after navigation has started.
        aMapNavi.setUseInnerVoice(isInner);
    }

    @JsMethod("stopNavi")
    public void stopNavi() {
        AMapNavi aMapNavi = null;
        try {
            aMapNavi = AMapNavi.getInstance(mHummerContext);
        } catch (AMapException e) {
            PLog.c(TAG, "StopNavi failed occur AMap Exception while AMapNavi getInstance");
            e.printStackTrace();
        }
        if (aMapNavi != null) {
            aMapNavi.stopNavi();
        }
    }

}
