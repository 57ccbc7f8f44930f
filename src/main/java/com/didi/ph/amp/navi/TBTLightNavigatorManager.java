/*
 * Runs a lightweight navigation view on an AMap that draws only the route line, markers and car
 * movement. startNavi places the start and end markers through a TBTRoutePathDrawer, builds a
 * NaviRouteOverlay from the navigator's current path and switches the drawer to mode 1. stopNavi
 * hides the markers, cancels any pending mode switch and tears the overlay down. onPrepareNavi
 * raises an init flag that updateCurrentLocation forwards to the drawer, and a delayed main-thread
 * task clears the flag and applies the requested mode.
 */
package com.didi.ph.amp.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviLocation;
import com.didi.ph.amp.R;
import com.didi.ph.foundation.log.PLog;

/**
 * 轻量的导航
 * 只有画线和小车转动，没有语音、UI和区域放大图
 */
public class TBTLightNavigatorManager {

    private static final String TAG = "TBTLightNavigator";
    private AMap mAMap;
    private TBTRoutePathDrawer routeDrawer;
    private NaviRouteOverlay mRouteOverlay;//路线展示图层，线
    /**
     * Bound to the main looper, so the delayed mode switch runs on the UI thread that owns the
     * map.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * True from onPrepareNavi until its delayed task runs or stopNavi is called; while true, the
     * drawer only zooms the camera and does not follow the car.
     */
    private boolean inInit = false;
    private boolean isNavigating = false;

    public TBTLightNavigatorManager(AMap aMap, Context context, TBTDrawableManager drawableManager) {
        this.mAMap = aMap;
        this.mContext = context;
        routeDrawer = new TBTRoutePathDrawer(aMap, context, drawableManager);
    }

    private void updateNaviMode(int naviMode) {
        PLog.debug(TAG, "[updateNaviMode]" + naviMode);
        routeDrawer.switchNaviMode(naviMode);
    }

    public TBTRoutePathDrawer getRouteDrawer() {
        return routeDrawer;
    }

    public boolean isNavigating() {
        return isNavigating;
    }

    public void onMapTouch(MotionEvent motionEvent) {
        if (routeDrawer != null) {
            routeDrawer.onMapTouched(motionEvent);
        }
    }

    /**
     * The delay is 3000 ms when fullRoute is set and 100 ms otherwise.
     */
    public void onPrepareNavi(final int naviMode, boolean fullRoute) {
        PLog.debug(TAG, "[onPrepareNavi]" + naviMode);
        inInit = true;
        long durationValue = 100;
        if (fullRoute) {
            durationValue = 3000;
        }
        // Drops any earlier pending switch, so when prepare is called twice only the latest mode
        // is applied.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inInit = false;
                routeDrawer.switchNaviMode(naviMode);
            }
        }, durationValue);
    }

    public void onTrafficStatusUpdate() {
        if (mRouteOverlay != null) {
            try {
                // The overlay's path is replaced even when not navigating, but it is redrawn only
                // while navigating; on an AMapException the old path stays.
                mRouteOverlay.setAMapNaviPath(AMapNavi.getInstance(mContext).getNaviPath());
                if (isNavigating) {
                    mRouteOverlay.removeFromMap();
                    mRouteOverlay.addToMap();
                }
            } catch (AMapException e) {
            }
        }

    }

    public void startNavi(LatLng startPoint, LatLng endPoint,
                          @DrawableRes int startIcon, @DrawableRes int endIcon) {
        PLog.debug(TAG, "startNavi");
        isNavigating = true;
        // An icon id of 0 means no drawable was given, so the default resource is used.
        if (startIcon == 0) {
            routeDrawer.drawStartMarker(startPoint, R.drawable.icon_map_driver);
        } else {
            routeDrawer.drawStartMarker(startPoint, startIcon);
        }
        if (endIcon == 0) {
            routeDrawer.drawEndMarker(endPoint, R.drawable.map_icon_final);
        } else {
            routeDrawer.drawEndMarker(endPoint, endIcon);
        }
        // The previous overlay is removed and destroyed first, so repeated startNavi calls do not
        // stack route lines.
        if (mRouteOverlay != null) {
            mRouteOverlay.removeFromMap();
            mRouteOverlay.destroy();
            mRouteOverlay = null;
        }

        // If an AMapException is thrown, no route is drawn and the mode is not switched, while the
        // markers stay and isNavigating stays true.
        try {
            mRouteOverlay = new NaviRouteOverlay(mAMap, AMapNavi.getInstance(mContext).getNaviPath(), mContext);
            mRouteOverlay.setupOptions(false);
            mRouteOverlay.addToMap();
            mRouteOverlay.setTrafficLine(true);
            // 1: 地图朝北模式
            updateNaviMode(1);
        } catch (AMapException e) {
        }

    }

    public void stopNavi() {
        PLog.debug(TAG, "stopNavi");
        isNavigating = false;
        routeDrawer.hideStartMarker();
        routeDrawer.hideEndMarker();

        // Cancels a pending delayed switch so it cannot re-apply a mode after navigation has
        // stopped.
        mHandler.removeCallbacksAndMessages(null);
        inInit = false;
        if (mRouteOverlay != null) {
            mRouteOverlay.removeFromMap();
            mRouteOverlay.destroy();
            mRouteOverlay = null;
        }
    }

    public void updateCurrentLocation(AMapNaviLocation location, boolean withAnimation) {
        routeDrawer.updateCurrentLocation(location, inInit, withAnimation);
    }

}
