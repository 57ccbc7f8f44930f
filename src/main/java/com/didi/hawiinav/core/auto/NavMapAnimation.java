/*
 * Drives the navigation camera from matched location updates. onLocationUpdate filters each
 * result, then either jumps the camera through moveCamera or queues an animation lasting
 * animDurationSec seconds through NavAutoAnimation. The listener built in the constructor forwards
 * each finished step and each finished animation to the car updater. lastIndex and lastCenter hold
 * the last matched route position the camera was sent to, and updates that move back from it are
 * dropped. setRoute clears that position and firstUpdateDone, so the next update jumps the camera.
 */
package com.didi.hawiinav.core.auto;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NavMapAnimation {

    public boolean firstUpdateDone = false;
    public NavAutoAnimation autoAnimation;

    public DidiMap map;

    public Route route;
    /**
     * prePointIndex of the last matched position sent to the camera, -1 until one is recorded; any
     * later update with a smaller prePointIndex is dropped.
     */
    public int lastIndex = -1;
    public LatLng lastCenter = null;

    public int animDurationSec = 1;
    public boolean followEnabled = true;

    public NavMapScaleCalulater scaleCalculator;

    public interface NavMapScaleCalulater {
        float calculateScale(NavigationAttachResult result, NavigationEventDescriptor descriptor);
    }

    public NavMapAnimation(DidiMap map, NavMapScaleCalulater scaleCalculator, NavCarUpdater carUpdater) {
        this.map = map;
        this.scaleCalculator = scaleCalculator;

        NavAutoAnimListener listener = new NavAutoAnimListener() {

            // Mid-animation steps pass the step's target index and false; the animation-end
            // callback below passes -1 as the target and true.
            @Override
            public void onCameraStepEnd(final MapAutoCameraDescriptor descriptor) {
                if (carUpdater != null) {
                        carUpdater.update(descriptor.index, descriptor.targetIndex, descriptor.center, false);
                }
            }

            @Override
            public void onCameraAnimationEnd(final MapAutoCameraDescriptor descriptor) {
                if (carUpdater != null) {
                    carUpdater.update(descriptor.index, -1, descriptor.center, true);
                }
            }
        };

        // map must be non-null here, since it supplies the executor the animation drives; the
        // later null checks on map do not cover construction.
        autoAnimation = new NavAutoAnimation(this.map.getNavAutoMapActionExecutor(), listener);
    }

    /**
     * Queues one descriptor, so the camera animates to the matched point over animDurationSec *
     * 1000 ms (1000 ms with the default). It then records the point for the next backward check.
     * Scale is 0 when there is no calculator.
     */
    public final void animateToAttachPoint(NavigationAttachResult result, NavigationEventDescriptor descriptor) {
        List<MapAutoCameraDescriptor> list = new ArrayList<>();
        MapAutoCameraDescriptor d = new MapAutoCameraDescriptor();
        d.index = result.prePointIndex;
        d.center = result.attachedPoint;
        d.rotateAngle = result.direction;
        d.scale = scaleCalculator == null ? 0 : scaleCalculator.calculateScale(result, descriptor);
        d.endTime = HWSystem.currentTime();
        list.add(d);
        autoAnimation.addDescriptors(list, animDurationSec * 1000L);

        lastIndex = result.prePointIndex;
        lastCenter = result.attachedPoint;
    }

    /**
     * Jumps the camera with no animation. An invalid attach uses the raw location with index -1
     * and leaves lastIndex and lastCenter as they were, so the backward filter still refers to the
     * last matched point.
     */
    public final void moveCamera(NavigationAttachResult result, NavigationEventDescriptor descriptor) {
        if (map == null) {
            return;
        }

        LatLng center;
        int index = -1;
        if (result.isValidAttach) {
            index = result.prePointIndex;
            center = result.attachedPoint;
        } else {
            center = result.location;
        }

        MapAutoCameraDescriptor d = new MapAutoCameraDescriptor();
        d.center = center;
        d.index = index;
        d.rotateAngle = result.direction;
        d.scale = scaleCalculator == null ? 0 : scaleCalculator.calculateScale(result, descriptor);
        d.endTime = HWSystem.currentTime();

        autoAnimation.jumpTo(d);

        if (index >= 0) {
            lastIndex = index;
            lastCenter = center;
        }
    }

    /**
     * Uses index -1 and scale 0, and leaves lastIndex and lastCenter unchanged.
     */
    public final void animateToRawLocation(NavigationAttachResult result) {
        List<MapAutoCameraDescriptor> list = new ArrayList<>();
        MapAutoCameraDescriptor d = new MapAutoCameraDescriptor();
        d.index = -1;
        d.center = result.location;
        d.rotateAngle = result.direction;
        d.scale = 0;
        d.endTime = HWSystem.currentTime();
        list.add(d);
        autoAnimation.addDescriptors(list, animDurationSec * 1000L);
    }

    public boolean isAnimating() {
        return autoAnimation.isActive();
    }

    public boolean hasPendingAnimation() {
        return autoAnimation.isSleeping();
    }

    public void stopAnimation() {
        autoAnimation.sleepThread();
    }

    /**
     * Unlike stopAnimation, this also clears followEnabled, the only field updateAnimationZoom
     * checks, so the speed level stays fixed until enableFollow.
     */
    public synchronized void disableFollow() {
        followEnabled = false;
        autoAnimation.sleepThread();
    }

    public void pauseAnimation() {
        autoAnimation.suspendThread();
    }

    /**
     * Takes the larger of the calculated scale and the current camera zoom, so the speed level
     * never follows a zoom below the one shown. With no calculator, the camera zoom alone decides.
     */
    public final void updateAnimationZoom(NavigationAttachResult result, NavigationEventDescriptor descriptor) {
        if (map == null || !followEnabled) {
            return;
        }
        int speedLevel = 1;

        double zoom = scaleCalculator == null ? 0 : scaleCalculator.calculateScale(result, descriptor);
        zoom = Math.max(zoom, map.getCameraPosition().zoom);

        // Each band is one zoom level wide from 15.2. For example, a calculated 16.5 against a
        // camera zoom of 15.0 gives 16.5, which falls below 17.2 and sets level 6.
        if (zoom < 15.2) {
            speedLevel = 1;
        } else if (zoom < 16.2) {
            speedLevel = 2;
        } else if (zoom < 17.2) {
            speedLevel = 6;
        } else if (zoom < 18.2) {
            speedLevel = 12;
        } else if (zoom < 19.2) {
            speedLevel = 24;
        } else {
            speedLevel = 30;
        }
        autoAnimation.setSpeedLevel(speedLevel);
    }

    public synchronized void enableFollow() {
        followEnabled = true;
        autoAnimation.releaseThread();
    }

    /**
     * A null route, or one without via points, is ignored, and the previous route and position
     * stay.
     */
    public synchronized void setRoute(Route route) {
        if (route == null || route.viaPoints == null || route.viaPoints.size() == 0) {
            return;
        }

        this.route = route;
        // Clearing the position and firstUpdateDone makes the next update jump the camera, and no
        // update is dropped against an index from the old route.
        lastIndex = -1;
        lastCenter = null;

        firstUpdateDone = false;
    }

    public void resumeAnimation() {
        autoAnimation.releaseThread();
    }

    public void clearAnimation() {
        autoAnimation.disposeThread();
    }

    /**
     * The guards run in order: a null result, an index behind lastIndex (a negative one included
     * once lastIndex is set), no usable route, and an index past the last via point each drop the
     * update. naviToFreeWay and the first update after setRoute jump the camera. Later valid
     * attaches animate, and invalid ones animate to the raw location.
     */
    public synchronized void onLocationUpdate(NavigationAttachResult result, NavigationEventDescriptor descriptor, boolean naviToFreeWay) {
        if (result == null) {
            return;
        }
        if (this.lastIndex > result.prePointIndex) {
            return;
        }
        if (route == null || route.viaPoints == null || route.viaPoints.size() == 0) {
            return;
        }

        if (result.prePointIndex > route.viaPoints.size() - 1) {
            return;
        }
        if (naviToFreeWay) {
            moveCamera(result, descriptor);
            return;
        }
        if (!firstUpdateDone) {
            moveCamera(result, descriptor);
            firstUpdateDone = true;
        } else {
            if (result.isValidAttach && result.prePointIndex >= 0) {
                // With no recorded position yet, the first via point serves as the last one.
                if (this.lastIndex < 0) {
                    this.lastIndex = 0;
                    this.lastCenter = new LatLng(route.viaPoints.get(0));
                }
                if (this.lastCenter == null) {
                    this.lastCenter = new LatLng(route.viaPoints.get(lastIndex));
                }
                // on the same segment, skip when the new attached point is not ahead of the last center
                if (this.lastCenter != null && this.lastIndex == result.prePointIndex && result.prePointIndex <= route.viaPoints.size() - 1) {
                    LatLng nextPoint = new LatLng(route.viaPoints.get(result.prePointIndex));
                    float d1 = (float) TransformUtil.distanceBetween(result.attachedPoint.latitude, result.attachedPoint.longitude, nextPoint.latitude, nextPoint.longitude);
                    float d2 = (float) TransformUtil.distanceBetween(lastCenter.latitude, lastCenter.longitude, nextPoint.latitude, nextPoint.longitude);
                    // The 0.1 margin also skips points that moved ahead by less than 0.1. With d2
                    // at 50, a d1 of 50.05 is skipped, and a d1 of 60 goes on.
                    if (d2 + 0.1 > d1) {
                        return;
                    }
                }
                updateAnimationZoom(result, descriptor);
                animateToAttachPoint(result, descriptor);
            } else {
                animateToRawLocation(result);
            }
        }
    }

}
