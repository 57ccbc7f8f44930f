/*
 * Moves the map camera to a point, and chains the departure pin's jump animation with a check on a
 * recommended departure marker. animateCamera calls stopAnimation first, then either jumps or
 * animates to the target with a duration argument of 100, optionally at zoom 18. The two
 * startAdsorbRecommendAnimation overloads share one flow for two pin types. After a delay on
 * UiThreadHandler the pin jumps, and when the jump finishes the marker shows transient circles
 * only if the camera target still equals its coordinates.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;

public class PinActionUtil {
    private static final String TAG = PinActionUtil.class.getSimpleName();


    /**
     * Uses the defaults: animated, and zoom left as it is.
     */
    public static void animateCamera(Map map, LatLng latLng) {
        animateCamera(map, latLng, true, false);
    }

    /**
     * @param anim  是否需要动画
     * @param level 是否将地图级别设为18
     */
    public static void animateCamera(Map map, LatLng latLng, boolean anim, boolean level) {
        // A null map or latLng makes the call a no-op, before any camera motion is stopped.
        if (null == latLng || null == map) {
            return;
        }
        // 先停止一下地图移动
        map.stopAnimation();
        // Without animation the camera moves at once and returns before any logging. With level
        // true, the zoom is set to 18 in the same update.
        if (!anim) {
            if (level) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
            return;
        }
        L.info(TAG, "animateCamera " + latLng);

        L.info(TAG,"map center before moveCamera:" + map.getCameraPosition().target);
        if (level) {
            // The duration argument is 100 with a null third argument; level true also zooms to 18
            // within the same animation.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f), 100, null);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 100, null);
        }
        Logger.t(TAG).d("map center after moveCamera:" + map.getCameraPosition().target);
    }

    public static void startAdsorbRecommendAnimation(final Map map, final HpDepartureMarker hpDepartureMarker, final RecommendDepartureMarker rdMarker, long delayTime) {
        // Runs after delayTime on UiThreadHandler, and a null hpDepartureMarker makes the posted
        // task a no-op. map and rdMarker are used unchecked inside the finish callback, so they
        // must be non-null.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(hpDepartureMarker != null) {
                    hpDepartureMarker.startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            LatLng latLng =  new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                            LatLng mapCenter = map.getCameraPosition().target;
                            // The camera target is read when the jump finishes, not when the task
                            // is posted. If the camera moved away during the delay or the jump,
                            // the circles are skipped, and isShowMarker gates them further.
                            if(mapCenter != null && LatLngUtil.isSameLatLng(latLng, mapCenter)) {
                                if(rdMarker.isShowMarker()) {
                                    rdMarker.showTransientCircles();
                                }
                            }
                        }
                    });
                }
            }
        }, delayTime);

    }

    /**
     * This is the same flow as the overload above, for an HpNewCommonPoiMarker pin, with the
     * finish callback written as a lambda.
     */
    public static void startAdsorbRecommendAnimation(final Map map, final HpNewCommonPoiMarker hpDepartureMarker, final RecommendDepartureMarker rdMarker, long delayTime) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(hpDepartureMarker != null) {
                    hpDepartureMarker.startJumpAnimation(() -> {
                        LatLng latLng =  new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                        LatLng mapCenter = map.getCameraPosition().target;
                        if(mapCenter != null && LatLngUtil.isSameLatLng(latLng, mapCenter)) {
                            if(rdMarker.isShowMarker()) {
                                rdMarker.showTransientCircles();
                            }
                        }
                    });
                }
            }
        }, delayTime);
    }
}
