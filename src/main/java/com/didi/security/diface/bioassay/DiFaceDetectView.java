/*
 * Drives the face-capture screen. bind looks up each child view from the layout that getLayout
 * names, routes close, agreement and voice clicks to the listener, and lines the wireframe image
 * up with the RoundMask arc top. Prompt text goes to the mask's hint and to titleView until
 * enableTipMode switches it, one way, to tipView. Progress reaches the mask either at once through
 * updateProgress or through a 300 ms animator in animateProgress. Both share progressAnimator, so
 * a backward move can stop a running animation. Icons and the warning drawable are picked from the
 * style value in OneSdkManager's params.
 */
package com.didi.security.diface.bioassay;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diface.R;
import com.didi.security.diface.RoundMask;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class DiFaceDetectView extends BaseDetectView implements View.OnClickListener {
    public ImageView wireframeView;
    public RoundMask mask;

    public TextView titleView;
    public TextView warnView;
    public TextView tipView;
    public TextView downtimeTipView;
    public TextView voiceView;
    public TextView agreementView;
    public LinearLayout actionTipsLayout;

    public GLSurfaceView surfaceView;

    public TextView uploadTipView;

    public RelativeLayout rootLayout;
    public ImageView leftButton;

    /**
     * Set to true only by enableTipMode and never cleared here. While it is true, prompt and title
     * text go to tipView instead of the mask hint and titleView.
     */
    public boolean tipMode = false;

    public int state = 0;

    /**
     * Assigned only in animateProgress. It stays referenced after it ends, so the later cancel
     * calls may hit a finished animator.
     */
    public ValueAnimator progressAnimator = null;

    public RoundMask getMask() {
        return mask;
    }

    @Override
    public boolean isIdle() {
        // Always reports idle, because this view keeps no busy state of its own.
        return true;
    }

    public View getMaskView() {
        return mask;
    }

    @Override
    public int getSurfaceWidth() {
        // A measured size is 0 until the GLSurfaceView has been through a measure pass, so callers
        // must wait for layout.
        return surfaceView.getMeasuredWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceView.getMeasuredHeight();
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public int getLayout() {
        return R.layout.onesdk_face_detect_layout;
    }

    @Override
    public void bind(FragmentActivity fragmentActivity, IDetectViewListener iDetectViewListener) {
        super.bind(fragmentActivity, iDetectViewListener);
        SystemUtils.setScreenBrightness(fragmentActivity, 255);
        rootLayout = (RelativeLayout) findView(R.id.rootView);
        // Sets an opaque white background in code, which overrides whatever the layout sets on
        // rootView.
        rootLayout.setBackgroundColor(0xFFFFFFFF);
        surfaceView = (GLSurfaceView) findView(R.id.onesdk_face_gsv);
        mask = (RoundMask) findView(R.id.onesdk_face_mask_view);
        agreementView = (TextView) findView(R.id.onesdk_face_agreement_tv);
        agreementView.setOnClickListener(this);
        tipView = (TextView) findView(R.id.detect_tip);
        titleView = (TextView) findView(R.id.onesdk_face_title);
        warnView = (TextView) findView(R.id.onesdk_face_warn);
        downtimeTipView = (TextView) findView(R.id.onesdk_face_downtime_tip);
        voiceView = (TextView) findView(R.id.onesdk_face_voice);
        voiceView.setOnClickListener(this);
        actionTipsLayout = (LinearLayout) findView(R.id.onesdk_face_action_tips);
        uploadTipView = (TextView) findView(R.id.onesdk_face_upload_tip);
        leftButton = (ImageView) findView(R.id.onesdk_face_left_btn);
        leftButton.setOnClickListener(this);
        wireframeView = (ImageView) findView(R.id.onesdk_face_wireframe);
        // The offset depends on the mask's current arc top, so it is recomputed after every
        // mask.reset().
        wireframeView.setTranslationY(mask.getArcTop());

    }

    @Override
    public void setTipText(String message) {
        if (tipMode) {
            this.tipView.setText(message);
        } else {
            if (TextUtils.isEmpty(message)) {
                message = OneSdkManager.getLocalizedString(R.string.safety_face_error_not_centered);
            }
            this.mask.setHintMessage(message);
        }
    }

    /**
     * In tip mode the title is dropped and only positionTip is shown, in tipView.
     */
    public void showTip(String title, String positionTip) {
        if (tipMode) {
            this.tipView.setText(positionTip);
        } else {
            this.titleView.setText(title);
            this.mask.setHintMessage(positionTip);
        }
    }

    @Override
    public void setVolumeOn(boolean isVolumeOn) {
        if (isVolumeOn) {
            int style = OneSdkManager.getParamOrNull().style;
            if (style == 1) {
                voiceView.setBackgroundResource(R.drawable.onesdk_bio_voice_on_hxz);
            } else if (style == 2) {
                voiceView.setBackgroundResource(R.drawable.onesdk_bio_voice_on_pink);
            } else if (style == 3) {
                voiceView.setBackgroundResource(R.drawable.onesdk_bio_voice_on_blue);
            } else {
                voiceView.setBackgroundResource(R.drawable.onesdk_bio_voice_on);
            }
        } else {
            voiceView.setBackgroundResource(R.drawable.onesdk_bio_voice_off);
            SystemUtils.setVolume(activity, 0);
        }
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public View getRootView() {
        return rootLayout;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.onesdk_face_left_btn) {
            listener.onCloseClick();
        } else if (viewId == R.id.onesdk_face_agreement_tv) {
            listener.onShootRequireClick();
        } else if (viewId == R.id.onesdk_face_voice) {
            listener.onVolumeClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mask.reset();
        if (null != wireframeView) {
            wireframeView.setTranslationY(mask.getArcTop());
        }
    }

    /**
     * The parameter shadows the state field, which is left unchanged. States 2 and 4 show the
     * upload tip, and no state hides it again here. The downtime tip is hidden for every state.
     */
    public void onStateChanged(int state) {
        if (this.mask != null) {
            this.mask.clearState();
        }
        if (state == 2
                || state == 4) {
            this.uploadTipView.setVisibility(View.VISIBLE);
        }
        if (this.downtimeTipView != null) {
            this.downtimeTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The downtime tip is hidden only when a mask exists, so both stay untouched before bind.
     */
    public void resetMaskState() {
        if (this.mask != null) {
            this.mask.hideProgress();
            if (this.downtimeTipView != null) {
                this.downtimeTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void enableTipMode() {
        this.tipView.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.GONE);
        tipMode = true;
    }

    public void setWarnMessage(String message) {
        warnView.setText(message);
    }

    public void hideActionTips() {
        actionTipsLayout.setVisibility(View.GONE);
        voiceView.setVisibility(View.INVISIBLE);
    }

    public void showActionTips() {
        actionTipsLayout.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.VISIBLE);
    }

    public void setTipMessage(String title) {
        if (tipMode) {
            tipView.setText(title);
        } else {
            titleView.setText(title);
        }
    }

    public void setMaskProgress(int progress) {
        mask.setProgress(progress);
    }

    public void resetWireframe() {
        this.mask.reset();
        if (null != this.wireframeView) {
            this.wireframeView.setTranslationY(this.mask.getArcTop());
        }
    }

    /**
     * A value of 0 or below hides the countdown. For example, 3 shows the text "3".
     */
    public void showDowntime(int downtime) {
        if (downtime <= 0) {
            downtimeTipView.setVisibility(View.INVISIBLE);
        } else {
            downtimeTipView.setVisibility(View.VISIBLE);
            downtimeTipView.setText(String.valueOf(downtime));
        }
    }

    /**
     * If the new total would move the mask backwards, a running animator is cancelled first.
     * Otherwise its later frames would overwrite the lower value set here.
     */
    public void updateProgress(int progress, int progressNext) {
        if (progressNext < mask.getProgress()) {
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
        }
        mask.setProgressWithTotal(progress, progressNext);
    }

    /**
     * Turns progress and progressNext into a percentage. For example, 3 of 4 gives 75, and 2 of 3
     * truncates to 66. Any progress at or above progressNext gives 100.
     */
    public void animateProgress(int progress, int progressNext) {
        if (mask != null) {
            int itemProgressNext; //动画的结束
            if (progress >= progressNext) {
                itemProgressNext = 100;
            } else {
                itemProgressNext = (int) (progress * 1F / progressNext * 100);
            }
            int itemProgress = mask.getProgress(); //动画的开始
            if (itemProgressNext < itemProgress) { //当动画的结束小于开始时，取消动画。
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                // When moving backwards, the mask jumps straight to the lower value with no
                // animation.
                mask.setProgress(itemProgressNext);
                return;
            }
            // Each call cancels the previous animator before replacing progressAnimator, so only
            // one animator writes the mask progress at a time.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            // Animates from the mask's current progress, not from the last target, so an
            // interrupted animation resumes from wherever it stopped.
            progressAnimator = ValueAnimator.ofInt(mask.getProgress(), itemProgressNext).setDuration(300);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // ValueAnimator.ofInt yields Integer values, which are unboxed here.
                    int val = (int) valueAnimator.getAnimatedValue();
                    mask.setProgress(val);
                }
            });
            progressAnimator.start();
        }
    }

    public void loadWireframeImage(String wireframeImageUrl) {
        // A null or empty URL leaves the wireframe image and its visibility as they were.
        if (!TextUtils.isEmpty(wireframeImageUrl)) {
            DiSafetyImageLoader.with(activity).load(wireframeImageUrl).into(wireframeView);
            wireframeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // When themeColor cannot be parsed, ViewColorUtils falls back to the given default colour
        // for both texts.
        uploadTipView.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xFFFF7E33));
        warnView.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xFFFF7E33));

        int style = OneSdkManager.getParamOrNull().style;
        Drawable mDrawableLeft1;
        if (style == 1) {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_hxz);
        } else if (style == 2) {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_pink);
        } else if (style == 3) {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_blue);
        } else {
            mDrawableLeft1 = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        mDrawableLeft1.setBounds(0, 0, mDrawableLeft1.getMinimumWidth(), mDrawableLeft1.getMinimumHeight());
        warnView.setCompoundDrawables(mDrawableLeft1, null, null, null);
    }
}
