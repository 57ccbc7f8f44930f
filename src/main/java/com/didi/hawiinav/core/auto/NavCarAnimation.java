/*
 * Drives a car marker along a route's via points. updatePosition compares each reported route
 * index and position with the last accepted ones. It either jumps the marker there or queues
 * descriptors for every via point passed plus the new position, to be played over speedLevel×1000
 * time units. The listener forwards step ends and the final end to NavCarUpdater.
 */
package com.didi.hawiinav.core.auto;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NavCarAnimation {
    /**
     * The last index handed to the animation; -1 means none since setRoute.
     */
    public int index = -1;
    public boolean started = false;
    public NavAutoAnimation autoAnimation;
    public Route route;
    public LatLng position = null;
    /**
     * Scales both the animation duration (×1000) and the jump threshold (×50 distance units). The
     * default of 3 gives 3000 and 150.
     */
    public int speedLevel = 3;

    public NavCarAnimation(Marker marker, final NavCarUpdater carUpdater) {
        this.autoAnimation = new NavAutoAnimation(new NavAutoMarkerActionExecutor(marker), new NavAutoAnimListener() {
            @Override
            public void onCameraStepEnd(MapAutoCameraDescriptor descriptor) {
                if (carUpdater != null) {
                    // A step end passes on the target index. The final end passes -1 with finished
                    // set to true.
                    carUpdater.update(descriptor.index, descriptor.targetIndex, descriptor.center, false);
                }

            }

            @Override
            public void onCameraAnimationEnd(MapAutoCameraDescriptor descriptor) {
                if (carUpdater != null) {
                    carUpdater.update(descriptor.index, -1, descriptor.center, true);
                }

            }
        });
    }

    public void start() {
        this.autoAnimation.startThread();
    }

    public synchronized void stop() {
        this.autoAnimation.stop();
    }

    public synchronized void reset() {
        this.autoAnimation.stop();
        this.autoAnimation.disposeThread();
    }

    public synchronized void setRoute(Route route) {
        // Null or empty routes are ignored and the old route is kept. A new route resets tracking,
        // so its first update jumps.
        if (route != null && route.viaPoints != null && route.viaPoints.size() != 0) {
            this.route = route;
            this.index = -1;
            this.position = null;
            this.started = false;
        }

    }

    public synchronized void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public void setAnimSpeed(int speedLevel) {
        this.autoAnimation.setSpeedLevel(speedLevel);
    }

    public synchronized void updatePosition(int index, LatLng position, float rotateAngle, boolean isRefresh) {
        // Updates are ignored when the index is out of the route's range or behind the last
        // accepted index.
        if (index >= 0 && position != null && this.index <= index && this.route != null && this.route.viaPoints != null && this.route.viaPoints.size() != 0 && index <= this.route.viaPoints.size() - 1) {
            // Refreshes, and the first update after a new route, jump instead of animating.
            if (isRefresh) {
                this.addInstantPosition(index, position, rotateAngle);
            } else if (!this.started) {
                this.addInstantPosition(index, position, rotateAngle);
                this.started = true;
            } else {
                boolean flag = false;
                if (this.index < 0) {
                    this.index = 0;
                    this.position = new LatLng(this.route.viaPoints.get(0));
                }

                if (this.position == null) {
                    this.position = new LatLng(this.route.viaPoints.get(this.index));
                }

                // On the same segment the update is dropped unless the new point is at least 0.1
                // farther from that via point than before. For example, old 20 and new 20.05 is
                // dropped, while new 25 animates.
                if (this.position != null && this.index == index && index <= this.route.viaPoints.size() - 1) {
                    LatLng pos = new LatLng(this.route.viaPoints.get(index));
                    float moveDistance = (float) TransformUtil.distanceBetween(position.latitude, position.longitude, pos.latitude, pos.longitude);
                    float moveDistance2 = (float) TransformUtil.distanceBetween(this.position.latitude, this.position.longitude, pos.latitude, pos.longitude);
                    if ((double)moveDistance2 + 0.1D > (double)moveDistance) {
                        flag = true;
                    }
                }

                if (!flag) {
                    List<MapAutoCameraDescriptor> moves = new ArrayList();
                    LatLng last = this.position;
                    float moveDistance = 0.0F;
                    // Adds one descriptor per via point passed, each heading toward the next via
                    // point. With old index 2 and new index 4, descriptors sit at via points 3 and
                    // 4, and moveDistance sums old position→v3→v4.
                    if (this.index + 1 <= index) {
                        LatLng next = new LatLng(this.route.viaPoints.get(this.index + 1));
                        moveDistance = (float) TransformUtil.distanceBetween(last.latitude, last.longitude, next.latitude, next.longitude) + 0.0F;

                        for (int i = this.index + 1; i <= index && i + 1 <= this.route.viaPoints.size() - 1; ++i) {
                            LatLng pos = new LatLng(this.route.viaPoints.get(i + 1));
                            MapAutoCameraDescriptor point = new MapAutoCameraDescriptor();
                            point.index = i;
                            point.center = next;
                            point.rotateAngle = NavAutoAnimUtil.computeBearing(next, pos);
                            moves.add(point);
                            if (i < index) {
                                moveDistance += (float) TransformUtil.distanceBetween(next.latitude, next.longitude, pos.latitude, pos.longitude);
                            }
                            next = pos;
                        }

                        last = new LatLng(this.route.viaPoints.get(index));
                    }

                    if (last != null) {
                        // The route distance from the old position to the new one. Beyond
                        // speedLevel×50 the marker jumps rather than animating.
                        if (moveDistance + (float) TransformUtil.distanceBetween(last.latitude, last.longitude, position.latitude, position.longitude) > this.speedLevel * 50) {
                            moves.clear();
                            this.addInstantPosition(index, position, rotateAngle);
                            return;
                        }

                        MapAutoCameraDescriptor curPoint = new MapAutoCameraDescriptor();
                        curPoint.index = index;
                        curPoint.center = position;
                        curPoint.rotateAngle = rotateAngle;
                        moves.add(curPoint);
                    }


                    this.autoAnimation.addDescriptors(moves, this.speedLevel * 1000L);
                    // Stored only when movement is queued; the jump path stores them through
                    // addInstantPosition.
                    this.index = index;
                    this.position = position;
                }
            }

        }
    }

    /**
     * Records the position as the last accepted one and jumps the marker there. jumpTo replaces
     * this endTime.
     */
    public void addInstantPosition(int index, LatLng position, float rotateAngle) {
        this.index = index;
        this.position = position;
        MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
        descriptor.center = this.position;
        descriptor.index = this.index;
        descriptor.rotateAngle = rotateAngle;
        descriptor.endTime = HWSystem.currentTime();
        this.autoAnimation.jumpTo(descriptor);
    }
}
