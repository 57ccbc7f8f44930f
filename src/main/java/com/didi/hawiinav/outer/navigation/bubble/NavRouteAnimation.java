/*
 * Moves a map marker along a route towards the point a navigation attach result reports, animating
 * position and rotation together. startAnimation compares the result's pre-point index with the
 * index it last bound to: when the marker has advanced past route points it chains one
 * sub-animation per route segment, otherwise it animates straight from the marker's current spot
 * to the attached point. Every frame moves the marker and reports the position and segment index
 * to the OnAnimationFrame listener. lastBindIndex is the state carried between calls, and
 * updateRoute resets it to -1 when the route's source tag changes, forcing the straight path next
 * time.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.location.Location;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.navigation.AngleEvaluator;
import com.didi.hawiinav.outer.navigation.LatLngEvaluator;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.List;

public class NavRouteAnimation {

    public static final String TAG = "NavRouteAnimation";

    public final Marker marker;
    public final OnAnimationFrame frameListener;
    /**
     * -1 means no bound index, which sends the next start down the single-animation path.
     */
    public int lastBindIndex;
    /**
     * Replaced on every start; cancelAnimation stops whichever set is current and leaves
     * lastBindIndex as it is.
     */
    public AnimatorSet animatorSet;
    public Route route;

    public NavRouteAnimation(Marker marker, int lastBindIndex, OnAnimationFrame frameListener) {
        this.marker = marker;
        this.frameListener = frameListener;
        this.lastBindIndex = lastBindIndex;
    }


    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public interface OnAnimationFrame {
        void onFrame(LatLng latLng, int position);
    }

    /**
     * Treats coordinates within 0.00001 degrees as equal; for latitude that is roughly a metre.
     */
    public final boolean isNear(double p1, double p2) {
        return Math.abs(p1 - p2) < 0.00001;
    }

    /**
     * durationSeconds is the total time, whether for one animation or for a chain of segments.
     */
    public void startAnimation(NavigationAttachResult result, Route route, int durationSeconds) {
        if (route == null) {
            return;
        }
        // Must run before lastBindIndex is read, since a new source tag resets it to -1.
        updateRoute(route);

        // Only a running set is cancelled; a finished one is just replaced.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        int currentIndex = result.prePointIndex;
        final LatLng startPoint = marker.getPosition();
        float startAngle = marker.getRotateAngle();
        final LatLng endPoint = result.attachedPoint;
        float endAngle = result.direction;
        HWLog.j(TAG, "startPoint=" + startPoint + ",angle=" + startAngle + ", endPoint=" + endPoint + ",endAngle=" + endAngle + ", index=" + currentIndex);
        HWLog.j(TAG, "sctxAnimator, current = " + currentIndex + "，lastBindIndex=" + lastBindIndex);
        // The chained path needs a known earlier index strictly below the current one; an equal or
        // smaller current index falls to the straight path.
        if (lastBindIndex != -1 && lastBindIndex < currentIndex) {

            List<LatLng> points = route.viaPoints;
            List<Animator> animators = new ArrayList<>();
            for (int index = lastBindIndex; index <= currentIndex; index++) {
                // Running past the route's points returns without starting anything, so
                // lastBindIndex is not updated and the new animatorSet stays empty.
                if (index > points.size() - 1) {
                    return;
                }
                LatLng iStart = points.get(index);
                // The first segment starts where the marker is now, not at the route point, so the
                // motion continues without a jump.
                if (index == lastBindIndex) {
                    iStart = startPoint;
                }
                // Route point index + 1 is read when it exists; past the last route point the
                // attached point is used instead.
                LatLng iEnd = index + 1 < points.size() ? points.get(index + 1) : endPoint;
                float[] results = new float[2];
                Location.distanceBetween(iStart.latitude, iStart.longitude, iEnd.latitude, iEnd.longitude, results);
                float sA = startAngle;
                // results[1] from Location.distanceBetween is the initial bearing from iStart to
                // iEnd in degrees, used as this segment's end heading.
                float eA = results[1];

                // The last segment ends at the result's attached point and direction instead of a
                // route vertex.
                if (index == currentIndex) {
                    eA = endAngle;
                    iEnd = endPoint;
                }

                float duration = durationSeconds;

                if (!(currentIndex == lastBindIndex)) {
                    duration *= 1;
                    // The total duration is split evenly across segments: 6 s over indices 4..7
                    // gives 1.5 s each, so the whole takes durationSeconds.
                    duration /= (currentIndex - lastBindIndex + 1);
                }
                // Only a negative durationSeconds reaches this, and it becomes one second.
                if (duration < 0) {
                    duration = 1;
                }
                HWLog.j("sctxAnimator", "index=" + index + "iStart=" + iStart + ",iEnd=" + iEnd + ",sA=" + sA + ",eA=" + eA);
                // Skips segments that do not move: identical points, or points within isNear of
                // each other when the end angle is exactly 0. A skipped segment leaves startAngle
                // unchanged, so the next kept segment turns from the last kept heading.
                if (!iStart.equals(iEnd) && !(isNear(iStart.latitude, iEnd.latitude) && isNear(iStart.longitude, iEnd.longitude) && eA == 0)) {
                    PropertyValuesHolder positionHolder = PropertyValuesHolder.ofObject("position", new LatLngEvaluator()
                            , iStart,
                            iEnd);
                    PropertyValuesHolder angleHolder = PropertyValuesHolder.ofObject("angle", AngleEvaluator.INSTANCE, sA, eA);
                    ValueAnimator animator = new ValueAnimator();
                    animator.setValues(angleHolder, positionHolder);
                    animator.setDuration((long) (duration * 1000));
                    // Copy of the loop index so each listener reports the segment it belongs to.
                    final int currentIndex2 = index;
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // "position" and "angle" are only keys for reading values back; the
                            // animator has no target object.
                            LatLng value = (LatLng) animation.getAnimatedValue("position");
                            float angle = (float) animation.getAnimatedValue("angle");
                            marker.setPosition(value);
                            marker.setRotateAngle(angle);
                            frameListener.onFrame(value, currentIndex2);
                        }
                    });
                    animators.add(animator);
                    startAngle = eA;
                } else {
                    HWLog.j("sctxAnimator", "filter it currentIndex=" + index);
                }

            }
            // If every segment was filtered, the list is empty and the set starts with nothing to
            // play.
            animatorSet.playSequentially(animators);
        } else {
            PropertyValuesHolder positionHolder = PropertyValuesHolder.ofObject("position", new LatLngEvaluator(), startPoint, endPoint);
            PropertyValuesHolder angleHolder = PropertyValuesHolder.ofObject("angle", AngleEvaluator.INSTANCE, startAngle, endAngle);
            ValueAnimator animator = new ValueAnimator();
            animator.setValues(angleHolder, positionHolder);
            animator.setDuration(durationSeconds * 1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LatLng value = (LatLng) animation.getAnimatedValue("position");
                    float angle = (float) animation.getAnimatedValue("angle");
                    marker.setPosition(value);
                    marker.setRotateAngle(angle);
                    frameListener.onFrame(value, currentIndex);
                }
            });
            animatorSet.playSequentially(animator);
        }
        animatorSet.start();
        // Recorded so the next call chains on from this index.
        lastBindIndex = currentIndex;
    }

    /**
     * The first route is adopted without touching lastBindIndex. A route with a different source
     * tag replaces it and clears the bound index; one with the same tag leaves the stored route in
     * place, while startAnimation reads points from its own argument.
     */
    public final void updateRoute(Route route) {
        if (this.route == null) {
            this.route = route;
            return;
        }
        if (!this.route.getSourceTag().equals(route.getSourceTag())) {
            this.route = route;
            lastBindIndex = -1;
        }
    }
}
