/*
 * Moves the map camera to a target point and runs a marker animation after a delay. Each
 * animateCamera overload returns early on a null map or point and stops any running animation, so
 * that animation cannot keep moving the camera. It then either jumps with moveCamera or animates
 * over 100 with animateCamera. The overloads differ only in how the zoom is chosen.
 * startAdsorbRecommendAnimation runs on the UI thread handler and checks the camera center only
 * after the pin's jump animation ends.
 */
package com.didi.sdk.map.common.base.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerView;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.PoiBaseLog;

/**
 * 移动到指定位置. 可处理动画等东西
 */
public class PinActionUtil {

    private static final String TAG = "PinActionUtil";

    /**
     * Animated, with bestView false, so the current zoom is kept.
     */
    public static void animateCamera(Map map, LatLng latLng) {
        animateCamera(map, latLng, true, false);
    }

    /**
     * After delay, plays the pin's jump animation. When it finishes, the recommended marker shows
     * its transient circles only if the map center is within LatLngUtil's tolerance of that
     * marker's address and the marker is showing. Nothing happens when hpCommonPoiMarker is null.
     */
    public static void startAdsorbRecommendAnimation(final Map map, final HpNewCommonPoiMarker hpCommonPoiMarker, final CommonRecommendPoiMarker rdMarker, long delay) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hpCommonPoiMarker != null) {
                    hpCommonPoiMarker.startJumpAnimation(new NewCommonMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            LatLng adsorbCenter = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                            // Read when the animation finishes, not when the task is posted, so a
                            // camera move during the jump can keep the circles from showing.
                            LatLng mapCenter = map.getCameraPosition().target;
                            if (mapCenter != null && LatLngUtil.isSameLatLng(adsorbCenter, mapCenter) && rdMarker.isShowMarker()) {
                                rdMarker.showTransientCircles();
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    /**
     * 将 map 的中心点移动到 指定的 latLng
     *
     * @param map       地图对象
     * @param latLng    latLng
     * @param animation 动画移动
     * @param bestView  是否需要设置平移到指定 latLng 之外, 同时可以选择是否显示出最佳视界.
     */
    public static void animateCamera(Map map, LatLng latLng, boolean animation, boolean bestView) {
        if (latLng == null || map == null) {
            return;
        }
        map.stopAnimation();
        if (!animation) {
            // bestView also sets zoom 18; otherwise the zoom stays as it is.
            if (bestView) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
            return;
        }
        Logger.t(TAG).d("animateCamera " + latLng);

        final LatLng target = map.getCameraPosition().target;
        Logger.t(TAG).d("map center before moveCamera:" + target);

        if (bestView) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18), 100, null);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 100, null);
        }
        // Read right after the animation is started and used only for the log line.
        final LatLng centerAfter = map.getCameraPosition().target;
        Logger.t(TAG).d("map center after moveCamera:" + centerAfter);
    }

    public static void animateCamera(Map map, LatLng latLng, boolean animation, float level) {
        if (latLng == null || map == null) {
            return;
        }

        map.stopAnimation();
        // Without animation, a positive level keeps the current zoom, and level 0 or below forces
        // zoom 18. With animation, a positive level is used as the zoom, and otherwise the zoom is
        // 15. For level 0, the animated call goes to 15 and the non-animated call goes to 18.
        if (!animation) {
            if (level > 0) {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            }
            return;
        }
        final LatLng target = map.getCameraPosition().target;

        if (level > 0) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, level),
                    100, null);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15),
                    100, null);
        }

        PoiBaseLog.logMapInfo(TAG, "map center before moveCamera--target：" + target + "--- latLng：" + latLng);
    }

    /**
     * Only pans; neither branch changes the zoom.
     */
    public static void animateCamera(Map map, LatLng latLng, boolean animation) {
        if (latLng == null || map == null) {
            return;
        }

        map.stopAnimation();

        if (!animation) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            return;
        }
        final LatLng target = map.getCameraPosition().target;

        map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 100, null);

        PoiBaseLog.logMapInfo(TAG, "map center before moveCamera--target：" + target + "--- latLng：" + latLng);
    }

}
