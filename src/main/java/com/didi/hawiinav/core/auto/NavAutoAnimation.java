/*
 * Moves a map camera or marker through a queue of key points that is shared, under one lock, with
 * a NavAutoAnimThread through an adapter. animateTo and addDescriptors each build a new key-point
 * list, trim and time it, swap it in, and then wake the thread. Timing gives each target an end
 * time, with the travel time split in proportion to the distance covered. jumpTo instead appends a
 * single key point and sets the instant flag, so the adapter collapses the queue to its newest
 * entry. stop resets the thread and empties the queue.
 */
package com.didi.hawiinav.core.auto;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import java.util.ArrayList;
import java.util.List;

public class NavAutoAnimation {
    /**
     * Pending segments. Every shown read and write happens while holding lock. animateTo and
     * addDescriptors replace the list as a whole rather than editing it in place.
     */
    public List<NavMultiAnimKeyPoint> keyPoints = new ArrayList();
    /**
     * Set by jumpTo and cleared by getNextCamera and stop. While it is true, getCurrentCamera
     * skips straight to the newest key point.
     */
    public boolean instant;
    /**
     * A zero-length array used only as a monitor object.
     */
    public byte[] lock = new byte[0];
    public OnMapAutoCameraExecutor executor;
    public NavAutoAnimThread thread;
    /**
     * Handed to the thread in the constructor. Each method synchronizes on lock, so the thread and
     * callers never touch keyPoints at the same time.
     */
    public NavAutoAnimAdapter adapter = new NavAutoAnimAdapter() {
        @Override
        public MapAutoCameraDescriptor getCurrentCamera() {
            synchronized(NavAutoAnimation.this.lock) {
                if (NavAutoAnimation.this.keyPoints.size() != 0) {
                    if (NavAutoAnimation.this.instant) {
                        // In instant mode the queue is collapsed to its newest key point, so a
                        // jump overrides any steps still pending.
                        return this.getNextCamera();
                    } else {
                        // Normal mode consumes the queue front first. A key point without a target
                        // center is still removed, but null is returned for this call even if
                        // later entries remain.
                        NavMultiAnimKeyPoint point = NavAutoAnimation.this.keyPoints.remove(0);
                        return point != null && point.to != null && point.to.center != null ? point.to : null;
                    }
                } else {
                    return null;
                }
            }
        }

        @Override
        public MapAutoCameraDescriptor getNextCamera() {
            MapAutoCameraDescriptor descriptor = null;
            synchronized(NavAutoAnimation.this.lock) {
                if (NavAutoAnimation.this.keyPoints.size() != 0) {
                    // Takes the last key point and discards the rest: a queue of three yields the
                    // third and ends empty. If that point is invalid, null is returned and instant
                    // stays set.
                    NavMultiAnimKeyPoint point = NavAutoAnimation.this.keyPoints.remove(NavAutoAnimation.this.keyPoints.size() - 1);
                    NavAutoAnimation.this.keyPoints.clear();
                    if (point == null || point.to == null || point.to.center == null) {
                        return null;
                    }

                    descriptor = point.to;
                    NavAutoAnimation.this.instant = false;
                }

                return descriptor;
            }
        }

        @Override
        public boolean hasCameraUpdate() {
            synchronized(NavAutoAnimation.this.lock) {
                return NavAutoAnimation.this.keyPoints.size() != 0;
            }
        }

        @Override
        public boolean isActive() {
            synchronized(NavAutoAnimation.this.lock) {
                return NavAutoAnimation.this.instant;
            }
        }
    };

    /**
     * The same executor is used here through getContextParam as the source of the current camera.
     */
    public NavAutoAnimation(OnMapAutoCameraExecutor executor, NavAutoAnimListener listener) {
        this.executor = executor;
        this.thread = new NavAutoAnimThread(executor, this.adapter, listener);
    }

    /**
     * Returns false and leaves keys untouched unless the list is non-empty, duration is non-zero
     * and the last key has a target center. Otherwise it chains each start to the previous target,
     * computes distances and headings, and then stamps cumulative end times.
     */
    public final boolean computeTimings(List<NavAutoAnimation.NavMultiAnimKeyPoint> keys, long duration) {
        if (keys.size() != 0 && duration != 0L) {
            NavAutoAnimation.NavMultiAnimKeyPoint lastKey = keys.get(keys.size() - 1);
            if (lastKey != null && lastKey.to != null && lastKey.to.center != null) {
                // Remembered because the loop below overwrites the last target's angle with a
                // travel bearing.
                float endAngle = lastKey.to.rotateAngle;
                MapAutoCameraDescriptor prevPs = null;
                if (this.executor != null) {
                    prevPs = this.executor.getContextParam();
                }

                float total = 0.0F;
                boolean hasPrev = false;
                float prevAngle = 0.0F;

                NavAutoAnimation.NavMultiAnimKeyPoint key;
                for (int i = 0; i < keys.size(); ++i) {
                    key = keys.get(i);
                    if (key == null) {
                        continue;
                    }

                    if (key.from == null || key.from.center == null) {
                        // A missing start is chained to the previous target, or for the first key
                        // to the executor's current camera. With neither available, the key counts
                        // as zero distance.
                        key.from = prevPs;
                        if (prevPs == null || prevPs.center == null) {
                            key.distance = 0.0D;
                            continue;
                        }
                    }

                    if (key.to == null || key.to.center == null) {
                        key.distance = 0.0D;
                        continue;
                    }

                    // A zero-length step keeps its requested angle and adds nothing to total, but
                    // it still becomes the start of the next step.
                    if (key.to.center.equals(key.from.center)) {
                        key.distance = 0.0D;
                    } else {
                        key.distance = TransformUtil.distanceBetween(key.from.center.latitude, key.from.center.longitude, key.to.center.latitude, key.to.center.longitude);
                        // A very short step gives no reliable bearing, so the previous angle is reused
                        if (key.distance < 10.0D) {
                            if (hasPrev) {
                                key.to.rotateAngle = prevAngle;
                            } else if (key.from.equals(prevPs)) {
                                key.to.rotateAngle = key.from.rotateAngle;
                            } else {
                                key.to.rotateAngle = this.calcBearing(key.from.center, key.to.center);
                            }
                        } else {
                            key.to.rotateAngle = this.calcBearing(key.from.center, key.to.center);
                        }

                        // total sums only the moving steps, so skipped and zero-length keys get no
                        // share of the ride time.
                        total = (float)(total + key.distance);
                    }

                    prevPs = key.to;
                    prevAngle = prevPs.rotateAngle;
                    hasPrev = true;
                }

                // The travel bearing replaced the requested final heading. A zero-distance key is
                // appended that turns in place back to endAngle.
                if (endAngle != lastKey.to.rotateAngle) {
                    key = new NavAutoAnimation.NavMultiAnimKeyPoint();
                    key.from = lastKey.to;
                    key.to = lastKey.to.clone();
                    key.to.rotateAngle = endAngle;
                    key.distance = 0.0D;
                    keys.add(key);
                }

                lastKey = keys.get(keys.size() - 1);
                // Time reserved for a final in-place rotation, proportional to the turned angle
                long rotateTime;
                if (lastKey != null && lastKey.distance == 0.0D && lastKey.from != null && lastKey.to != null && lastKey.from.rotateAngle != lastKey.to.rotateAngle) {
                    // Reserves four time units per degree of the shortest turn, so a 90 degree
                    // turn takes 360 off the ride time.
                    rotateTime = (long)(Math.abs(MathUtil.calShortestAngleDistance(lastKey.to.rotateAngle - lastKey.from.rotateAngle)) * 4.0D);
                } else {
                    rotateTime = 0L;
                }

                long rideTime = duration - rotateTime;
                long preTime = HWSystem.currentTime();

                for(int i = 0; i < keys.size(); ++i) {
                    key = keys.get(i);
                    // When nothing moves, every end time equals the start time.
                    if (total == 0.0F) {
                        key.to.endTime = preTime;
                    } else {
                        // Cumulative because preTime advances. With duration 1000, no rotation and
                        // distances 30 and 70, the steps end at now+300 and now+1000.
                        key.to.endTime = preTime + (long)(rideTime * key.distance / total);
                    }

                    preTime = key.to.endTime;
                }

                if (rotateTime > 0L) {
                    // The rotation runs after the ride, so the final end time lands at about
                    // now+duration.
                    lastKey.to.endTime += rotateTime;
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A planar heading from raw latitude and longitude differences, measured clockwise from north.
     * Due north gives 0 and due east gives 90. Results range from -90 to 270, and 0 is returned
     * when either point is null.
     */
    public float calcBearing(LatLng from, LatLng to) {
        return from != null && to != null ? (float)(90.0D - Math.atan2(to.latitude - from.latitude, to.longitude - from.longitude) / 3.141592653589793D * 180.0D) : 0.0F;
    }

    public void wakeThread() {
        this.thread.notifyWaiters();
    }

    /**
     * Ignored unless the target has a center and a negative index. It jumps when the current
     * camera is unknown or lies farther away than minStaySpeed; otherwise it plays a single timed
     * segment.
     */
    public void animateTo(MapAutoCameraDescriptor toCamera, long duration, int minStaySpeed) {
        if (toCamera != null && toCamera.center != null && toCamera.index < 0) {
            MapAutoCameraDescriptor fromCamera = this.executor == null ? null : this.executor.getContextParam();
            if (fromCamera != null && fromCamera.center != null) {
                double dis = TransformUtil.distanceBetween(fromCamera.center.latitude, fromCamera.center.longitude, toCamera.center.latitude, toCamera.center.longitude);
                if (dis > (double)minStaySpeed) {
                    this.jumpTo(toCamera);
                } else {
                    List<NavAutoAnimation.NavMultiAnimKeyPoint> keyPoints = new ArrayList();
                    NavAutoAnimation.NavMultiAnimKeyPoint kp = new NavAutoAnimation.NavMultiAnimKeyPoint();
                    kp.from = fromCamera;
                    kp.to = toCamera;
                    kp.distance = TransformUtil.distanceBetween(fromCamera.center.latitude, fromCamera.center.longitude, toCamera.center.latitude, toCamera.center.longitude);
                    keyPoints.add(kp);
                    if (this.computeTimings(keyPoints, duration)) {
                        synchronized(this.lock) {
                            // The queue is swapped under lock, so the thread never sees a list
                            // that is still being built. The thread is then woken outside the
                            // lock.
                            this.keyPoints.clear();
                            this.keyPoints = keyPoints;
                        }

                        this.wakeThread();
                    }
                }
            } else {
                this.jumpTo(toCamera);
            }
        }
    }

    public void jumpTo(MapAutoCameraDescriptor jump) {
        if (jump != null && jump.center != null) {
            synchronized(this.lock) {
                // endTime is set just before now, so the jump target is already due when it is
                // read.
                jump.endTime = HWSystem.currentTime() - 1L;
                NavAutoAnimation.NavMultiAnimKeyPoint p = new NavAutoAnimation.NavMultiAnimKeyPoint();
                p.from = jump;
                p.to = jump;
                // Appended rather than replacing the queue. The instant flag makes the adapter use
                // only this newest entry.
                this.keyPoints.add(p);
                this.instant = true;
            }

            this.wakeThread();
        }
    }

    public void stop() {
        // The thread is reset before the queue is cleared.
        this.thread.reset();
        synchronized(this.lock) {
            this.keyPoints.clear();
            this.instant = false;
        }
    }

    public void releaseThread() {
        this.thread.resumeThread();
    }

    public void setSpeedLevel(int level) {
        this.thread.setFrameRate(level);
    }

    public boolean isActive() {
        return this.thread.isRunning();
    }

    public boolean isSuspended() {
        return this.thread.isMoving();
    }

    public boolean isSleeping() {
        return this.thread.isPaused();
    }

    /**
     * Keeps the valid pending key points and chains the new descriptors after them. The whole list
     * is then trimmed and re-timed over duration, so old pending points get new end times too.
     */
    public void addDescriptors(List<MapAutoCameraDescriptor> descriptors, long duration) {
        if (descriptors != null && descriptors.size() != 0 && duration != 0L) {
            synchronized(this.lock) {
                List<NavAutoAnimation.NavMultiAnimKeyPoint> keyPoints = new ArrayList();
                MapAutoCameraDescriptor last = null;

                NavAutoAnimation.NavMultiAnimKeyPoint p;
                int i;
                for(i = 0; i < this.keyPoints.size(); ++i) {
                    p = this.keyPoints.get(i);
                    if (p != null && p.to != null && p.to.center != null) {
                        keyPoints.add(p);
                        last = p.to;
                    }
                }

                // With nothing pending, the first new segment starts from the executor's current
                // camera.
                if (last == null && this.executor != null) {
                    last = this.executor.getContextParam();
                }

                for(i = 0; i < descriptors.size(); ++i) {
                    MapAutoCameraDescriptor ps = descriptors.get(i);
                    if (ps != null && ps.center != null) {
                        p = new NavAutoAnimation.NavMultiAnimKeyPoint();
                        p.from = last;
                        p.to = ps;
                        // Without a known start the distance stays 0, and computeTimings later
                        // fills in the start and the distance.
                        if (last != null && last.center != null) {
                            p.distance = TransformUtil.distanceBetween(last.center.latitude, last.center.longitude, ps.center.latitude, ps.center.longitude);
                        }

                        keyPoints.add(p);
                        last = p.to;
                    }
                }

                // On failure it returns while still inside the lock, leaving the existing queue in
                // place and not waking the thread.
                if (!this.trimKeyPoints(keyPoints) || !this.computeTimings(keyPoints, duration)) {
                    return;
                }

                this.keyPoints.clear();
                this.keyPoints = keyPoints;
            }

            this.wakeThread();
        }
    }

    /**
     * Returns false for null, empty or centerless-last lists. A single key is accepted unchecked.
     * Walking back from the last key, it drops invalid keys and everything before a negative-index
     * key, and detects whether an earlier index is at least a later one. Example: indices 2,5,3,4
     * become 2,3,4.
     */
    public final boolean trimKeyPoints(List<NavAutoAnimation.NavMultiAnimKeyPoint> keys) {
        if (keys != null && keys.size() >= 1) {
            if (keys.size() == 1) {
                return true;
            } else {
                NavAutoAnimation.NavMultiAnimKeyPoint last = keys.get(keys.size() - 1);
                if (last != null && last.to != null && last.to.center != null) {
                    int maxIdx = last.to.index;
                    boolean getFirstIdx = false;
                    boolean getFirstPureConstValue = false;

                    int i;
                    NavAutoAnimation.NavMultiAnimKeyPoint head;
                    for(i = keys.size() - 1; i >= 0; --i) {
                        if (getFirstPureConstValue) {
                            keys.remove(i);
                        } else {
                            head = keys.get(i);
                            if (head == null || head.to == null || head.to.center == null) {
                                keys.remove(i);
                                continue;
                            }

                            if (maxIdx >= 0 && !getFirstIdx) {
                                if (head != last && head.to.index >= maxIdx) {
                                    getFirstIdx = true;
                                }

                                if (!getFirstIdx) {
                                    maxIdx = head.to.index;
                                }
                            }

                            if (head.to.index < 0) {
                                // The negative-index key itself is kept, but every key before it
                                // is removed on the following iterations.
                                getFirstPureConstValue = true;
                            }
                        }
                    }

                    // Keeps, walking back from the last key, only keys whose index never rises, so
                    // playback only moves forward and ends at the last key.
                    if (getFirstIdx) {
                        List<NavAutoAnimation.NavMultiAnimKeyPoint> tmp = new ArrayList();
                        head = null;

                        for(i = keys.size() - 1; i >= 0; --i) {
                            NavAutoAnimation.NavMultiAnimKeyPoint curr = keys.get(i);
                            if (head == null || curr.to.index <= head.to.index) {
                                tmp.add(0, curr);
                                head = curr;
                            }
                        }

                        keys.clear();

                        for(i = 0; i < tmp.size(); ++i) {
                            keys.add(tmp.get(i));
                        }
                    }

                    return keys.size() > 0;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public void startThread() {
        this.thread.resetInterval();
    }

    public void suspendThread() {
        this.thread.pause();
    }

    public void sleepThread() {
        this.thread.pause();
    }

    public void disposeThread() {
        this.thread.stopThread();
    }

    /**
     * One animation segment. Its constructor is private, so only the enclosing class can create
     * one. from may stay null until computeTimings chains it.
     */
    public class NavMultiAnimKeyPoint {
        public MapAutoCameraDescriptor from;
        public MapAutoCameraDescriptor to;
        public double distance;

        private NavMultiAnimKeyPoint() {
        }
    }
}
