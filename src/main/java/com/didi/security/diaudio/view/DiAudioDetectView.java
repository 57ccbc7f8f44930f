package com.didi.security.diaudio.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.DisplayUtils;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diaudio.R;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * Detection screen with a camera preview under a circular mask and a voice card holding a
 * read-aloud countdown and a progress border. Mask and background colors switch when the face is
 * qualified.
 */
public class DiAudioDetectView extends BaseDetectView implements View.OnClickListener {

    public final int DEFAULT_THEME_COLOR = 0xFF323334;

    public ImageView backButton;

    public ConstraintLayout rootLayout;
    public AudioRoundMask maskView;
    public GLSurfaceView glView;
    public TextView tipText;

    public TextView countDownText;
    public ImageView faceOutline;

    public IOnBgChangedListener bgChangedListener;
    public String notCenteredImageUrl;
    public String qualifiedImageUrl;
    public View voiceCard;
    public AudioCardView progressView;
    public TextView voiceText;
    public TextView voiceMaskText; // 3... 2... 1...
    public TextView warnText;

    public ImageView soundWaveView;
    public View countDownIcon;
    public String soundWaveUrl;
    public GuideResponseResult.ViewColor viewColor;
    public String themeColorHex="#ffff7e33";
    public int themeColor= 0xFFFF7E33;

    public interface IOnBgChangedListener{
        void onBgColorChanged(int color);
    }

    @Override
    public int getLayout() {
        return R.layout.onesdk_audio_detect_layout;
    }

    @Override
    public View R() {
        return null;
    }

    /**
     * The measured size is 0 until glView has been through a measure pass.
     */
    @Override
    public int B() {
        return glView.getMeasuredHeight();
    }

    @Override
    public int Z() {
        return glView.getMeasuredWidth();
    }

    @Override
    public GLSurfaceView G() {
        return glView;
    }

    @Override
    public boolean I() {
        return true;
    }


    /**
     * Uses voiceText, voiceMaskText and progressView, so it must run after f0 has looked them up;
     * viewColor must not be null. An empty themeColor keeps the default orange.
     */
    @Override
    public void J(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;

        if (!TextUtils.isEmpty(viewColor.themeColor)) {
            // The raw string is kept because buildReadTip puts it into a font color attribute.
            themeColorHex = viewColor.themeColor;
            themeColor = ViewColorUtils.j(themeColorHex,0xFFFF7E33);
        }
        // Apply theme color
        voiceText.setTextColor(themeColor);

        voiceMaskText.setTextColor(themeColor);
        progressView.setProgressColor(themeColor);


    }

    @Override
    public void c0(String tip) {
        tipText.setText(TextUtils.isEmpty(tip) ? OneSdkManager.getLocalizedString(R.string.audio_face_not_centered) : tip);
    }

    @Override
    public void f0(FragmentActivity fragmentActivity, IDetectViewListener onEventListener) {
        super.f0(fragmentActivity, onEventListener);

        SystemUtils.a(fragmentActivity,255);

        rootLayout = (ConstraintLayout) e0(R.id.rootView);
        rootLayout.setBackgroundColor(Color.WHITE);
        maskView = (AudioRoundMask) e0(R.id.onesdk_audio_mask_view);
        glView = (GLSurfaceView) e0(R.id.onesdk_audio_gsv);
        tipText=(TextView) e0(R.id.onesdk_audio_detect_tip);
        faceOutline = (ImageView) e0(R.id.onesdk_audio_face_outline);
        // getArcTop is computed in AudioRoundMask's constructor, so it is already valid here
        // before layout.
        faceOutline.setTranslationY(maskView.getArcTop());

        voiceCard=e0(R.id.onesdk_audio_record_voice_card);
        warnText=(TextView) e0(R.id.onesdk_audio_record_warn);

        progressView=(AudioCardView) e0(R.id.onesdk_audio_voice_progress);
        voiceText=(TextView) e0(R.id.onesdk_audio_voice_txt);
        voiceMaskText=(TextView) e0(R.id.onesdk_audio_voice_txt_mask);
        soundWaveView=(ImageView) e0(R.id.onesdk_audio_sound_wave);

        countDownText =(TextView) e0(R.id.onesdk_audio_bottom_count_down);
        countDownIcon =e0(R.id.onesdk_audio_bottom_count_down_icon);

        backButton= (ImageView) e0(R.id.audio_detect_back);
        backButton.setOnClickListener(this);

        //TODO: 魔法数字替换
        if (DisplayUtils.k(fragmentActivity)) {
            ViewGroup.LayoutParams layoutParams = glView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).topMargin = ResUtils.a(55.0F);
                glView.setLayoutParams(layoutParams);
            }
            View titleView=e0(R.id.rl_audio_title);
            layoutParams=titleView.getLayoutParams();
            layoutParams.height = ResUtils.a(30.0F);
            titleView.setLayoutParams(layoutParams);

            layoutParams=voiceCard.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).topMargin = ResUtils.a(320.0F);
                voiceCard.setLayoutParams(layoutParams);
            }

        }


    }
    public void setCountDown(int remainSec){
        countDownText.setText(buildRecordingTip(remainSec));

    }

    public FragmentActivity getActivity() {
        return a;
    }

    /**
     * Formatted with %d in the default locale; remainSec fills the red seconds part.
     */
    public final CharSequence buildRecordingTip(int remainSec) {
        return HtmlUtils.fromHtml(String.format(
                "<font color='#ff0000'>录制中</font>"
                        + "<font color='#323233'>(剩余录制时间</font>"
                        + "<font color='#ff0000'>%d秒</font>"
                        + "<font color='#323233'>)</font>",remainSec));
    }

    public final CharSequence buildReadTip(int countDownSec) {
        return HtmlUtils.fromHtml(String.format(
                "<font color='%s'>%d秒</font>"
                        + "<font color='#323233'>后请大声朗读以下文字</font>",themeColorHex,countDownSec));
    }

    public View getRootLayout(){
        return rootLayout;
    }
    public void showReadCountdown(int second) {
        warnText.setText(buildReadTip(second));
        voiceMaskText.setText(""+second);
    }


    public void setBgChangedListener(IOnBgChangedListener listener){
        bgChangedListener=listener;
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.audio_detect_back) {
            b.b();
        }

    }

    /**
     * Cancel before setProgress(0), or a running animator would overwrite the 0 on its next frame.
     * The 3 here matches the text set on voiceMaskText.
     */
    public final void resetReadState(){
        warnText.setText(buildReadTip(3));
        countDownIcon.setVisibility(View.INVISIBLE);
        countDownText.setVisibility(View.INVISIBLE);
        voiceMaskText.setText("3");
        voiceMaskText.setVisibility(View.VISIBLE);
        if (progressAnimator!=null) {
            progressAnimator.cancel();
        }
        progressView.setProgress(0);

        soundWaveView.setVisibility(View.INVISIBLE);
    }

    public ValueAnimator progressAnimator =null;
    /**
     * second * 1000L is long arithmetic, so a large second does not overflow int.
     */
    public void startReading(int second) {

        warnText.setText(R.string.audio_read_loud_tip);
        countDownIcon.setVisibility(View.VISIBLE);
        countDownText.setVisibility(View.VISIBLE);
        voiceMaskText.setVisibility(View.GONE);

        DiSafetyImageLoader.p(soundWaveView.getContext()).j(soundWaveUrl).c(soundWaveView);
        soundWaveView.setVisibility(View.VISIBLE);

        if (progressAnimator!=null) {
            progressAnimator.cancel();
        }

        progressView.setProgress(0);
        // 0..100 matches AudioCardView's progress scale, and the linear interpolator keeps the
        // border proportional to elapsed time: 10 seconds gives 10000 ms and progress 50 at 5 s.
        progressAnimator = ValueAnimator.ofFloat(0, 100)
                .setDuration(second * 1000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            progressView.setProgress(progress);
        });
        progressAnimator.start();
    }
    public void setImageUrls(String notCenteredImageUrl, String qualifiedImageUrl){
            this.notCenteredImageUrl=notCenteredImageUrl;
            this.qualifiedImageUrl=qualifiedImageUrl;
    }

    public void setSoundWaveUrl(String url){
        this.soundWaveUrl=url;
    }

    /**
     * The back icon and the listener callback sit inside the maskView check and are skipped
     * without a mask.
     */
    public void onFaceQualified(String audioText) {
        tipText.setText(R.string.audio_face_qualified);
        tipText.setTextColor(Color.WHITE);
        voiceText.setText(audioText);
        if (maskView != null) {
            backButton.setImageResource(R.drawable.audio_record_close);
            maskView.setMaskBackground(DEFAULT_THEME_COLOR);
            if (bgChangedListener != null) {
                bgChangedListener.onBgColorChanged(DEFAULT_THEME_COLOR);
            }
        }
        if (!TextUtils.isEmpty(this.qualifiedImageUrl)) {
            DiSafetyImageLoader.p(faceOutline.getContext()).j(this.qualifiedImageUrl).c(faceOutline);
        }
        showVoiceCard();


    }
    /**
     * Hides the card and returns the countdown, progress and sound wave to their starting state.
     */
    public void onFaceNotCentered() {
        tipText.setText(OneSdkManager.getLocalizedString(R.string.audio_face_not_centered));
        tipText.setTextColor(0xFF323233);
        if (maskView != null) {
            backButton.setImageResource(R.drawable.audio_close_x1);
            maskView.setMaskBackground(Color.WHITE);
            if (bgChangedListener != null) {
                bgChangedListener.onBgColorChanged(Color.WHITE);
            }
        }
        if (!TextUtils.isEmpty(this.notCenteredImageUrl)) {
            DiSafetyImageLoader.p(faceOutline.getContext()).j(notCenteredImageUrl).c(faceOutline);
        }
        voiceCard.setVisibility(View.GONE);
        resetReadState();
    }

    /**
     * Starts at ResUtils.a(400) and animates the value down to 0 over 300 ms, passing each frame
     * through ResUtils.a like the start value. This animator is not stored, so cancelAnimation
     * does not stop it.
     */
    public final void showVoiceCard() {
        voiceCard.setTranslationY(ResUtils.a(400.0F));
        voiceCard.setVisibility(View.VISIBLE);

        ValueAnimator animator =ValueAnimator.ofInt(400,0)
                .setDuration(300L);
        animator.addUpdateListener(animation -> {
            int dp = (int) animation.getAnimatedValue();
            voiceCard.setTranslationY(ResUtils.a(dp));
        });
        animator.start();
    }

    /**
     * Stops only the reading progress animator.
     */
    public void cancelAnimation() {
        if (progressAnimator!=null) {
            progressAnimator.cancel();
        }
    }
}
