/*
 * Runs a background loop that moves a map camera toward targets from the adapter and hands each
 * frame to the camera executor. Each pass first takes the animLock handshake. Then, under
 * cameraLock, it either applies the adapter's next camera at once (auto mode active, not paused)
 * or advances to a live target and interpolates position, rotation and scale between
 * previousCamera and currentCamera by wall-clock time. Listeners on dispatched actions clear
 * animating and wake the loop, so a new frame waits for the last one to end or for a one-second
 * timeout. The thread starts in its constructor and runs until stopThread.
 */
package com.didi.hawiinav.core.auto;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.common.utils.MathUtil;
import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

public class NavAutoAnimThread extends Thread {
    public static final int MAX_FPS = 60;
    public static final int DEFAULT_INTERVAL = 16;

    /**
     * Clearing running ends the loop after its current pass; paused routes every pass to the
     * time-based branch, which then blocks in waitForSignal.
     */
    public boolean running, paused;
    public OnMapAutoCameraExecutor cameraExecutor;
    public NavAutoAnimAdapter adapter;
    public NavAutoAnimListener listener;

    /**
     * Guards both camera fields and the paused flag; waitForSignal parks the loop on this lock
     * until notifyWaiters, pause or resumeThread runs.
     */
    public Object cameraLock = new byte[0];

    /**
     * Start of the segment being animated; its endTime is the segment's start time, and
     * advanceCamera may move it forward.
     */
    public MapAutoCameraDescriptor previousCamera;
    /**
     * Target of the segment, reached at its endTime; null means nothing to animate, and the finish
     * listener resets it to null.
     */
    public MapAutoCameraDescriptor currentCamera;
    /**
     * LinearInterpolator returns its input, so every progress fraction stays linear unless this
     * field is replaced.
     */
    public Interpolator interpolator = new LinearInterpolator();

    public Object animLock = new byte[0];

    /**
     * Set at the start of each pass and kept while a dispatched action is outstanding; while true,
     * the next pass waits on animLock instead of dispatching.
     */
    public boolean animating = false;
    /**
     * Milliseconds slept per pass; advanceCamera also keeps a new segment's start no more than one
     * interval behind now.
     */
    public int frameInterval = DEFAULT_INTERVAL;

    public NavAutoAnimThread(OnMapAutoCameraExecutor executor, NavAutoAnimAdapter adapter, NavAutoAnimListener listener) {
        this.cameraExecutor = executor;
        this.adapter = adapter;
        this.listener = listener;
        startThread();
    }

    /**
     * Sends no notify, so a loop blocked in waitForSignal stays blocked until the next signal.
     */
    public void reset() {
        synchronized (cameraLock) {
            currentCamera = null;
            previousCamera = null;
            paused = false;
        }
    }

    /**
     * Returns null if either camera or its center is missing, which makes run block. relativeTime
     * drives only the center; rotation and scale use their own durations counted from
     * previousCamera.endTime.
     */
    public final MapAutoCameraDescriptor interpolateCamera(float relativeTime) {
        if (previousCamera == null || currentCamera == null || previousCamera.center == null || currentCamera.center == null) {
            return null;
        }
        MapAutoCameraDescriptor tween = new MapAutoCameraDescriptor();
        // With both indexes set, the tween takes the target's index only once the centers match,
        // otherwise the start's index.
        if (previousCamera.index >= 0 && currentCamera.index >= 0) {
            if (previousCamera.center.latitude == currentCamera.center.latitude && previousCamera.center.longitude == currentCamera.center.longitude) {
                tween.index = currentCamera.index;
            } else {
                tween.index = previousCamera.index;
            }
        }
        // Rotation takes ROTATE_TIME_FACTOR ms per degree of angle distance, capped to the segment
        // length: 90 degrees gives 360 ms, cut to 200 ms if the endTimes are 200 ms apart.
        long rotateTime = (long) (Math.abs(MathUtil.calShortestAngleDistance(currentCamera.rotateAngle - previousCamera.rotateAngle)) * NavAutoAnimUtil.ROTATE_TIME_FACTOR);
        rotateTime = Math.min(rotateTime, currentCamera.endTime - previousCamera.endTime);
        // If rotateTime is 0, the division gives infinity or NaN; the check below treats both as
        // finished and uses the target angle.
        float rotateRelativeTime = (float) (HWSystem.currentTime() - previousCamera.endTime) / rotateTime;
        if (!(rotateRelativeTime < 1)) {
            tween.rotateAngle = currentCamera.rotateAngle;
        } else {
            rotateRelativeTime = interpolator.getInterpolation(rotateRelativeTime);
            double rotateAngle = previousCamera.rotateAngle + rotateRelativeTime * MathUtil.calShortestAngleDistance(currentCamera.rotateAngle - previousCamera.rotateAngle);
            // Adding 360 after the remainder maps negatives into [0, 360): -10 gives 350.
            tween.rotateAngle = (float) (((rotateAngle % 360) + 360) % 360);
        }
        if (currentCamera.scale != 0 && previousCamera.scale != 0) {
            long scaleTime = Math.min(NavAutoAnimUtil.MAX_SCALE_DURATION, currentCamera.endTime - previousCamera.endTime);
            float scaleRelativeTime = (float) (HWSystem.currentTime() - previousCamera.endTime) / scaleTime;
            if (scaleRelativeTime >= 1) {
                tween.scale = currentCamera.scale;
            } else {
                scaleRelativeTime = interpolator.getInterpolation(scaleRelativeTime);
                // The base-2 logarithms are interpolated linearly, so zoom changes geometrically:
                // halfway from 2 to 8 gives 4, not 5.
                tween.scale = (float) Math.pow(2, ((1 - scaleRelativeTime) * (Math.log10(previousCamera.scale) / Math.log10(2)) + scaleRelativeTime * (Math.log10(currentCamera.scale) / Math.log10(2))));
            }
        }
        relativeTime = interpolator.getInterpolation(relativeTime);
        NavLatLngEvaluator latLngEvaluator = new NavLatLngEvaluator();
        tween.center = latLngEvaluator.interpolate(relativeTime, previousCamera.center, currentCamera.center);
        return tween;
    }

    /**
     * Releases the handshake so the loop can dispatch the next frame, then reports the tween;
     * currentCamera stays, so the segment continues.
     */
    public final Animation.AnimationListener createStepListener(final MapAutoCameraDescriptor currentCamera) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (animLock) {
                    animating = false;
                    animLock.notify();
                }
                if (listener != null) {
                    listener.onCameraStepEnd(currentCamera);
                }
            }
        };
    }

    /**
     * Clearing currentCamera first makes the next pass look to the adapter for a new target; then
     * the handshake is released and the camera reported.
     */
    public final Animation.AnimationListener createFinishListener(final MapAutoCameraDescriptor camera) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (cameraLock) {
                    currentCamera = null;
                }
                synchronized (animLock) {
                    animating = false;
                    animLock.notify();
                }
                if (listener != null) {
                    listener.onCameraAnimationEnd(camera);
                }
            }
        };
    }

    /**
     * Returns false when the target is still valid (non-null, index not negative, not ended before
     * currentTime) or no update is pending, and true once an update is handled, even one that
     * changes nothing.
     */
    public final boolean advanceCamera(long currentTime) {
        if (NavAutoAnimThread.this.currentCamera == null || NavAutoAnimThread.this.currentCamera.index < 0 || NavAutoAnimThread.this.currentCamera.endTime < currentTime) {
            if (adapter == null || !adapter.hasCameraUpdate()) {
                return false;
            }
            MapAutoCameraDescriptor nextCamera = adapter.getCurrentCamera();
            if (nextCamera == null || nextCamera.equals(currentCamera)) {
                return true;
            }
            if (nextCamera.index >= 0 && currentCamera != null) {

                // An already ended camera is skipped; returning true lets advanceCameras try the
                // next update.
                if (nextCamera.endTime < currentTime) {
                    return true;
                }

                // Leaving a negative-index target, the segment starts from the camera the executor
                // reports.
                if (currentCamera.index < 0) {
                    currentCamera = nextCamera;
                    previousCamera = cameraExecutor.getContextParam();
                } else if (nextCamera.index == currentCamera.index) {
                    // For the same index, the start is kept unless there is none or the old target
                    // has ended; only the target moves.
                    if (previousCamera == null || (currentCamera != null && currentCamera.endTime < currentTime)) {
                        previousCamera = currentCamera;
                        // The start is clamped to one interval ago to avoid a jump: endTime 1000,
                        // now 5000 and interval 16 give 4984, so a target ending at 5484 starts at
                        // progress 16 / 500 = 0.032.
                        previousCamera.endTime = Math.max(previousCamera.endTime, currentTime - frameInterval);
                    }
                    currentCamera = nextCamera;
                } else if (currentCamera.index == nextCamera.index + 1) {
                    previousCamera = currentCamera;
                    previousCamera.endTime = Math.max(previousCamera.endTime, currentTime - frameInterval);
                    currentCamera = nextCamera;
                } else {
                    previousCamera = currentCamera;
                    previousCamera.endTime = Math.max(previousCamera.endTime, currentTime - frameInterval);
                    currentCamera = nextCamera;
                }
            } else {
                // Here the new camera has a negative index or there is no target yet; the start
                // comes from the executor when the new index is negative or no start exists.
                currentCamera = nextCamera;
                if (nextCamera.index < 0 || previousCamera == null) {
                    previousCamera = cameraExecutor.getContextParam();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Consumes updates until none applies or the target ends after currentTime, skipping stale
     * cameras in one pass.
     */
    public final void advanceCameras(long currentTime) {
        while (advanceCamera(currentTime)) {
            if (NavAutoAnimThread.this.currentCamera != null && NavAutoAnimThread.this.currentCamera.endTime > currentTime) {
                break;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isMoving() {
        return running && !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Called with cameraLock held; wait releases that monitor so notifyWaiters, pause or
     * resumeThread can wake the loop. Clearing animating afterwards lets the next pass dispatch
     * without waiting.
     */
    public final void waitForSignal() {
        synchronized (NavAutoAnimThread.this.cameraLock) {
            try {
                NavAutoAnimThread.this.cameraLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        synchronized (animLock) {
            animating = false;
            animLock.notify();
        }
    }

    public void notifyWaiters() {
        synchronized (cameraLock) {
            cameraLock.notifyAll();
        }
    }

    public void pause() {
        synchronized (cameraLock) {
            paused = true;
            cameraLock.notifyAll();
        }
    }

    public void resetInterval() {
        this.frameInterval = DEFAULT_INTERVAL;
    }

    @Override
    public void run() {
        while (running) {
            synchronized (animLock) {
                // An action is still outstanding: wait up to one second for its listener, then
                // clear the flag and re-check running.
                if (animating) {
                    try {
                        animLock.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    animating = false;
                    continue;
                }
                animating = true;
            }
            synchronized (cameraLock) {
                // 非 Auto 活动状态或已暂停：按时间在前后两个相机之间插值
                if (adapter == null || !adapter.isActive() || paused) {
                    long nowTime = HWSystem.currentTime();
                    advanceCameras(nowTime);

                    if (previousCamera == null && currentCamera != null) {
                        previousCamera = cameraExecutor.getContextParam();
                    }

                    // A start still ahead of now and later than the target leaves the target
                    // unreachable, so it is dropped.
                    if (previousCamera != null && previousCamera.endTime > nowTime && currentCamera != null) {
                        if (previousCamera.endTime > currentCamera.endTime) {
                            currentCamera = null;
                        }
                    }

                    // A missing camera, a target equal to its start, or a pause blocks until a
                    // signal instead of polling each frame.
                    if (currentCamera == null || previousCamera == null || currentCamera.equals(previousCamera) || paused) {
                        waitForSignal();
                    } else if (previousCamera.endTime > nowTime || currentCamera.endTime < previousCamera.endTime) {
                        synchronized (animLock) {
                            animating = false;
                        }
                    } else {
                        float relativeTime = 1.1f;
                        // Progress is (now - start) / (end - start): start 1000, end 1500, now
                        // 1200 give 0.4. An ended target or a zero-length segment gets 1.1,
                        // forcing the final frame without dividing by zero.
                        if (currentCamera.endTime <= nowTime || currentCamera.endTime == previousCamera.endTime) {
                            relativeTime = 1.1F;
                        } else {
                            float spanTime = nowTime - previousCamera.endTime;
                            relativeTime = spanTime / (currentCamera.endTime - previousCamera.endTime);
                        }

                        if (relativeTime >= 1) {
                            // The final frame is the target itself, stamped with now and made the
                            // start of whatever segment follows.
                            currentCamera.endTime = nowTime;
                            previousCamera = currentCamera;
                            cameraExecutor.executeAction(currentCamera, createFinishListener(currentCamera));
                        } else {
                            MapAutoCameraDescriptor currentCameraTween = interpolateCamera(relativeTime);
                            if (currentCameraTween == null) {
                                waitForSignal();
                            } else {
                                currentCameraTween.targetIndex = currentCamera.index;
                                cameraExecutor.executeAction(currentCameraTween, createStepListener(currentCameraTween));
                            }
                        }
                    }
                } else { // Auto 活动状态：直接执行最新的相机
                    // 更新相机 Camera
                    if (adapter.hasCameraUpdate()) {
                        MapAutoCameraDescriptor nextCamera = adapter.getNextCamera();
                        if (nextCamera != null && nextCamera.center != null) {
                            currentCamera = nextCamera;
                        }
                    }

                    // 开启动画
                    if (currentCamera != null && currentCamera.center != null) {
                        // The target is applied at once; its finish listener later clears it, so
                        // unless the adapter offers another next camera the following pass takes
                        // the time-based steps below.
                        currentCamera.endTime = HWSystem.currentTime();
                        previousCamera = currentCamera;
                        cameraExecutor.executeAction(currentCamera, createFinishListener(currentCamera));
                        // Skips the sleep; the next pass waits on animLock until the finish
                        // listener runs or one second passes.
                        continue;
                    } else {
                        long nowTime = HWSystem.currentTime();
                        advanceCameras(nowTime);

                        if (previousCamera == null && currentCamera != null) {
                            previousCamera = cameraExecutor.getContextParam();
                        }

                        if (previousCamera != null && previousCamera.endTime > nowTime && currentCamera != null) {
                            if (previousCamera.endTime > currentCamera.endTime) {
                                currentCamera = null;
                            }
                        }

                        if (currentCamera == null || previousCamera == null || currentCamera.equals(previousCamera) || paused) {
                            waitForSignal();
                        } else if (previousCamera.endTime > nowTime || currentCamera.endTime < previousCamera.endTime) {
                            synchronized (animLock) {
                                animating = false;
                            }
                        } else {
                            float relativeTime = 1.1f;
                            if (currentCamera.endTime <= nowTime || currentCamera.endTime == previousCamera.endTime) {
                                relativeTime = 1.1F;
                            } else {
                                float spanTime = nowTime - previousCamera.endTime;
                                relativeTime = spanTime / (currentCamera.endTime - previousCamera.endTime);
                            }

                            if (relativeTime >= 1) {
                                currentCamera.endTime = nowTime;
                                previousCamera = currentCamera;
                                cameraExecutor.executeAction(currentCamera, createFinishListener(currentCamera));
                            } else {
                                MapAutoCameraDescriptor currentCameraTween = interpolateCamera(relativeTime);
                                if (currentCameraTween == null) {
                                    waitForSignal();
                                } else {
                                    currentCameraTween.targetIndex = currentCamera.index;
                                    cameraExecutor.executeAction(currentCameraTween, createStepListener(currentCameraTween));
                                }
                            }
                        }
                    }
                }
            }

            try {
                Thread.sleep(frameInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

    }

    public void resumeThread() {
        synchronized (cameraLock) {
            paused = false;
            cameraLock.notifyAll();
        }
    }

    /**
     * Integer division sets the interval, so 30 fps gives 33 ms; values outside 1 to 60 are
     * ignored.
     */
    public void setFrameRate(int fps) {
        if (fps > 0 && fps <= MAX_FPS) {
            frameInterval = 1000 / fps;
        }
    }

    public void startThread() {
        running = true;
        start();
    }

    public void stopThread() {
        // Setting running to false ends the loop, and interrupt wakes it from any sleep or timed
        // wait. A wait with no timeout also needs notifyWaiters or resumeThread.
        running = false;
        interrupt();
    }
}
