/*
 * Drives the audio-capture guide screen: it fills its copy, consent agreement and buttons from a
 * DiAudioGuideResult and forwards user actions to the IGuideViewListener it was bound with. Calls
 * must come in order: bindActivity caches the views, applyViewColor stores the palette, then
 * showGuide renders content. showGuide and the checkbox callback read the stored palette without a
 * null check. Recording can start only once the agreement box is ticked, and repeated start taps
 * are throttled by lastClickTime.
 */
package com.didi.security.diaudio.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diaudio.R;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class DiAudioGuideView extends BaseGuideView implements View.OnClickListener {

    public TextView guideTitle, guideTip1, usernameText, guideInstruction, agreementText;
    public CheckBox agreementCheckBox;
    public Button startButton, exitButton;
    public ImageView faceImage, closeImage;
    public GuideResponseResult.ViewColor viewColor;

    /**
     * Wall-clock milliseconds of the last start tap that was passed on to the listener; starting
     * at 0 means the first tap always clears the 3000 ms gap.
     */
    public long lastClickTime = 0;
    /**
     * The three parts of the guide result are null until showGuide stores them; onClick relies on
     * agreement being non-null before it lets recording start.
     */
    public DiAudioGuideResult.CopyWriting copyWriting = null;
    public DiAudioGuideResult.Agreement agreement = null;
    public DiAudioGuideResult.Recording recording = null;
    public RelativeLayout agreementLayout;

    @Override
    public int getLayout() {
        return R.layout.onesdk_audio_guide_layout;
    }

    /**
     * Keeps the palette for later use by showGuide, renderAgreement and the checkbox callback,
     * then tints the username. Because usernameText is assigned in bindActivity, this must run
     * after bindActivity.
     */
    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // 0xffff7e33 is the default handed to parseColor, the same value the link span and exit
        // button use.
        usernameText.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xffff7e33));
    }

    /**
     * Caches every view the other methods dereference and routes taps on the start, exit and close
     * views to onClick, so it must run before any of them.
     */
    @Override
    public void bindActivity(Activity activity, IGuideViewListener guideViewListener) {
        super.bindActivity(activity, guideViewListener);
        guideTitle = (TextView) findView(R.id.tv_guide_title);
        guideTip1 = (TextView) findView(R.id.tv_guide_tip1);
        usernameText = (TextView) findView(R.id.tv_username);
        guideInstruction = (TextView) findView(R.id.tv_guide_instruction);
        agreementText = (TextView) findView(R.id.tv_audio_agreement);
        startButton = (Button) findView(R.id.start_capture);
        startButton.setOnClickListener(this);
        exitButton = (Button) findView(R.id.exit_capture);
        exitButton.setOnClickListener(this);
        faceImage = (ImageView) findView(R.id.guide_act_face);
        closeImage = (ImageView) findView(R.id.tv_guide_x);
        closeImage.setOnClickListener(this);

        agreementLayout = (RelativeLayout) findView(R.id.rl_audio_agreement);
        agreementCheckBox = (CheckBox) findView(R.id.cb_audio_agreement);
    }

    public final void renderAgreement(@NonNull DiAudioGuideResult.Agreement agreement) {
        String agreementName = "《" + agreement.agreementTitle + "》";
        String agreementAll = agreement.agreementExplanation + agreementName;
        SpannableString str = new SpannableString(agreementAll);
        // indexOf returns the first match, so if the explanation already contains the bracketed
        // title, the clickable span lands on that earlier copy.
        int start = agreementAll.indexOf(agreementName);
        int end = start + agreementName.length();
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onLinkClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is read from viewColor each time the span is drawn, so applyViewColor
                // must have run before the text is shown.
                ds.setColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xFFFF7E33));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(str);
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan, and the
        // transparent highlight hides the press background on the link.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setTextColor(Color.BLACK);
        agreementText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * A null result leaves the screen untouched; otherwise it stores the three sections, then
     * styles the buttons, text and agreement row from them.
     */
    public void showGuide(DiAudioGuideResult guideResult) {
        if (guideResult == null) return;

        copyWriting = guideResult.guideCopyWriting;
        agreement = guideResult.guideAgreement;
        recording = guideResult.guideRecording;

        // The exit button is made visible only for the WEAK_INTERCEPTION guide type and gets the
        // theme-coloured stroke and text; for any other type its visibility is left as the layout
        // sets it.
        if (recording != null && TextUtils.equals("WEAK_INTERCEPTION", recording.recordingGuideType)) {
            exitButton.setBackground(ViewColorUtils.createStrokeDrawableFromString(viewColor.themeColor));
            exitButton.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xffff7e33));
            exitButton.setVisibility(View.VISIBLE);
        }

        if (copyWriting != null) {
            if (!TextUtils.isEmpty(copyWriting.image1)) {
                DiSafetyImageLoader.with(activity).load(copyWriting.image1).into(faceImage);
            }
            guideTitle.setText(copyWriting.title1);
            guideTip1.setText(copyWriting.title2);
            usernameText.setText(copyWriting.title3);
            guideInstruction.setText(copyWriting.title4);
        }
        if (agreement != null) {
            renderAgreement(agreement);
        } else {
            // Without agreement data the whole consent row is hidden.
            agreementLayout.setVisibility(View.GONE);
        }
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The start button shows the theme gradient while the box is ticked and the
                // disabled drawable while it is not; this is only a visual cue, and onClick checks
                // the box separately.
                startButton.setBackground(isChecked ? ViewColorUtils.createGradientFromStrings(
                        viewColor.gradientStartColor, viewColor.gradientEndColor)
                        : AppCompatResources.getDrawable(OneSdkManager.getAppContext(), R.drawable.audio_start_disable));
            }
        });
        // The start button always begins with the disabled drawable and only changes when the
        // checkbox state changes.
        startButton.setBackgroundResource(R.drawable.audio_start_disable);
    }

    @Override
    public boolean isVoiceVisible() {
        // Reports the agreement checkbox state as the base class's voice-visibility flag.
        return agreementCheckBox.isChecked();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_capture) {
            long currentTime = System.currentTimeMillis();
            // Starting needs both agreement data and a ticked box; in every other case the
            // agreement row shakes instead.
            if (agreement != null && agreementCheckBox.isChecked()) {
                // Taps within 3000 ms of the last accepted one are dropped. For example, with an
                // accepted tap at 10000, a tap at 12000 is ignored and one at 13001 is passed on
                // and becomes the new lastClickTime.
                if (currentTime - lastClickTime > 3000) {
                    lastClickTime = currentTime;
                    listener.onStartShoot();
                }
            } else {
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                agreementLayout.startAnimation(shake);
            }
        } else if (v.getId() == R.id.tv_guide_x) {
            listener.onCloseClick();
        } else if (v.getId() == R.id.exit_capture) {
            listener.onRetake();
        }
    }
}
