/*
 * Describes one property animation for a map Marker, set up field by field from script and run on
 * an Android ObjectAnimator. start gets a list of PropertyValuesHolder from HummerAnimationUtils.m
 * using animType, value and from. It targets a new MarkerAnimationWrapper, so the animator's
 * property setters reach the marker. It then applies duration, repeat count and mode, delay and
 * easing. Starting again cancels the animator this instance holds. stopAnimation releases both
 * callbacks, so they must be registered again before the next run if they are still wanted.
 */
package com.didi.hummerx.internal.didimap.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.text.TextUtils;

import com.didi.common.map.model.Marker;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.component.anim.HummerAnimationUtils;

import java.io.Serializable;
import java.util.List;

@Component("HMXIMarkerAnimation")
public class HMXIMarkerAnimation implements Serializable {

    // 动画类型
    /*
        float2: alpha（透明度）、translationX 和 translationY（画布偏移）、scaleX 和 scaleY（画布缩放）、rotation（旋转度数）
     */
    protected transient String animType;

    /**
     * Holds whatever the invoker stored, either a parsed JSON object or array or a plain value,
     * and is handed unchanged to m.
     */
    @JsProperty("from")
    protected transient Object from;
    @JsProperty("value")
    protected transient Object value;

    @JsProperty("easing")
    protected transient String easing;
    @JsProperty("duration")
    protected transient float duration;

    /**
     * Holds one animator per instance. It is replaced on each start and cleared by stop only if it
     * was running.
     */
    protected transient Animator animator;
    protected transient JSCallback animStartCallback;
    protected transient JSCallback animEndCallback;


    public HMXIMarkerAnimation(String type) {
        this.animType = type;
    }

    /**
     * Returns the pooled object only when the context is present, worldId is positive and the
     * entry really is an HMXIMarkerAnimation. Otherwise it returns null, for example for id 0 or
     * an id that points at another component.
     */
    public static HMXIMarkerAnimation valueOf(HummerContext context, long worldId) {
        if (context != null) {
            if (worldId > 0) {
                Object object = context.getObjectPool().get(worldId);
                if (object instanceof HMXIMarkerAnimation) {
                    return (HMXIMarkerAnimation) object;
                }
            }
        }
        return null;
    }

    public void startAnimation(final Marker target) {
        // A null marker makes this a no-op and leaves any earlier animator untouched.
        if (target == null) return;

        start(target);
    }

    public void stopAnimation() {
        stop();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @JsMethod("on")
    public void on(String type, JSCallback callback) {
        // Event names match case-insensitively, so "START" works. Any other name is ignored. A
        // second registration for the same event replaces the stored callback.
        if ("start".equalsIgnoreCase(type)) {
            this.animStartCallback = callback;
        } else if ("end".equalsIgnoreCase(type)) {
            this.animEndCallback = callback;
        }
    }

    public boolean isRotation() {
        // Accepts four spellings of a rotation type, and the match is case-sensitive.
        return "rotate".equals(animType) || "rotateZ".equals(animType) || "rotation".equals(animType) || "rotationZ".equals(animType);
    }


    private void start(Marker target) {
        List<PropertyValuesHolder> list = HummerAnimationUtils.m(this.animType, this.value, this.from);

        MarkerAnimationWrapper wrapper = new MarkerAnimationWrapper(target);

        // If the old animator is still running, Android's cancel reports its end to the shared
        // listener, so the end callback fires before the new run starts.
        if (animator != null) {
            animator.cancel();
        }

        // The wrapper is the target, so each holder's property name needs a matching setter on
        // MarkerAnimationWrapper.
        animator = ObjectAnimator.ofPropertyValuesHolder(wrapper, list.toArray(new PropertyValuesHolder[0]));

        animator.setDuration(HummerAnimationUtils.j(this.duration));

        ((ObjectAnimator) animator).setRepeatCount(toRawRepeatCount(this.repeatCount));

        ((ObjectAnimator) animator).setRepeatMode(toRawRepeatMode(this.repeatMode));

        animator.setStartDelay(HummerAnimationUtils.i(this.delay));

        animator.setInterpolator(HummerAnimationUtils.k(this.easing));

        // The listener reads the callback fields when each event fires, so callbacks registered
        // after start still run.
        animator.addListener(this.animatorListener);
        animator.start();
    }

    protected transient String repeatMode = "normal";

    /**
     * The match ignores case, so "REVERSE" gives REVERSE. Null, empty, "normal" and unknown
     * strings give RESTART, because the default label falls into the normal case.
     */
    public int toRawRepeatMode(String mode) {
        int rawMode = ValueAnimator.RESTART;
        if (!TextUtils.isEmpty(mode)) {
            switch (mode.toLowerCase()) {
                default:
                case "normal":
                    rawMode = ValueAnimator.RESTART;
                    break;

                case "reverse":
                    rawMode = ValueAnimator.REVERSE;
                    break;
            }
        }
        return rawMode;
    }

    @JsProperty("repeatCount")
    protected transient int repeatCount;

    /**
     * Turns a total play count into Android's count of extra repeats. A negative count becomes -1
     * (infinite), 3 becomes 2, and both 0 and 1 become 0, which plays once.
     */
    public int toRawRepeatCount(int count) {
        if (count < 0) {
            count = -1;
        } else if (count > 1) {
            count -= 1;
        } else {
            count = 0;
        }
        return count;
    }


    protected transient float delay;

    /**
     * Cancels only a running animator and drops it. Both callbacks are released either way, and
     * the fields are cleared.
     */
    private void stop() {
        if (isRunning()) {
            // cancel fires onAnimationEnd synchronously, so the end callback still runs on stop
            // before it is released below.
            animator.cancel();
            // A finished animator is not running, so it stays referenced here until the next start
            // replaces it.
            animator = null;
        }
        if (animStartCallback != null) {
            animStartCallback.release();
            animStartCallback = null;
        }
        if (animEndCallback != null) {
            animEndCallback.release();
            animEndCallback = null;
        }
    }

    /**
     * Forwards the animator's start and end to the script callbacks, and end also fires after a
     * cancel. A repeating animation reports start and end once for the whole run, not once per
     * repeat.
     */
    protected AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (animStartCallback != null) {
                animStartCallback.call();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (animEndCallback != null) {
                animEndCallback.call();
            }
        }
    };
}
