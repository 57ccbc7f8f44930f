/*
 * Builds Android property animators from the map SDK's Animation descriptions. createAnimator
 * dispatches on the concrete subclass to a per-type method, which reads the from/to values and
 * forwards them to an overload bound to a property name: "alpha" and "angle" animate floats,
 * "scale" animates a PointF pair, and "position" animates LatLng values. Every animator comes from
 * createObjectAnimator, which puts DEFAULT_DURATION in place of non-positive durations. setTarget
 * is never called here, so an animator needs a target before it can start. AnimationSet
 * descriptions recurse back through createAnimator for each child.
 */
package com.didi.hawaii.mapsdkv2.adapter.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PointFEvaluator;
import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.didi.hawiinav.outer.navigation.LatLngEvaluator;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.ScaleAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;

public final class GLViewAnimationFactory {

    /**
     * Milliseconds used whenever a requested duration is zero or negative.
     */
    public static final long DEFAULT_DURATION = 1500;

    /**
     * Linear interpolator used by the overloads without an interpolator argument, and by a
     * shared-interpolator set whose own interpolator is null. It is a mutable static shared by all
     * callers.
     */
    public static Interpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    @NonNull
    public static Animator createAlphaAnimator(final Animation animation) {
        // Unchecked cast, so passing any non-alpha Animation throws ClassCastException;
        // createAnimator tests the type before calling.
        AlphaAnimation alphaAnim = (AlphaAnimation) animation;
        return createAlphaAnimator(alphaAnim.getFromAlpha(), alphaAnim.getToAlpha(),
                animation.getDuration(), animation.getInterpolator());
    }

    /**
     * Turns an AnimationSet into an AnimatorSet whose children are built recursively through
     * createAnimator and added with separate play calls, so they all start together.
     */
    @NonNull
    public static Animator createAnimationSetAnimator(final Animation animation) {
        AnimationSet animSet = (AnimationSet) animation;
        long duration = animSet.getDuration();
        boolean shareInterpolator = animSet.isShareInterpolator();
        Interpolator interpolator = animSet.getInterpolator();

        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so the set's duration overrides each
        // child's own duration.
        animatorSet.setDuration(duration <= 0 ? DEFAULT_DURATION : duration);
        if (shareInterpolator) {
            animatorSet.setInterpolator(interpolator == null ? DEFAULT_INTERPOLATOR : interpolator);
        }

        Animator animator;
        for (Animation anim : animSet.getAnimationList()) {
            animator = createAnimator(anim);
            // Clears each child's own interpolator so that only the set-level interpolator chosen
            // above applies.
            if (shareInterpolator) {
                animator.setInterpolator(null);
            }
            animatorSet.play(animator);
        }
        return animatorSet;
    }

    @NonNull
    public static Animator createRotateAnimator(final Animation animation) {
        // Rotation maps onto the "angle" float property.
        RotateAnimation rotateAnim = (RotateAnimation) animation;
        return createAngleAnimator(rotateAnim.getFromAngle(), rotateAnim.getToAngle(),
                animation.getDuration(), animation.getInterpolator());
    }

    @NonNull
    public static Animator createScaleAnimator(final Animation animation) {
        ScaleAnimation scaleAnim = (ScaleAnimation) animation;
        return createScaleAnimator(scaleAnim.getFromX(), scaleAnim.getToX(),
                scaleAnim.getFromY(), scaleAnim.getToY(),
                animation.getDuration(), animation.getInterpolator());
    }

    /**
     * Picks a builder by the runtime type of animation, testing alpha, rotate, scale, translate
     * and then set, in that order. Any other type, or null, returns null.
     */
    public static Animator createAnimator(final Animation animation) {
        if (animation instanceof AlphaAnimation) {
            return createAlphaAnimator(animation);
        } else if (animation instanceof RotateAnimation) {
            return createRotateAnimator(animation);
        } else if (animation instanceof ScaleAnimation) {
            return createScaleAnimator(animation);
        } else if (animation instanceof TranslateAnimation) {
            return createTranslateAnimator(animation);
        } else if (animation instanceof AnimationSet) {
            return createAnimationSetAnimator(animation);
        }
        return null;
    }

    @NonNull
    public static Animator createTranslateAnimator(final Animation animation) {
        // Translation maps onto the "position" property and animates LatLng values, not screen
        // offsets.
        TranslateAnimation translateAnim = (TranslateAnimation) animation;
        return createPositionAnimator(translateAnim.getLatLngFrom(), translateAnim.getLatLngTo(),
                animation.getDuration(), animation.getInterpolator());
    }

    /**
     * Overloads without an interpolator argument pass DEFAULT_INTERPOLATOR.
     */
    public static Animator createAlphaAnimator(final float fromAlpha, final float toAlpha,
                                               final long duration) {
        return createPropertyAnimator("alpha", fromAlpha, toAlpha, duration, DEFAULT_INTERPOLATOR);
    }

    public static Animator createAlphaAnimator(final float fromAlpha, final float toAlpha,
                                               final long duration, final Interpolator interpolator) {
        return createPropertyAnimator("alpha", fromAlpha, toAlpha, duration, interpolator);
    }

    /**
     * The property is resolved later on the target by name; for example, "alpha" looks for a
     * setAlpha(float) setter.
     */
    public static Animator createPropertyAnimator(@NonNull final String propertyName,
                                                  final float fromFloat, final float toFloat,
                                                  final long duration, final Interpolator interpolator) {
        final ObjectAnimator animator = createObjectAnimator(propertyName, duration, interpolator);
        animator.setFloatValues(fromFloat, toFloat);
        return animator;
    }

    @NonNull
    public static ObjectAnimator createObjectAnimator(@NonNull final String propertyName,
                                                      final long duration,
                                                      final Interpolator interpolator) {
        final ObjectAnimator animator = new ObjectAnimator();
        animator.setInterpolator(interpolator);
        // For example, a duration of 0 or -1 becomes 1500 ms, while 300 stays 300.
        animator.setDuration(duration <= 0 ? DEFAULT_DURATION : duration);
        animator.setPropertyName(propertyName);
        return animator;
    }

    public static Animator createAngleAnimator(final float fromAngle, final float toAngle, final long duration) {
        return createPropertyAnimator("angle", fromAngle, toAngle, duration, DEFAULT_INTERPOLATOR);
    }

    public static Animator createAngleAnimator(final float fromAngle, final float toAngle,
                                               final long duration, final Interpolator interpolator) {
        return createPropertyAnimator("angle", fromAngle, toAngle, duration, interpolator);
    }

    public static Animator createScaleAnimator(final float fromXScale, final float toXScale,
                                               final float fromYScale, final float toYScale,
                                               final long duration) {
        return createPointFAnimator("scale", fromXScale, toXScale, fromYScale, toYScale,
                duration, DEFAULT_INTERPOLATOR);
    }

    public static Animator createScaleAnimator(final float fromXScale, final float toXScale,
                                               final float fromYScale, final float toYScale,
                                               final long duration, final Interpolator interpolator) {
        return createPointFAnimator("scale", fromXScale, toXScale, fromYScale, toYScale,
                duration, interpolator);
    }

    /**
     * Packs the x and y scales into two PointF endpoints, for example (1, 1) to (2, 0.5), which
     * PointFEvaluator interpolates per component. The target therefore needs a setter that takes a
     * PointF.
     */
    public static Animator createPointFAnimator(@NonNull final String propertyName,
                                                final float fromXScale, final float toXScale,
                                                final float fromYScale, final float toYScale,
                                                final long duration, final Interpolator interpolator) {
        final ObjectAnimator animator = createObjectAnimator(propertyName, duration, interpolator);
        animator.setObjectValues(new PointF(fromXScale, fromYScale), new PointF(toXScale, toYScale));
        animator.setEvaluator(new PointFEvaluator());
        return animator;
    }

    public static Animator createPositionAnimator(@NonNull final LatLng fromLatLng,
                                                  @NonNull final LatLng toLatLng,
                                                  final long duration) {
        return createLatLngAnimator("position", fromLatLng, toLatLng, duration, DEFAULT_INTERPOLATOR);
    }

    public static Animator createPositionAnimator(@NonNull final LatLng fromLatLng,
                                                  @NonNull final LatLng toLatLng,
                                                  final long duration,
                                                  final Interpolator interpolator) {
        return createLatLngAnimator("position", fromLatLng, toLatLng, duration, interpolator);
    }

    /**
     * ObjectAnimator has no built-in evaluator for LatLng objects, so LatLngEvaluator supplies the
     * interpolation between the two positions.
     */
    public static Animator createLatLngAnimator(@NonNull final String propertyName,
                                                @NonNull final LatLng fromLatLng,
                                                @NonNull final LatLng toLatLng,
                                                final long duration,
                                                final Interpolator interpolator) {
        final ObjectAnimator animator = createObjectAnimator(propertyName, duration, interpolator);
        animator.setObjectValues(fromLatLng, toLatLng);
        animator.setEvaluator(new LatLngEvaluator());
        return animator;
    }
}
