/*
 * Drives a portrait capture screen: it binds the layout's widgets, forwards taps to an
 * IDetectViewListener, and switches between a detect state and a confirm (upload) state. bind()
 * must run first, because it looks up the views that most other methods use and routes their
 * clicks to this object's onClick. The host then calls setters. setConfirmState flips the
 * uploading flag, which controls which groups of views are shown, what isConfirmVisible and isIdle
 * return, and whether a guide sound plays. A fallback path shows a manual shutter in place of the
 * FAQ icon and sets fallbackShown, which changes what later reset and setConfirmState calls do.
 * applyViewColor must run before the torch or volume buttons are switched on or the requirement
 * page opens, since those read viewColor.
 */
package com.didichuxing.security.carface.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didichuxing.security.carface.R;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * 竖屏检测页视图
 */
public class CarfaceTransportVerticalDetectView extends BaseDetectView implements View.OnClickListener {
    public View detectFunctionArea;
    public View uploadFunctionArea;
    public TextView recaptureBtn;
    public TextView uploadConfirmBtn;
    public View fragmentContainer;
    public View bigUploadContainer;
    public ImageView bigUploadImg;
    public ImageView uploadImg;
    public ImageView quitIcon;
    public ImageView flashlightIcon;
    public ImageView volumeIcon;
    public Placeholder volumePlaceholder;
    public ImageView shootRequireIcon;
    public ImageView outlineImg;
    public ImageView outlineRectImg;
    public TextView tipText;
    public TextView pageTitle;
    public ImageView focusIcon;
    public View detectArea;

    public VideoView videoView;
    public View uploadImgContainer;

    /**
     * Mirror of the text last pushed into tipText, so setTipText can skip redundant setText calls;
     * every path that writes tipText updates it too.
     */
    public String tipContent;
    public GuideResponseResult.ViewColor viewColor;

    public String hintText;
    public String bizNo;
    public String requestNo;
    public String sessionId;
    public String captureTitle;
    public String uploadFlag;

    public GLSurfaceView previewView;
    public Bitmap previewBitmap;

    public ImageView recordingScanIcon;
    public AnimatorSet scanAnimator;

    public HollowEffectView hollowEffectView;
    public ICarfaceAudioPlayer audioPlayer;
    public TextView confirmGuideText;

    public TextView faqIcon;
    public String faqUrl;
    public PhotoFrameConfig photoFrameConfig;
    /**
     * Both volumeOn and volumeIconVisible must be true, and audioPlayer set, before
     * setConfirmState plays a guide sound.
     */
    public boolean volumeOn;
    public boolean volumeIconVisible;
    /**
     * Selects which confirm layout setConfirmState shows; changed only through setVideoMode once
     * videoView exists.
     */
    public boolean videoMode = false;

    public View fallbackTextArea;
    public View fallbackDetailArea;
    public View shutterIcon;
    public String fallbackDetail;
    /**
     * Once true it stays true here; it makes setConfirmState(false) re-show the fallback UI and
     * makes reset() report capture finished instead of showing the prompt.
     */
    public boolean fallbackShown = false;

    @Override
    public int getLayout() {
        return R.layout.carface_transport_detect_layout;
    }

    @Override
    public int getContainerId() {
        return com.didi.safety.onesdk.R.id.detect_layout_container;
    }

    /**
     * Plays the given path in videoView, looping from the moment it is prepared; call after bind
     * so videoView is set.
     */
    public void setupVideo(String fileUrl) {
        // The controller is attached but kept invisible; show(Integer.MAX_VALUE) keeps it from
        // auto-hiding, so it never toggles on touch.
        MediaController mediaController = new MediaController(activity);
        mediaController.setVisibility(View.INVISIBLE);
        mediaController.show(Integer.MAX_VALUE);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(fileUrl);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        // Returning true marks the error as handled by this listener, so VideoView takes no
        // further action of its own.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;//不能播放时屏蔽系统报错
            }
        });
    }

    public void setAudioPlayer(ICarfaceAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * Does nothing before bind. Turning it on reads viewColor.themeColor, so applyViewColor must
     * have run first.
     */
    @Override
    public void setVolumeOn(boolean volumeOn) {
        if (this.volumeIcon == null) {
            return;
        }

        this.volumeOn = volumeOn;
        if (volumeOn) {
            this.volumeIcon.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            this.volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_on);
        } else {
            this.volumeIcon.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            this.volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    /**
     * Before bind (videoView null) neither the flag nor visibility changes; INVISIBLE rather than
     * GONE keeps the video's layout space.
     */
    public void setVideoMode(boolean videoMode) {
        if (videoView != null) {
            if (videoMode) {
                this.videoMode = true;
                videoView.setVisibility(View.VISIBLE);
            } else {
                this.videoMode = false;
                videoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shifts the video vertically by the configured offset; videoView must already be bound.
     */
    public void setPhotoFrameConfig(PhotoFrameConfig config) {
        this.photoFrameConfig = config;
        videoView.setTranslationY(photoFrameConfig.offset);
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    /**
     * Looks up the layout's views and attaches this object as click listener to each tappable one;
     * the other methods assume this has run.
     */
    @Override
    public void bind(FragmentActivity activity, IDetectViewListener listener) {
        super.bind(activity, listener);
        previewView = findView(R.id.shannon_detection_real_rect);

        flashlightIcon = findView(R.id.shannon_detect_flashlight_icon);
        flashlightIcon.setOnClickListener(this);
        volumeIcon = findView(R.id.shannon_detect_volume_icon);
        volumeIcon.setOnClickListener(this);
        volumePlaceholder = findView(R.id.volume_placeholder);
        shootRequireIcon = findView(R.id.shannon_detect_shoot_require);
        shootRequireIcon.setOnClickListener(this);

        focusIcon = findView(R.id.detection_focus_icon);
        pageTitle = findView(R.id.shannon_detect_page_title);
        outlineImg = findView(R.id.shannon_detect_outline);
        outlineRectImg = findView(R.id.carface_detect_outline_rect);
        confirmGuideText = findView(R.id.confirm_guide_text);
        outlineImg.setVisibility(View.VISIBLE);
        tipText = findView(R.id.shannon_detect_tip);
        // Seeds the tip mirror with the layout's initial text so the first setTipText compares
        // against what is actually on screen.
        tipContent = tipText.getText() != null ? tipText.getText().toString() : null;

        uploadConfirmBtn = findView(R.id.shannon_upload_confirm);
        recaptureBtn = findView(R.id.shannon_upload_recapture_btn);
        bigUploadImg = findView(R.id.shannon_big_upload_img);
        recordingScanIcon = findView(R.id.shannon_detection_recording_scan);

        hollowEffectView = findView(R.id.vertical_detection_hollow_effect_view);

        detectArea = findView(R.id.shannon_detection_detect_area);
        detectArea.setOnClickListener(this);
        detectArea.setEnabled(true);

        uploadImg = findView(R.id.shannon_upload_img);
        detectFunctionArea = findView(R.id.shannon_detect_function_area);
        uploadFunctionArea = findView(R.id.shannon_upload_function_area);
        bigUploadContainer = findView(R.id.shannon_big_upload_img_container);
        bigUploadContainer.findViewById(R.id.shannon_close_big_upload_img).setOnClickListener(this);
        uploadConfirmBtn.setOnClickListener(this);

        recaptureBtn.setOnClickListener(this);
        fragmentContainer = findView(R.id.shannon_detection_fragment_container);

        quitIcon = findView(R.id.shannon_detection_quit);
        quitIcon.setOnClickListener(this);

        // Tells the hollow overlay which view marks its target area; detectArea has just been
        // found, so the order matters.
        hollowEffectView.setTargetView(detectArea, true);

        faqIcon = findView(R.id.carface_transport_faq_icon);
        faqIcon.setOnClickListener(this);

        videoView = findView(R.id.carface_video_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // The top margin comes from photoFrameConfig only if one was set before bind; later
        // configs affect translation only.
        if (photoFrameConfig != null) {
            layoutParams.topMargin = (int) photoFrameConfig.marginTop;
            videoView.setLayoutParams(layoutParams);
        }

        uploadImgContainer = findView(R.id.upload_img_container);

        // Moves the focus icon so that its centre sits under the finger on each press.
        detectArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getActionMasked();

                if (action == MotionEvent.ACTION_DOWN) {
                    int oldX = focusIcon.getLeft();
                    int oldY = focusIcon.getTop();

                    int width = focusIcon.getWidth();
                    int height = focusIcon.getHeight();

                    // Top-left position the icon needs for its centre to land on the touch point.
                    // Example: icon 40x40, touch at (300, 500) gives (280, 480).
                    float centerX = event.getX() - width / 2f;
                    float centerY = event.getY() - height / 2f;

                    // Stored as a translation from the icon's layout position. Example: left 100,
                    // top 200 with the numbers above gives offsets 180 and 280.
                    touchOffsetX = centerX - oldX;
                    touchOffsetY = centerY - oldY;

                    focusIcon.setTranslationX(touchOffsetX);
                    focusIcon.setTranslationY(touchOffsetY);

                }
                // Returning false leaves the event unconsumed, so detectArea's click still fires
                // and reaches onDetectRectClick.
                return false;
            }
        });

        fallbackTextArea = findView(R.id.carface_fallback_text_area);
        fallbackTextArea.setOnClickListener(this);
        fallbackDetailArea = findView(R.id.carface_fallback_detail_area);
        // Fallback detail and shutter start hidden; reset and showFallback decide when they
        // appear.
        fallbackDetailArea.setVisibility(View.GONE);
        shutterIcon = findView(R.id.carface_transport_shutter_icon);
        shutterIcon.setOnClickListener(this);
        shutterIcon.setVisibility(View.GONE);

    }

    /**
     * Last focus-icon translation computed on ACTION_DOWN, kept in public fields for outside
     * readers.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    /**
     * Reads viewColor.themeColor when turning on, so applyViewColor must come first; does nothing
     * before bind.
     */
    @Override
    public void setTorchOn(boolean on) {
        if (this.flashlightIcon == null) {
            return;
        }

        if (on) {
            this.flashlightIcon.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            this.flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_on);
        } else {
            this.flashlightIcon.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            this.flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    /**
     * Hiding the torch button lets a visible volume icon take its slot through the placeholder;
     * showing it clears the placeholder so both keep their own places.
     */
    @Override
    public void setTorchButtonVisible(boolean torchButtonVisible) {
        if (torchButtonVisible) {
            volumePlaceholder.setContentId(-1);
            flashlightIcon.setVisibility(View.VISIBLE);
        } else {
            if (volumeIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            flashlightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Placeholder rules mirror setTorchButtonVisible. The volume icon moves into the placeholder
     * only while the torch button is not visible, and the placeholder is cleared whenever the icon
     * is hidden.
     */
    @Override
    public void setVolumeButtonVisible(boolean volumeButtonVisible) {
        this.volumeIconVisible = volumeButtonVisible;
        if (volumeButtonVisible) {
            if (flashlightIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(-1);
            } else {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            volumeIcon.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(-1);
            volumeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The requirement fragment is shown in fragmentContainer, so its visibility is the signal used
     * here.
     */
    @Override
    public boolean isShootRequireVisible() {
        return fragmentContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setDetectOutlineImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            DiSafetyImageLoader.with(activity).load(imageUrl).into(outlineImg);
        }
    }

    @Override
    public void setOutlineVisible(boolean visible) {
        if (outlineImg != null) {
            this.outlineImg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDetectTitle(String title) {
        pageTitle.setText(title);
    }

    /**
     * Updates the text when old and new values differ, null included. Example: "A" then "A" skips
     * setText, null then "B" sets it. Visibility is applied on every call, so an empty or null tip
     * hides the view.
     */
    @Override
    public void setTipText(String tipText) {
        if ((this.tipContent != null && !this.tipContent.equals(tipText)) ||
                (tipText != null && !tipText.equals(this.tipContent))) {
            this.tipText.setText(tipText);
            this.tipContent = tipText;
        }
        if (!TextUtils.isEmpty(tipText)) {
            this.tipText.setVisibility(View.VISIBLE);
        } else {
            this.tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUploadImage(Bitmap uploadImage) {
        if (uploadImg != null) {
            uploadImg.setImageBitmap(uploadImage);
        }
    }

    /**
     * Stores the palette for later torch, volume and requirement-page use, then styles the confirm
     * and recapture buttons; needs bind to have run.
     */
    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;

        uploadConfirmBtn.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
        recaptureBtn.setBackground(ViewColorUtils.createStrokeDrawableFromString(viewColor.themeColor));
        recaptureBtn.setTextColor(ViewColorUtils.parseColorOrDefault(viewColor.themeColor));
    }

    @Override
    public void setFocusIconVisible(boolean visible) {
        if (focusIcon != null) {
            focusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Writes window coordinates into params[0] and params[1], so the array needs at least two
     * elements.
     */
    @Override
    public void getDetectRectLocation(int[] params) {
        detectArea.getLocationInWindow(params);
    }

    /**
     * Measured sizes are 0 until the first layout pass, for the surface and the detect area alike.
     */
    @Override
    public int getSurfaceWidth() {
        return previewView.getMeasuredWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return previewView.getMeasuredHeight();
    }

    @Override
    public int getDetectRectWidth() {
        return detectArea.getMeasuredWidth();
    }

    @Override
    public int getDetectRectHeight() {
        return detectArea.getMeasuredHeight();
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return previewView;
    }

    @Override
    public void setBigUploadBitmap(Bitmap bitmap) {
        if (bigUploadImg != null) {
            bigUploadImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Tied to the uploading flag set by setConfirmState, not to any view's visibility.
     */
    @Override
    public boolean isConfirmVisible() {
        return uploading;
    }

    @Override
    public void setBigUploadVisible(boolean bigUploadVisible) {
        if (bigUploadContainer != null) {
            bigUploadContainer.setVisibility(bigUploadVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getDetectRectView() {
        return detectArea;
    }

    /**
     * Slides the scan icon from one detect-area height above its layout position down to it.
     * Example: a 600 px area animates translationY from -600 to 0 over duration ms.
     */
    @Override
    public void startDetectAnimation(int duration) {
        recordingScanIcon.setVisibility(View.VISIBLE);
        ObjectAnimator scanAnim;
        int height = -detectArea.getMeasuredHeight();
        scanAnim = ObjectAnimator.ofFloat(recordingScanIcon, "translationY", height, 0).setDuration(duration);
        // Only starts when no animation is held; a repeat call while scanAnimator is set leaves
        // the running one alone. stopDetectAnimation nulls it so the next call can start again.
        if (scanAnimator == null) {
            scanAnimator = new AnimatorSet();
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.play(scanAnim);
            scanAnimator.start();
        }
    }

    /**
     * Cancelling before nulling stops the running animation; the icon is hidden even if no
     * animation exists.
     */
    @Override
    public void stopDetectAnimation() {
        if (recordingScanIcon != null) {
            recordingScanIcon.setVisibility(View.INVISIBLE);
        }

        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
    }

    /**
     * These setters only store values for the capture-requirement fragment built in onClick;
     * nothing on screen changes.
     */
    @Override
    public void setRequireExampleImage(String bizNo) {
        this.bizNo = bizNo;
    }

    @Override
    public void setCaptureHint(String hint) {
        this.hintText = hint;
    }

    @Override
    public void setShootRequireDetail(String shootRequireDetail) {
        this.sessionId = shootRequireDetail;
    }

    @Override
    public void setRequireOutlineImage(String requestNo) {
        this.requestNo = requestNo;
    }

    /**
     * photoFlag "0" makes onClick open the requirement fragment with its example-image flag false,
     * any other value with it true; it must be set before that tap.
     */
    @Override
    public void setRequireText(String title, String photoFlag) {
        this.captureTitle = title;
        this.uploadFlag = photoFlag;
    }

    @Override
    public void setOutlineRectImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            DiSafetyImageLoader.with(activity).load(imageUrl).into(outlineRectImg);
        }
    }

    @Override
    public boolean isIdle() {
        return !isConfirmVisible();
    }

    /**
     * True while the confirm layout is shown; read by isConfirmVisible and isIdle.
     */
    public boolean uploading;

    /**
     * Three layouts: confirm with video, confirm with still picture, or back to detecting. A
     * second pass then sets the fallback widgets for the new state.
     */
    @Override
    public void setConfirmState(boolean confirm) {
        uploading = confirm;
        if (uploading && videoMode) {
            tipText.setVisibility(View.INVISIBLE);
            detectFunctionArea.setVisibility(View.GONE);
            outlineRectImg.setVisibility(View.GONE);
            outlineImg.setVisibility(View.GONE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_video);
            // The guide sound needs the volume button visible, volume on and an audio player; any
            // missing condition silences it.
            if (volumeIconVisible && volumeOn && audioPlayer != null) {
                audioPlayer.playAudio("carface_verify_video.mp3");
            }
            confirmGuideText.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
            detectArea.setEnabled(false);
        } else if (uploading && !videoMode) {
            tipText.setVisibility(View.INVISIBLE);
            uploadImgContainer.setVisibility(View.VISIBLE);
            uploadImg.setVisibility(View.VISIBLE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_pic);
            if (volumeOn && volumeIconVisible && audioPlayer != null) {
                audioPlayer.playAudio("carface_verify.mp3");
            }
            confirmGuideText.setVisibility(View.VISIBLE);
            detectFunctionArea.setVisibility(View.GONE);
            outlineRectImg.setVisibility(View.GONE);
            outlineImg.setVisibility(View.GONE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
            detectArea.setEnabled(false);
        } else {
            // Returning to detect clears the tip and its mirror, so the next setTipText with any
            // non-empty text always updates.
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("");
            tipContent = "";
            uploadImgContainer.setVisibility(View.INVISIBLE);
            uploadImg.setVisibility(View.GONE);
            detectFunctionArea.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.GONE);
            outlineRectImg.setVisibility(View.VISIBLE);
            outlineImg.setVisibility(View.VISIBLE);
            detectArea.setEnabled(true);
        }

        // While confirming, every fallback widget is hidden. Afterwards they return only if the
        // fallback was already started, and the FAQ icon only if it wasn't.
        if (uploading) {
            fallbackDetailArea.setVisibility(View.GONE);
            fallbackTextArea.setVisibility(View.GONE);
            shutterIcon.setVisibility(View.GONE);
        } else {
            // The fixed focus hint overwrites the tip just cleared above, and showFallback
            // restores the shutter and detail panel.
            if (fallbackShown) {
                tipText.setText("请点击屏幕中央对焦");
                tipContent = "请点击屏幕中央对焦";
                showFallback();
            } else {
                fallbackDetailArea.setVisibility(View.GONE);
                fallbackTextArea.setVisibility(View.GONE);
                shutterIcon.setVisibility(View.GONE);
                faqIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches by view id; every branch except the FAQ link reports the tap to the listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shannon_detect_flashlight_icon) {
            listener.onTorchClick();
        } else if (v.getId() == R.id.shannon_detect_shoot_require) {
            listener.onShootRequireClick();
            // Throws if uploadFlag is still null, so setRequireText must run before this tap.
            boolean showCaptureNoExampleImg = uploadFlag.equals("0");
            CarfaceCaptureRequestFragment f = CarfaceCaptureRequestFragment.newInstance(bizNo, requestNo, sessionId, 0, captureTitle, !showCaptureNoExampleImg, listener, viewColor.themeColor);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.shannon_detection_fragment_container, f);
            // Adding the transaction to the back stack lets Back pop the requirement fragment;
            // commitAllowingStateLoss lets the commit go through even after the activity saved its
            // state.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else if (v.getId() == R.id.shannon_upload_confirm) {
            listener.onUseCurrentPicClick();
        } else if (v.getId() == R.id.shannon_upload_recapture_btn) {
            listener.onRecaptureClick();
        } else if (v.getId() == R.id.shannon_detection_quit) {
            listener.onCloseClick();
        } else if (v.getId() == R.id.shannon_detection_detect_area) {
            listener.onDetectRectClick();
        } else if (v.getId() == R.id.shannon_close_big_upload_img) {
            listener.onCloseBigUploadClick();
        } else if (v.getId() == R.id.carface_transport_faq_icon) {
            WebviewActUtils.openUrl(activity.getApplicationContext(), faqUrl);
        } else if (v.getId() == R.id.shannon_detect_volume_icon) {
            listener.onVolumeClick();
        } else if (v.getId() == R.id.carface_fallback_text_area) {
            // Switches the screen to manual capture first, then tells the listener capture and
            // animation are over.
            showFallback();
            listener.onCaptureFinished();
            listener.onAnimationEnd();
        } else if (v.getId() == R.id.carface_transport_shutter_icon) {
            listener.onTakePhotoClick();
        }
    }

    /**
     * Formats template with highlight and colours the inserted text. Example: "Tap %1$s now" with
     * "here" yields "Tap here now" with characters 4 to 8 coloured.
     */
    public final SpannableString buildHighlightedText(String colorValue, String template, String highlight) {
        String middleText = String.format(template, highlight);
        SpannableString result = new SpannableString(middleText);
        // The template must contain "%1$s", and nothing before it may change length when
        // formatted, or the span lands on the wrong characters.
        int fixedTextStart = template.indexOf("%1$s");
        // A null highlight gives an empty span, so no text is coloured.
        int fixedTextEnd = highlight == null ? fixedTextStart : fixedTextStart + highlight.length();
        // colorValue must be a colour string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.parseColor(colorValue));
        result.setSpan(fSpan, fixedTextStart, fixedTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Used as the highlighted part of the detail text the next time showFallback runs; set it
     * before that call.
     */
    public void setFallbackDetail(String fallbackDetail) {
        this.fallbackDetail = fallbackDetail;
    }

    /**
     * Before the fallback starts, this shows the tappable prompt with its call-to-action part
     * highlighted. After it has started, it only reports capture finished to the listener.
     */
    @Override
    public void reset() {
        if (fallbackShown) {
            listener.onCaptureFinished();
        } else {
            fallbackTextArea.setEnabled(true);
            fallbackTextArea.setVisibility(View.VISIBLE);

            TextView front = findView(R.id.fallback_text_front);

            String template = activity.getResources().getString(R.string.dcf_car_fallback_guide_text);

            String highlight1 = "请点击此处";
            // Highlights the fixed phrase in a fixed hex colour inside the layout's guide
            // template.
            front.setText(buildHighlightedText("#FF7E33", template, highlight1));
        }
    }

    /**
     * Starts manual capture mode; setConfirmState(false) also calls this again while fallbackShown
     * is set.
     */
    public final void showFallback() {
        // Set first so that later reset and setConfirmState calls take their fallback branches.
        fallbackShown = true;
        faqIcon.setVisibility(View.GONE);

        shutterIcon.setEnabled(true);
        shutterIcon.setVisibility(View.VISIBLE);

        fallbackTextArea.setVisibility(View.GONE);
        fallbackDetailArea.setVisibility(View.VISIBLE);

        TextView front = findView(R.id.fallback_detail_text);

        String template = activity.getResources().getString(R.string.dcf_car_fallback_detail);

        // A null fallbackDetail renders the template with no coloured span.
        String highlight1 = fallbackDetail;

        front.setText(buildHighlightedText("#FF7E33", template, highlight1));
    }
}
