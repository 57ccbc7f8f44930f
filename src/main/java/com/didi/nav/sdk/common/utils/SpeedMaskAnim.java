/*
 * Pulses a translucent full-window colour overlay on an activity. showMask places one overlay view
 * on top of the decor view and fades it in. From then on, each animation's end callback posts the
 * next step to a main-thread handler, so the mask fades in, holds, fades out, waits and repeats.
 * The cycle restarts when showMask is called again and stops when destroy is called. The handler
 * holds the instance only weakly, and both fades share one animation field, so only the latest
 * animation keeps a listener.
 */
package com.didi.nav.sdk.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.didi.nav.sdk.common.R;

import java.lang.ref.WeakReference;

public class SpeedMaskAnim {

    /**
     * Peak alpha of the overlay: fade-in runs from 0 to this value, and fade-out runs from it back
     * to 0.
     */
    public static final float MASK_ALPHA = 0.22f;

    public Activity activity;

    public View maskView;

    /**
     * The animation currently on maskView, replaced on every fade so that only its listener can
     * schedule the next step.
     */
    public Animation animation;

    public SpeedMaskAnim(Activity activity) {
        this.activity = activity;
        mHandler = new MyHandler(this, Looper.getMainLooper());
    }

    public Handler mHandler;

    /**
     * Dispatches show and hide messages on the main looper. The weak reference lets the
     * SpeedMaskAnim be collected while messages are still queued, and such messages are then
     * dropped by the null check.
     */
    public static class MyHandler extends Handler {

        public WeakReference<SpeedMaskAnim> animRef;

        public static final int MSG_SHOW = 1, MSG_HIDE = 2;

        public MyHandler(SpeedMaskAnim anim, Looper l) {
            super(l);
            animRef = new WeakReference<>(anim);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SpeedMaskAnim anim = animRef.get();
            if (anim == null) {
                return;
            }
            switch (msg.what) {
            case MSG_SHOW:
                handleShowMessage(anim);
                break;
            case MSG_HIDE:
                handleHideMessage(anim);
                break;
            default:
                break;
            }
        }
    }

    public static void handleShowMessage(SpeedMaskAnim anim) {
        anim.startFadeIn();
    }

    public static void handleHideMessage(SpeedMaskAnim anim) {
        anim.startFadeOut();
    }

    public final Animation createFadeInAnimation() {
        Animation animation = new AlphaAnimation(0f, MASK_ALPHA);
        animation.setDuration(200);
        // Fill-after keeps the mask at 0.22 once the 200 ms fade ends; without it the view would
        // return to its normal full alpha and show the colour opaque.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // mHandler is null after destroy, so a late end callback cannot restart the cycle.
                if (mHandler != null) {
                    // One full cycle is a 200 ms fade-in, a 1000 ms hold, a 200 ms fade-out and a
                    // 2000 ms pause, so a new fade-in starts about 3400 ms after the previous one.
                    mHandler.sendEmptyMessageDelayed(MyHandler.MSG_HIDE, 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }


    public final Animation createFadeOutAnimation() {
        Animation animation;
        animation = new AlphaAnimation(MASK_ALPHA, 0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mHandler != null) {
                    int delayTimes = 2000;
                    mHandler.sendEmptyMessageDelayed(MyHandler.MSG_SHOW, delayTimes);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    private static final int MASK_VIEW_ID = R.id.nav_speed_maskview_id;

    /**
     * Reuses any view with MASK_VIEW_ID already in the window, so repeated calls share one
     * overlay. A new view is added last to the decor view, so it draws over the other content, and
     * MATCH_PARENT makes it cover the whole window.
     */
    public final View findOrCreateMaskView() {
        ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView();
        View v = vg.findViewById(MASK_VIEW_ID);
        if (v == null) {
            v = new View(activity);
            v.setId(MASK_VIEW_ID);
            FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            vg.addView(v, l);
        }
        return v;
    }

    /**
     * startFadeIn and startFadeOut do nothing until maskView is set here. Removing pending
     * messages first restarts the cycle from a fade-in, instead of letting a previously queued
     * step cut in.
     */
    public void showMask(int color) {
        if (maskView == null) {
            maskView = findOrCreateMaskView();
        }
        maskView.setBackgroundColor(color);
        if (mHandler != null) {
            mHandler.removeMessages(MyHandler.MSG_SHOW);
            mHandler.removeMessages(MyHandler.MSG_HIDE);
        }
        startFadeIn();
    }

    public final void startFadeIn() {
        if (maskView != null) {
            if (animation != null) {
                // The listener is detached before cancelling so the old animation's end callback
                // cannot post a second message and start a parallel cycle.
                animation.setAnimationListener(null);
                animation.cancel();
                animation = null;
            }
            animation = createFadeInAnimation();
            maskView.startAnimation(animation);
        }
    }

    public final void startFadeOut() {
        if (maskView != null) {
            if (animation != null) {
                animation.setAnimationListener(null);
                animation.cancel();
                animation = null;
            }
            animation = createFadeOutAnimation();
            maskView.startAnimation(animation);
        }
    }

    public void destroy() {
        removeMask(activity);
        // The handler is cleared before the animation is cancelled, so any end callback triggered
        // by the cancel finds mHandler null and posts nothing.
        if (mHandler != null) {
            mHandler.removeMessages(MyHandler.MSG_SHOW);
            mHandler.removeMessages(MyHandler.MSG_HIDE);
            mHandler = null;
        }
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        maskView = null;
        activity = null;
    }

    /**
     * Static, so the overlay can be removed by its id without an instance. It returns quietly for
     * a null activity or one without a window.
     */
    public static void removeMask(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        View v = rootView.findViewById(MASK_VIEW_ID);
        if (v != null) {
            v.clearAnimation();
            rootView.removeView(v);
        }
    }
}
