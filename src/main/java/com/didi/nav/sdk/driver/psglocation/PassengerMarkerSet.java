/*
 * Keeps one passenger's five map markers together and animates them as a group: a main icon, a
 * direction icon, a background circle scaled by distance, and two pulsing rings. createMarkers
 * adds the markers at a position. updateMarkers then refreshes z order and visibility. When the
 * position changes, it runs a timed linear move that also eases the background circle toward the
 * scale computeScale derives from distance. Within CIRCLE_MIN_DISTANCE (the nearby state) the two
 * rings pulse out of phase, restarting after each move ends. CIRCLE_MIN_DISTANCE is a static that
 * every constructor overwrites, so all instances share the last value given.
 */
package com.didi.nav.sdk.driver.psglocation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 乘客Marker管理器
 */
public class PassengerMarkerSet {

    public static final String TAG = "PassengerMarkerSet";

    // 移动动画时间(秒)
    public final int movingDuration;

    // 近距离时背景圈的缩放值
    public static final float STILL_SCALE = 0.1056f;

    // 闪动动画时间
    public static int SHINING_DURATION = 2800;

    // 多圈之间的起始延时
    public static int SECOND_SHINING_DELAY = SHINING_DURATION / 2 - 100;

    /**
     * With RADIUS_DIVISOR this sets the background circle's scale just outside the nearby range to
     * 33 / 250 = 0.132 in computeScale, rising linearly to 250 / 250 = 1 at FULL_SCALE_DISTANCE.
     */
    public static final int INITIAL_RADIUS_OFFSET = 33;

    public static final int RADIUS_DIVISOR = 250;

    // 动画起始缩放系数
    public static final float INITIAL_SCALE = 0.8f;

    // 动画最大缩放系数
    public static final float MAX_SCALE = 2.515f;

    // 全尺寸缩放距离，距离大于等于此值缩放为1
    public static final int FULL_SCALE_DISTANCE = 1000;

    public static TimeInterpolator SHINING_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    // 小于等于此距离则执行Marker扩散效果
    public static int CIRCLE_MIN_DISTANCE = 200;

    // bg_circle的缩放与距离的系数
    public static final double SCALE_SLOPE = (RADIUS_DIVISOR - INITIAL_RADIUS_OFFSET) /
            (FULL_SCALE_DISTANCE - (CIRCLE_MIN_DISTANCE * 1.0));

    public String setId;

    public TimeInterpolator movingInterpolator = new LinearInterpolator();
    public Marker mainMarker;
    public Marker bgCircleMarker;
    public Marker animCircleMarker;
    public Marker animCircleSecondMarker;
    public Marker directionMarker;
    /**
     * Children of shiningAnimatorSet are kept separately so that stopShiningAnim can strip each
     * one's listeners.
     */
    public List<Animator> shiningAnimators;
    public AnimatorSet shiningAnimatorSet;
    public ValueAnimator movingAnimator;
    public LatLng position;
    public int markerCount;
    public boolean enabled;

    public final float minScale = 0f;

    public final float maxScale = 1f;

    /**
     * Background circle scale last applied; startMovingAnim rewrites it every frame, so a move
     * that interrupts another starts from the partly eased scale.
     */
    public float currentScale = 1f;

    public double distance = 0;

    // 最新一次更新时间戳
    public long updateTime = 0;

    /**
     * Turns the given duration into whole seconds of move animation: 5 becomes 4, 2 becomes 1, 1
     * stays 1, and 0 or less is kept as is, so 0 gives a zero-length move. Writing
     * circleMinDistance into the static CIRCLE_MIN_DISTANCE changes the nearby threshold for every
     * instance, while SCALE_SLOPE keeps the value computed at class load.
     */
    public PassengerMarkerSet(String id, int movingDuration, int circleMinDistance) {
        this.setId = id;
        if (movingDuration > 2) {
            this.movingDuration = movingDuration - 1;
        } else if (movingDuration > 1) {
            this.movingDuration = 1;
        } else {
            this.movingDuration = movingDuration;
        }
        CIRCLE_MIN_DISTANCE = circleMinDistance;
        MR2Log.d(TAG, "create PassengerMarkerSet,id:" + setId +
                ", MOVING_ANIM_DURATION:" + this.movingDuration + ", CIRCLE_MIN_DIS:" + CIRCLE_MIN_DISTANCE);
    }

    /**
     * True when the last distance given to createMarkers or updateMarkers is at most
     * CIRCLE_MIN_DISTANCE; computeScale and the move callbacks read this flag.
     */
    public boolean nearby;

    /**
     * Adds the five markers centered (anchor 0.5, 0.5) on toLatLng; the three circles sit one z
     * level below the main and direction icons so they draw underneath. Both rings start at
     * INITIAL_SCALE, so the first pulse grows from 0.8. Must run before updateMarkers, which uses
     * these markers without null checks.
     */
    public void createMarkers(@NonNull MapDrawMarker mapMarker,
                              final int mainResId,
                              final int directMarkResId,
                              final int zIndex,
                              @NonNull LatLng toLatLng,
                              final double distance) {
        MR2Log.d(TAG, "createMarkers#id#" + setId + ", latLng:" + toLatLng);
        updateTime = System.currentTimeMillis();
        this.distance = distance;
        this.position = toLatLng;
        // nearby must be set before computeScale, which picks STILL_SCALE from this flag rather
        // than from its argument.
        nearby = this.distance <= CIRCLE_MIN_DISTANCE;
        mainMarker = mapMarker.addMarkerFromResource(mainResId, toLatLng, 0f, 0.5f, 0.5f, zIndex);
        directionMarker = mapMarker.addMarkerFromResource(directMarkResId, toLatLng, 0f, 0.5f, 0.5f, zIndex);
        int bgCircleResId = R.drawable.maprouter_passenger_bg_circle;
        int animCircleResId = R.drawable.maprouter_passenger_anim_circle;
        bgCircleMarker = mapMarker.addMarkerFromResource(bgCircleResId, toLatLng, 0f, 0.5f, 0.5f, zIndex - 1);
        animCircleMarker =
                mapMarker.addMarkerFromResource(animCircleResId, toLatLng, 0f, 0.5f, 0.5f, zIndex - 1);
        animCircleMarker.setScale(new PointF(INITIAL_SCALE, INITIAL_SCALE));
        animCircleSecondMarker =
                mapMarker.addMarkerFromResource(animCircleResId, toLatLng, 0f, 0.5f, 0.5f, zIndex - 1);
        animCircleSecondMarker.setScale(new PointF(INITIAL_SCALE, INITIAL_SCALE));
        // 先刷新背景圈缩放，再启动动画
        updateScale(computeScale(distance));
        if (nearby) {
            startShiningAnim();
        }
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Moves all markers from the main marker's current on-map position, not the stored position,
     * so a move that cancels a running one continues from wherever it stopped. Duration is
     * movingDuration seconds converted to milliseconds.
     */
    public final void startMovingAnim(LatLng tLatLng, float fromScale, float toScale) {
        stopMovingAnim();
        MR2Log.d(TAG, "startMovingAnim, to:" + tLatLng + ", fs:" + fromScale + ", ts:" + toScale);
        final LatLng fLatLng = mainMarker.getPosition();
        movingAnimator = ValueAnimator.ofFloat(0f, 1f);
        movingAnimator.setDuration(movingDuration * 1000);
        movingAnimator.setInterpolator(movingInterpolator);
        // When the move ends or is cancelled, the pulse restarts if the set is nearby at that
        // moment; startShiningAnim ignores the call if a pulse is already running.
        final MarkerMovingUpdateListener movingAnimListener = new MarkerMovingUpdateListener() {
            @Override
            public void onMovingCancelled() {
                if (nearby) {
                    startShiningAnim();
                }
            }

            @Override
            public void onMovingFinished() {
                if (nearby) {
                    startShiningAnim();
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Clamped to 0..1 so the interpolated position and scale never pass the endpoints.
                float ratio = (float) animator.getAnimatedValue();
                if (ratio < 0f) {
                    ratio = 0f;
                }
                if (ratio > 1f) {
                    ratio = 1f;
                }
                // Frames that arrive after removeAllMarkers has nulled the markers are dropped;
                // directionMarker is optional and is checked separately.
                if (mainMarker == null ||
                        bgCircleMarker == null || animCircleMarker == null || animCircleSecondMarker == null) {
                    return;
                }
                LatLng latLng;
                latLng = interpolatePosition(fLatLng, tLatLng, ratio);
                mainMarker.setPosition(latLng);
                if (directionMarker != null) {
                    directionMarker.setPosition(latLng);
                }
                bgCircleMarker.setPosition(latLng);
                animCircleMarker.setPosition(latLng);
                animCircleSecondMarker.setPosition(latLng);
                // Eases the background circle linearly; for example, fromScale 0.132 and toScale
                // 0.566 give 0.349 at ratio 0.5.
                currentScale = fromScale + (toScale - fromScale) * ratio;
                bgCircleMarker.setScale(new PointF(currentScale, currentScale));
            }
        };
        movingAnimator.addUpdateListener(movingAnimListener);
        movingAnimator.addListener(movingAnimListener);
        movingAnimator.start();
    }

    /**
     * Runs two identical pulses, each fading alpha from 1 to 0 while growing scale from 0.8 to
     * 2.515 over 2800 ms, repeating without end. The second ring starts SECOND_SHINING_DELAY (1300
     * ms) later, so the rings alternate. Any leftover set is torn down first.
     */
    public final void startShiningAnim() {
        if (shiningAnimatorSet != null && shiningAnimatorSet.isRunning()) {
            return;
        }
        stopShiningAnim();
        MR2Log.d(TAG, "startShiningAnim");
        shiningAnimators = new ArrayList<Animator>();
        shiningAnimators.add(createAlphaAnimator(0, animCircleMarker));
        shiningAnimators.add(createScaleAnimator(0, animCircleMarker));
        shiningAnimators.add(createAlphaAnimator(SECOND_SHINING_DELAY, animCircleSecondMarker));
        shiningAnimators.add(createScaleAnimator(SECOND_SHINING_DELAY, animCircleSecondMarker));
        shiningAnimatorSet = new AnimatorSet();
        shiningAnimatorSet.playTogether(shiningAnimators);
        shiningAnimatorSet.start();
    }

    /**
     * Cancels the animator, detaches its listeners and drops it, so a later startMovingAnim builds
     * a fresh one; does nothing when no move is running.
     */
    public final void stopMovingAnim() {
        if (movingAnimator != null) {
            MR2Log.d(TAG, "do stopMovinggAnim");
            movingAnimator.cancel();
            movingAnimator.removeAllUpdateListeners();
            movingAnimator.removeAllListeners();
            movingAnimator = null;
        }
    }

    /**
     * Child animators lose their update listeners first, so no ring frame reaches a marker after
     * this call; the set is then cancelled and released.
     */
    public final void stopShiningAnim() {
        if (shiningAnimators != null) {
            Animator animator;
            for (Iterator<Animator> iter = shiningAnimators.iterator(); iter.hasNext(); ) {
                animator = iter.next();
                animator.removeAllListeners();
                if (animator instanceof ValueAnimator) {
                    ((ValueAnimator) animator).removeAllUpdateListeners();
                }
            }
            shiningAnimators.clear();
            shiningAnimators = null;
        }
        if (shiningAnimatorSet != null) {
            MR2Log.d(TAG, "do stopShiningAnim");
            shiningAnimatorSet.removeAllListeners();
            shiningAnimatorSet.cancel();
            shiningAnimatorSet = null;
        }
        // 闪动结束后，需要将放大图标进行复原
        if (animCircleMarker != null) {
            animCircleMarker.setScale(new PointF(INITIAL_SCALE, INITIAL_SCALE));
        }
        if (animCircleSecondMarker != null) {
            animCircleSecondMarker.setScale(new PointF(INITIAL_SCALE, INITIAL_SCALE));
        }
    }

    /**
     * Stops both animations before removing the markers and nulls each field, so a second call
     * finds nothing left to remove; also resets updateTime to 0.
     */
    public void removeAllMarkers() {
        MR2Log.d(TAG, "removeAllMarkers-id:" + setId);
        resetUpdateTime();
        stopMovingAnim();
        stopShiningAnim();
        if (mainMarker != null) {
            mainMarker.remove();
            mainMarker = null;
        }
        removeDirectionMarker();
        if (bgCircleMarker != null) {
            bgCircleMarker.remove();
            bgCircleMarker = null;
        }
        if (animCircleMarker != null) {
            animCircleMarker.remove();
            animCircleMarker = null;
        }
        if (animCircleSecondMarker != null) {
            animCircleSecondMarker.remove();
            animCircleSecondMarker = null;
        }
    }

    public final void removeDirectionMarker() {
        if (directionMarker != null) {
            directionMarker.remove();
            directionMarker = null;
        }
    }

    /**
     * Hides only the three circles and stops the pulse; the main and direction icons stay visible.
     * updateMarkers makes the circles visible again.
     */
    public void hideMarkers() {
        stopShiningAnim();
        if (bgCircleMarker != null) {
            bgCircleMarker.setVisible(false);
        }
        if (animCircleMarker != null) {
            animCircleMarker.setVisible(false);
        }
        if (animCircleSecondMarker != null) {
            animCircleSecondMarker.setVisible(false);
        }
    }

    public void resetUpdateTime() {
        updateTime = 0;
    }

    /**
     * Passing true makes the direction marker visible and false hides it; setVisible is called
     * only when the state actually changes.
     */
    public void setDirectionVisible(boolean isHide) {
        if (directionMarker != null) {
            if (isHide && !directionMarker.isVisible()) {
                directionMarker.setVisible(true);
            }
            if (!isHide && directionMarker.isVisible()) {
                directionMarker.setVisible(false);
            }
        }
    }

    /**
     * Applies the background circle scale only when it differs from currentScale, and does nothing
     * before createMarkers has made the circle.
     */
    public final void updateScale(float scale) {
        if (bgCircleMarker != null && scale != currentScale) {
            currentScale = scale;
            bgCircleMarker.setScale(new PointF(currentScale, currentScale));
        }
    }

    /**
     * 刷新Markers的层级、可见性和位置
     */
    public void updateMarkers(final int zIndex,
                              @NonNull LatLng toLatLng,
                              final double distance) {
        // Needs createMarkers to have run and removeAllMarkers not to have, since the main and
        // circle markers are used without null checks.
        updateTime = System.currentTimeMillis();
        this.distance = distance;
        nearby = this.distance <= CIRCLE_MIN_DISTANCE;
        mainMarker.setZIndex(zIndex);
        if (directionMarker != null) {
            directionMarker.setZIndex(zIndex);
        }
        if (!bgCircleMarker.isVisible()) {
            bgCircleMarker.setVisible(true);
        }
        if (!animCircleMarker.isVisible()) {
            animCircleMarker.setVisible(true);
        }
        if (!animCircleSecondMarker.isVisible()) {
            animCircleSecondMarker.setVisible(true);
        }
        bgCircleMarker.setZIndex(zIndex - 1);
        animCircleMarker.setZIndex(zIndex - 1);
        animCircleSecondMarker.setZIndex(zIndex - 1);
        // If the position is unchanged, only z order and visibility refresh, and the background
        // scale stays as it is even if the distance changed. If it changed, position is set to the
        // target at once, so getPosition returns the destination while the move is still
        // animating.
        if (!toLatLng.equals(this.position)) {
            MR2Log.d(TAG, "updateMarkers#id#" + setId + ", 和之前的不一样则更新 latLng:" + toLatLng);
            this.position = toLatLng;
            // Leaving the nearby range stops the pulse now; entering it starts the pulse only once
            // the move finishes or is cancelled.
            if (!nearby) {
                stopShiningAnim();
            }
            startMovingAnim(toLatLng, currentScale, computeScale(distance));
        } else {
            MR2Log.d(TAG, "updateMarkers#id#" + setId + ", 和之前的一样则不更新 latLng:" + toLatLng);
        }
    }

    /**
     * Negative angles are ignored, leaving the previous rotation in place.
     */
    public void setDirectionAngle(float angle) {
        if (directionMarker != null && angle >= 0) {
            directionMarker.setRotateAngle(angle);
        }
    }

    /**
     * 创建渐隐动画
     */
    public final ValueAnimator createAlphaAnimator(int startDelay, Marker marker) {
        // The animated value is used directly as marker alpha, fading from opaque to transparent
        // on each cycle.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(SHINING_DURATION);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(SHINING_INTERPOLATOR);
        MarkerShiningUpdateListener shiningListener = new MarkerShiningUpdateListener(marker) {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Marker shiningMarker = this.getMarker();
                // Each listener holds its own marker reference and skips frames while that
                // reference is null.
                if (shiningMarker == null) {
                    return;
                }
                float ratio = (float) animation.getAnimatedValue();
                shiningMarker.setAlpha(ratio);
            }
        };
        animator.addUpdateListener(shiningListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * 创建渐变缩放动画(INITIAL-MAX)
     */
    public final ValueAnimator createScaleAnimator(int startDelay, Marker marker) {
        ValueAnimator animator = ValueAnimator.ofFloat(INITIAL_SCALE, MAX_SCALE);
        animator.setDuration(SHINING_DURATION);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(SHINING_INTERPOLATOR);
        MarkerShiningUpdateListener shiningListener = new MarkerShiningUpdateListener(marker) {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Marker shiningMarker = this.getMarker();
                if (shiningMarker == null) {
                    return;
                }
                float ratio = (float) animation.getAnimatedValue();
                shiningMarker.setScale(new PointF(ratio, ratio));
            }
        };
        animator.addUpdateListener(shiningListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * 根据距离计算背景圈的缩放值
     */
    public final float computeScale(double distance) {
        // Nearby sets get the fixed small scale whatever the distance argument is.
        if (nearby) {
            return STILL_SCALE;
        }
        float realScale;
        if (distance >= FULL_SCALE_DISTANCE) {
            realScale = 1f;
        } else {
            // Recomputed from the current CIRCLE_MIN_DISTANCE, so it follows the constructor's
            // value; with 200 it is 217 / 800 = 0.27125.
            double slope = (RADIUS_DIVISOR - INITIAL_RADIUS_OFFSET) /
                    (FULL_SCALE_DISTANCE - (CIRCLE_MIN_DISTANCE * 1.0));
            // Example with threshold 200: distance 600 gives (400 × 0.27125 + 33) / 250 = 0.566,
            // and a distance of 1000 or more gives 1.
            realScale = (float) (((distance - CIRCLE_MIN_DISTANCE) * slope + INITIAL_RADIUS_OFFSET)
                    / RADIUS_DIVISOR * 1.0);
            // 保留三位小数
            int scale = Math.round(realScale * 1000f);
            realScale = scale / 1000f;
        }
        return realScale;
    }

    /**
     * Linear blend of latitude and longitude in degrees: from (30.0, 120.0) to (30.2, 120.4) at
     * ratio 0.25 gives (30.05, 120.1).
     */
    public final LatLng interpolatePosition(@NonNull LatLng from, @NonNull LatLng to, float ratio) {
        LatLng realLatLng = new LatLng(0, 0);
        realLatLng.latitude = from.latitude + (to.latitude - from.latitude) * ratio;
        realLatLng.longitude = from.longitude + (to.longitude - from.longitude) * ratio;
        return realLatLng;
    }
}
