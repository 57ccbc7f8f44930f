/*
 * Owns the start (car) and end markers on an AMap and moves the camera to follow the car. In mode
 * 0 the map's center point is pinned low on the screen and the camera turns to the location's
 * bearing while the marker stays upright. In mode 1 the map is centered and the flat marker turns
 * instead. updateCurrentLocation handles each position fix and stores it in a field that
 * mUpdateMarkerCallback reads once a camera animation finishes. onMapTouched records touch state
 * and time so that a recent gesture pauses following or keeps the user's zoom for 15 seconds.
 */
package com.didi.ph.amp.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.didi.ph.amp.utils.AMapUtils;
import com.didi.ph.amp.utils.UIUtils;
import com.didi.ph.foundation.log.PLog;

public class TBTRoutePathDrawer {

    public static final float DEFAULT_ZOOM = 16.5f;
    private static final String TAG = "RoutePathDrawer";

    private static final int DEFAULT_ANIMATION_DURATION = 400;
    private static final float DEFAULT_TILT = 15f;

    private AMap mAMap;
    private Context context;

    private int mNaviMode = 0;  //地图状态，0: 车头朝上，1: 地图朝北
    /**
     * Set on each touch down and cleared by switchNaviMode; while set and the touch is recent,
     * location updates keep the user's zoom.
     */
    private boolean bManualUpdateMap = false; //手动更新地图
    private AMapNaviLocation mCurrentLocation;
    private boolean touchDown = false;
    /**
     * SystemClock.uptimeMillis() of the last ACTION_DOWN; it is compared with 15 * 1000 ms windows
     * in updateCurrentLocation.
     */
    private long mapTouchDownTs;//地图触摸的时间
    private Marker mStartMarker;
    private Marker mEndMarker;

    public TBTRoutePathDrawer(AMap aMap, Context context, TBTDrawableManager drawableManager) {
        mAMap = aMap;
        this.context = context;
    }

    /**
     * Leaves context null, so callers of this constructor must avoid the methods that read
     * resources or screen size through it.
     */
    public TBTRoutePathDrawer(AMap aMap) {
        this(aMap, null, null);
    }

    /**
     * The vertical center is the top padding plus 70% of the space left between the paddings. For
     * example, with a height of 2000 px at density 3, the paddings are 375 and 120 px and the
     * center y is 375 + (int)(1505 * 0.7) = 1428. If that would fall below the screen, it falls
     * back to 70% of the height.
     */
    private void switchModeToCarNorth() {
        PLog.debug(TAG, "[switchModeToCarNorth]");
        mNaviMode = 0;
        int mapWidth = UIUtils.getScreenWidth(context);
        int mapHeight = UIUtils.getScreenHeight(context);

        int topPadding = UIUtils.dpToPxInt(context, 125);
        int bottomPadding = UIUtils.dpToPxInt(context, 40);
        int valueHeight = (int) ((mapHeight - topPadding - bottomPadding) * 0.7);
        int top = topPadding + valueHeight;
        if (top > mapHeight) {
            top = (int) (mapHeight * 0.7);
        }
        mAMap.setPointToCenter(mapWidth / 2, top);
        if (mStartMarker != null) {
            mStartMarker.setRotateAngle(0);
            mStartMarker.setFlat(false);
            // Snaps the camera onto the car at zoom 16.5 and tilt 15, with bearing 0.
            CameraPosition cameraPosition = new CameraPosition(mStartMarker.getPosition(), DEFAULT_ZOOM,
                    DEFAULT_TILT, 0);
            mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), DEFAULT_ANIMATION_DURATION, null);
        }
    }


    private void switchModeToMapNorth() {
        PLog.debug(TAG, "[switchModeToMapNorth]");
        mNaviMode = 1;
        mAMap.setPointToCenter(UIUtils.getScreenWidth(context) / 2, UIUtils.getScreenHeight(context) / 2);
        if (mStartMarker != null) {
            // A flat marker lies on the map plane, so in this mode it is the marker, not the
            // camera, that is turned by bearing.
            mStartMarker.setRotateAngle(360);
            mStartMarker.setFlat(true);
        }
    }


    public void drawEndMarker(LatLng latLng, @DrawableRes int resId) {
        drawEndMarker(getEndMarkerOptions(latLng, resId));
    }

    public void drawEndMarker(MarkerOptions markerOptions) {
        PLog.debug(TAG, "[drawEndMarker]");
        if (mEndMarker != null) {
            // The previous end marker is removed first, so at most one end marker is kept on the
            // map.
            mEndMarker.remove();
        }
        mEndMarker = mAMap.addMarker(markerOptions);
        mEndMarker.setVisible(true);
    }

    public void drawStartMarker(LatLng latLng, @DrawableRes int resId) {
        drawStartMarker(getStartMarkerOptions(latLng, resId));
    }

    public void drawStartMarker(MarkerOptions markerOptions) {
        PLog.debug(TAG, "[drawStartMarker]");
        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        mStartMarker = mAMap.addMarker(markerOptions);
        mStartMarker.setVisible(true);
        // Re-centers the anchor even when callers pass their own options, so rotation is about the
        // icon's center.
        mStartMarker.setAnchor(0.5f, 0.5f);
    }

    public Marker getEndMarker() {
        return mEndMarker;
    }

    public MarkerOptions getEndMarkerOptions(LatLng latLng, @DrawableRes int resId) {
        MarkerOptions endMarkerOptions = new MarkerOptions();
        endMarkerOptions.position(latLng);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        endMarkerOptions.draggable(false);
        return endMarkerOptions;
    }

    public int getNaviMode() {
        return mNaviMode;
    }

    public Marker getStartMarker() {
        return mStartMarker;
    }

    public MarkerOptions getStartMarkerOptions(LatLng latLng, @DrawableRes int resId) {
        MarkerOptions startMarkerOptions = new MarkerOptions();
        startMarkerOptions.position(latLng);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        startMarkerOptions.draggable(false);
        startMarkerOptions.perspective(true);
        startMarkerOptions.anchor(0.5f, 0.5f);
        return startMarkerOptions;
    }

    public void hideEndMarker() {
        if (mEndMarker != null) {
            mEndMarker.setVisible(false);
        }
    }

    public void hideStartMarker() {
        if (mStartMarker != null) {
            mStartMarker.setVisible(false);
        }
    }

    public void hideStartMarkerInfoWindow() {
        if (mStartMarker != null) {
            mStartMarker.hideInfoWindow();
        }
    }

    /**
     * Only ACTION_DOWN and ACTION_UP change state; moves and other actions leave it as it is.
     */
    public void onMapTouched(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
            mapTouchDownTs = SystemClock.uptimeMillis();
            bManualUpdateMap = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchDown = false;
        }
    }

    /**
     * Runs after a follow animation ends and re-places the marker at the stored location;
     * mCurrentLocation is assigned before any animation that uses this callback starts. A
     * cancelled animation leaves the marker where it was last set.
     */
    private CancelableCallback mUpdateMarkerCallback = new CancelableCallback() {
        @Override
        public void onFinish() {
            if (mCurrentLocation.getCoord() != null) {
                LatLng carPoint = new LatLng(mCurrentLocation.getCoord().getLatitude(),
                        mCurrentLocation.getCoord().getLongitude());
                if (mStartMarker != null && AMapUtils.isValidLocation(context, carPoint)) {
                    mStartMarker.setRotateAngle(0);
                    mStartMarker.setPosition(carPoint);
                }
            }
        }

        @Override
        public void onCancel() {
        }
    };

    public void setStartMarkerInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        if (mAMap == null) {
            return;
        }
        mAMap.setInfoWindowAdapter(adapter);
    }

    public void showStartMarkerInfoWindow() {
        if (mStartMarker != null) {
            mStartMarker.showInfoWindow();
        }
    }

    /**
     * Clears the manual flag even for unknown mode values, which otherwise leave the mode
     * unchanged.
     */
    public void switchNaviMode(int naviMode) {
        bManualUpdateMap = false;

        switch (naviMode) {
            case 0:
                switchModeToCarNorth();
                break;
            case 1:
                switchModeToMapNorth();
                break;
            default:
                break;
        }
    }

    public void updateCurrentLocation(AMapNaviLocation location, boolean inInit, boolean withAnimation) {
        if (location == null || location.getCoord() == null) {
            PLog.error(TAG, "[updateCurrentLocation] location is null.");
            return;
        }
        mCurrentLocation = location;
        LatLng carPoint = new LatLng(mCurrentLocation.getCoord().getLatitude(),
                mCurrentLocation.getCoord().getLongitude());

        // Mode 0 moves the marker only when AMapUtils accepts the point; mode 1 below skips that
        // check.
        if (mNaviMode == 0) {
            if (mStartMarker != null &&
                    AMapUtils.isValidLocation(context, carPoint)) {
                mStartMarker.setRotateAngle(0);
                mStartMarker.setPosition(carPoint);

                float zoom = DEFAULT_ZOOM;

                if (!inInit) {
                    // While a finger is still down, updates within 15 s of the touch move the
                    // marker but not the camera. For example, an update 10 s into a held touch
                    // returns here, while one at 16 s goes on.
                    if (touchDown && (SystemClock.uptimeMillis() - mapTouchDownTs) < 15 * 1000) {
                        return;
                    }

                    if (withAnimation) {
                        // After a recent touch, the user's zoom is kept, but values outside 5 to
                        // 19 fall back to 16.5. For example, a user zoom of 20 becomes 16.5.
                        if (bManualUpdateMap && (SystemClock.uptimeMillis() - mapTouchDownTs) < 15 * 1000) {
                            zoom = mAMap.getCameraPosition().zoom;
                            if (zoom < 5 || zoom > 19) {
                                zoom = DEFAULT_ZOOM;
                            }
                        }
                        CameraPosition cameraPosition = new CameraPosition(
                                carPoint,
                                zoom,
                                mAMap.getCameraPosition().tilt
                                ,
                                mCurrentLocation.getBearing());
                        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), DEFAULT_ANIMATION_DURATION, mUpdateMarkerCallback);
                    } else {
                        // Without animation of position, target, zoom and tilt are kept and only
                        // the bearing is turned.
                        CameraPosition cameraPosition = new CameraPosition(
                                mAMap.getCameraPosition().target,
                                mAMap.getCameraPosition().zoom,
                                mAMap.getCameraPosition().tilt
                                ,
                                mCurrentLocation.getBearing());

                        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), DEFAULT_ANIMATION_DURATION, mUpdateMarkerCallback);
                    }
                } else {
                    // This is zoomTo, so it sets the zoom level to the default of 16.5.
                    mAMap.animateCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM), DEFAULT_ANIMATION_DURATION, mUpdateMarkerCallback);
                }
            }
        } else if (mNaviMode == 1) {
            if (mStartMarker != null) {
                // Turns the icon against the bearing; for example, a bearing of 90 gives an angle
                // of 270.
                mStartMarker.setRotateAngle(360 - location.getBearing());
                mStartMarker.setPosition(carPoint);
            }
        }
    }
}
