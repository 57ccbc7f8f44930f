/*
 * Drives the shield's animations from one integer bitmask and starts or stops the view behind each
 * bit. Bits 1, 2 and 4 (scan line, ripple, audio record) form a cyclic group that is always
 * stopped and restarted together. Bit 8 drives the video record animation, which restarts only
 * when that bit newly appears. Exact values 16 and 32 are alert modes that stop every other
 * animation. The ripple view is found at construction, while the other animation objects are
 * created or inflated on first use.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.view.View;
import android.view.ViewStub;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.business.SafetyGuardViewProxy;

/**
 * 用于管理安全卫士动画的效果，主要有：
 * 1. ScanAnimation 扫描线
 * 2. RippleAnimation 水波纹
 * 3. AudioRecordAnimation 音频显示线
 * 以及报警类动画：
 * 4. AudioAnimation 音频报警
 * 5. VideoAnimation 视频报警
 */

public class AnimationHolder {

    private View mRoot;
    private SafetyGuardViewProxy mViewProxy;

    private ScanAnimation mScanAnimation;
    private RippleBackground mRippleAnimation;
    private SoundWaveView mAudioRecordAnimation;
    private VideoCameraAnimation mVideoCameraAnimation;

    /**
     * Bitmask of the currently requested animations, replaced whole on each update.
     */
    private int mCurAnimation = 0;

    public AnimationHolder(View root, SafetyGuardViewProxy proxy) {
        mRoot = root;
        mViewProxy = proxy;
        mRippleAnimation = root.findViewById(R.id.sg_oc_safety_guard_view_anim);
    }

    public void setAnimationType(int type) {
        this.mCurAnimation = type;
    }

    public void updateBg(String color) {
        // The shield icon and the ripple take the same colour string, so the two stay in step.
        mViewProxy.getShieldIcon().updateShieldIcon(mRoot, color);
        mRippleAnimation.setRippleColor(color);
    }

    /**
     * Alerts clear everything and show only the alert. Any other non-negative id removes alerts
     * and restarts the cyclic group. For example, with the current mask at 9 an id of 9 leaves the
     * video animation running, while a current mask of 1 makes id 9 restart it.
     */
    public void updateAnimation(int id) {
        //id 小于0表示当次请求不能更新动画效果，直接忽略
        if (isAlert(id)) {
            stopCyclicAnimators();
            stopAcyclicAnimators();
            setAnimationType(id);
            displayAlert(id);
        } else if (id >= 0) {
            resetAlert();
            if (includeAcyclicAnimator(id)) {
                setAnimationType(id);
                startCyclicAnimators();
            } else {
                setAnimationType(id);
                startCyclicAnimators();
                startAcyclicAnimators();
            }
        }
    }

    /**
     * True only when both the new id and the current mask contain bit 8. For example, id 9 with
     * mCurAnimation 8 gives 8 & 8 = 8, so the result is true.
     */
    private boolean includeAcyclicAnimator(int id) {
        // 8: video record
        int type = id & 8;
        int targetType = mCurAnimation & type;
        return targetType == 8;
    }

    /**
     * Stopping first means a mask without bit 8 turns the video animation off.
     */
    private void startAcyclicAnimators() {
        stopVideoRecordAnimator();
        // Video Record Animation
        if ((mCurAnimation & 8) == 8) {
            startVideoRecordAnimator();
        }
    }

    private void stopAcyclicAnimators() {
        stopVideoRecordAnimator();
    }

    /**
     * 因为animation默认是循环动画，所以，多个动画同一时刻的效果我们应该避免
     * 扫描线动画，水波纹shield动画，音频录制动画，是一次类动画，用同一特定标记控制
     * 所以在正确的时机才能开启动画，否则应该关掉
     */
     public void startCyclicAnimators() {
         // Everything is stopped first, so a bit cleared in the new mask turns its animation off.
         stopCyclicAnimators();
        // Scan Line Animation
        if ((mCurAnimation & 1) == 1) {
            startScanAnimator();
        }

        // Ripple Circle Animation
        if ((mCurAnimation & 2) == 2) {
            startRippleAnimator();
        }

        // Audio Record Animation
        if ((mCurAnimation & 4) == 4) {
            startAudioRecordAnimator();
        }
    }

    public void stopCyclicAnimators() {
        // stop scan line animation
        stopScanAnimator();

        // stop ripple animation
        stopRippleAnimator();

        // stop record audio animation
        stopAudioRecordAnimator();
    }

    /**
     * Values other than exactly 16 or 32 never reach here, because isAlert filters them out.
     */
    private void displayAlert(int mode) {
        // One VideoCameraAnimation instance serves both the alerts and the video record animation.
        if (mVideoCameraAnimation == null) {
            mVideoCameraAnimation = new VideoCameraAnimation(mRoot);
        }
        // 32: video record alert, 16: audio record alert
        if (32 == mode) {
            mVideoCameraAnimation.displayVideoAlert();
        } else if (16 == mode) {
            mVideoCameraAnimation.displayAudioAlert();
        }
    }

    private void resetAlert() {
        if (mVideoCameraAnimation != null) {
            mVideoCameraAnimation.removeVideoAlert();
            mVideoCameraAnimation.removeAudioAlert();
        }
    }

    // Ripple Circle Animation
    private void startRippleAnimator() {
        // The shield padding is widened before the ripple starts so the ring has room to draw.
        mViewProxy.setRippleAnimationPadding(true);
        mRippleAnimation.startRippleAnimation();
    }

    private void stopRippleAnimator() {
        mViewProxy.setRippleAnimationPadding(false);
        mRippleAnimation.stopRippleAnimation();
    }

    // Scan Line Animation
    private void startScanAnimator() {
        if (mScanAnimation == null) {
            mScanAnimation = new ScanAnimation(mRoot);
        }
        mScanAnimation.startScanAnimator();
    }

    private void stopScanAnimator() {
        if (mScanAnimation != null) {
            mScanAnimation.stopScanAnimator();
        }
    }

    // Audio Record Animation
    private void startAudioRecordAnimator() {
        if (mAudioRecordAnimation == null) {
            // A ViewStub can be inflated only once, so the null check on mAudioRecordAnimation
            // keeps this from running again.
            ViewStub soundViewStub = mRoot.findViewById(R.id.sg_base_sound_view_stub);
            soundViewStub.inflate();
            mAudioRecordAnimation = (SoundWaveView) mRoot
                    .findViewById(R.id.sg_oc_safety_guard_sound);
        }
        mAudioRecordAnimation.setVisibility(View.VISIBLE);
    }

    private void stopAudioRecordAnimator() {
        if (mAudioRecordAnimation != null) {
            // The audio view is only hidden, so a later start just makes it visible again.
            mAudioRecordAnimation.setVisibility(View.GONE);
        }
    }

    // Video Record Animation
    private void startVideoRecordAnimator() {
        if (mVideoCameraAnimation == null) {
            mVideoCameraAnimation = new VideoCameraAnimation(mRoot);
        }
        mVideoCameraAnimation.startAnimator();
    }

    private void stopVideoRecordAnimator() {
        if (mVideoCameraAnimation != null) {
            mVideoCameraAnimation.stopAnimator();
        }
    }

    /**
     * Only these exact values count as alerts. A combined value such as 48 is treated as an
     * ordinary mask.
     */
    private boolean isAlert(int id) {
        return id == 32
                || id == 16;
    }
}
