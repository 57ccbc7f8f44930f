/*
 * Singleton that manages a system overlay window for an incoming call, built around one
 * RealTimeCallIngView. show sets up the window parameters, creates the view, makes it draggable,
 * adds it and reports the outcome through RTCStateCallback. release tears all of this down.
 * windowManager, layoutParams and callView are shared state: show refuses to run while either
 * windowManager or callView is set, and every layout helper does nothing once release has cleared
 * windowManager or layoutParams. Dragging and the snap-to-edge animation write layoutParams.x and
 * y directly and push them with updateLayout.
 */
package com.didi.hummerx2.internal.drtc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didi.hummer.HummerSDK;
import com.didi.hummerx.internal.drtc.R;
import com.didi.hummerx2.internal.drtc.view.OnAnswerClickListener;
import com.didi.hummerx2.internal.drtc.view.RealTimeCallIngView;
import com.didi.hummerx2.internal.drtc.view.RealTimeCallParams;
import com.didi.sdk.util.WindowUtil;

/**
 * 描述：来电悬浮窗实现类，封装了RealTimeCallIngView的操作
 */
public class DRTCFloatManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RINGING = 1;
    public static final int STATE_CONNECTED = 2;

    public final int unsetValue = -1;
    /**
     * Set in the constructor: 130dp for fullHeight and 20dp for topOffset, both converted from
     * HummerSDK.b. A Handler on the main looper lets release clear any pending posts.
     */
    public final int fullHeight;
    //窗口顶部偏移量
    public final int topOffset;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Handler handler;

    public RealTimeCallIngView callView;
    public int statusBarHeight;
    public boolean showing;

    public static class SingletonInstance {
        public static final DRTCFloatManager INSTANCE = new DRTCFloatManager();

        public static DRTCFloatManager getInstance() {
            return INSTANCE;
        }
    }

    public static DRTCFloatManager getInstance() {
        return SingletonInstance.getInstance();
    }

    private DRTCFloatManager() {
        fullHeight = (int)WindowUtil
                .dip2px(HummerSDK.b, 130);
        topOffset = (int) WindowUtil.dip2px(HummerSDK.b, 20);
        handler = new Handler(Looper.getMainLooper());
        callView = null;
    }

    public void release() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        try {
            if (null != windowManager && null != callView) {
                callView.stopAnimation();
                windowManager.removeViewImmediate(callView);
                callView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The fields are reset even when removal throws, so a later show call is not blocked by
        // its own guard.
        showing = false;
        callView = null;
        windowManager = null;
        layoutParams = null;
    }

    public ViewGroup getVideoContainer() {
        if (null != callView) {
            return callView.getCallOnVideo();
        }
        return null;
    }

    public ViewGroup getMainVideoContainer() {
        if (null != callView) {
            return callView.getCallOnVideoMain();
        }
        return null;
    }

    public boolean isShowing() {
        return showing;
    }

    public void resetView() {
        if (null != callView) {
            callView.hideCallOnSubtitle();
        }
    }


    public final void initWindow(Context context) {

        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // API levels above N_MR1 must use TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // levels use TYPE_PHONE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // 设置图片格式，效果为背景透明
        layoutParams.format = PixelFormat.RGBA_8888;
        // 调整悬浮窗显示的停靠位置为左侧置顶
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // show later replaces this 130dp height with WRAP_CONTENT before adding the view.
        layoutParams.height = fullHeight;
        layoutParams.y = topOffset;
        layoutParams.windowAnimations = R.style.windowTopInAnimation;
    }


    public final void setDraggable(View target, Context context) {

        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //设置拖拽
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }

        target.setOnTouchListener(new View.OnTouchListener() {

            int downX;
            int downY;
            boolean isClick = false;
            int targetX;

            // The duration in milliseconds equals the distance in pixels, so sliding from x=300 to
            // 0 takes 300 ms. Each frame stops the animation if release has nulled layoutParams or
            // a new view has replaced this one.
            void animateToEdge(View view) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, targetX)
                        .setDuration(Math.abs(layoutParams.x - targetX));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (layoutParams == null || view != callView) {
                            animation.cancel();
                            return;
                        }
                        layoutParams.x = (Integer) animation.getAnimatedValue();
                        updateLayout(view);
                    }
                });
                valueAnimator.start();
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX and getY are relative to the view, so setting the window to the raw
                        // position minus this offset keeps the grabbed point under the finger.
                        downX = (int) motionEvent.getX();
                        downY = (int) motionEvent.getY();
                        isClick = true;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(downX - motionEvent.getX()) >= touchSlop
                                || Math.abs(downY - motionEvent.getY()) >= touchSlop) {
                            // Once the finger moves at least touchSlop from the down point on
                            // either axis, the gesture no longer counts as a click.
                            isClick = false;
                        }
                        layoutParams.x = (int) (motionEvent.getRawX() - downX);
                        // The status bar height is subtracted to turn the screen-space rawY into
                        // the window's y.
                        layoutParams.y = (int) (motionEvent.getRawY() - downY - statusBarHeight);
                        updateLayout(target);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (isClick) {
                            target.performClick();
                        }
                        // The window snaps to whichever side its centre is on. For example, with a
                        // 1080px screen, a 400px view and x=400, the centre is 600, which is at
                        // least 540, so targetX becomes 1080-400=680. If windowManager is null,
                        // targetX is 0.
                        if (windowManager != null && (layoutParams.x + target.getMeasuredWidth() / 2) >=
                                windowManager.getDefaultDisplay().getWidth() / 2) {
                            targetX = windowManager.getDefaultDisplay().getWidth()
                                    - target.getMeasuredWidth();
                        } else {
                            targetX = 0;
                        }
                        animateToEdge(target);
                        // A click returns false, and a drag returns true to consume the release.
                        return !isClick;
                }
                return false;
            }
        });

    }

    public final void setShowing(boolean showing) {
        this.showing = showing;
    }

    public final void updateLayout(View view) {
        if (layoutParams != null && windowManager != null) {
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    public final void applyMinimizedSize(View view) {
        if (layoutParams != null && windowManager != null) {
            // Sets a fixed 138x80dp size. These fields are declared lower in the class, but
            // instance initializers run before the constructor body, so they are set by the time
            // any method runs.
            layoutParams.width = minimizedWidth;
            layoutParams.height = minimizedHeight;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    public void expand() {
        if (windowManager == null || callView == null) {
            return;
        }
        // Only the width becomes WRAP_CONTENT; the height keeps whatever value it already had.
        applyWrapSize(callView);
        callView.showCallOnState();
    }

    public final int minimizedWidth = (int)WindowUtil
            .dip2px(HummerSDK.b, 138);
    public final int minimizedHeight = (int) WindowUtil
            .dip2px(HummerSDK.b, 80);

    public final void applyWrapSize(View view) {
        if (layoutParams != null && windowManager != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    public void setSpeakerOn(boolean open) {
        if (null == callView) {
            return;
        }
        // Only shows or hides the call view's subtitle; does nothing if there is no view.
        callView.setCallOnSubtitleVisible(open);
    }

    /**
     * 显示Window
     *
     * @param context 上下文
     */
    public void show(Context context,
                     RealTimeCallParams callParams,
                     OnAnswerClickListener answerClickListener,
                     RTCStateCallback stateCallback) {
        // A window already in place makes the call report STATE_IDLE and return, leaving the
        // existing window untouched.
        if (windowManager != null || callView != null) {
            if (null != stateCallback) {
                stateCallback.onStateChanged(STATE_IDLE);
            }
            return;
        }
        initWindow(context);

        callView = new RealTimeCallIngView(context);
        callView.setRealTimeCallParams(callParams);
        callView.setOnAnswerClickListener(answerClickListener);
        setDraggable(callView, context);

        boolean windowReady = false;
        try {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowManager.addView(callView, layoutParams);
            setShowing(true);
            callView.showCallIng(callParams);
            windowReady = true;
        } catch (Exception ex) {
            // If adding the view fails, the view is marked finished and everything is released.
            // The finally block then reports STATE_IDLE, or STATE_RINGING only when every step in
            // the try block succeeded.
            callView.setMIsFinished(true);
            release();
        } finally {
            if (null != stateCallback) {
                stateCallback.onStateChanged(windowReady ? STATE_RINGING : STATE_IDLE);
            }
        }
    }
}
