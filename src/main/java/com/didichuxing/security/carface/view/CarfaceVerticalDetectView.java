package com.didichuxing.security.carface.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;

public class CarfaceVerticalDetectView extends BaseDetectView implements View.OnClickListener {

    public ImageView quitButton;
    public GLSurfaceView detectSurface;
    public ImageView flashlightIcon;
    public ImageView shootRequireIcon;
    public ImageView volumeIcon;
    /**
     * Shared slot for the volume icon: setVolumeButtonVisible and setTorchButtonVisible move the
     * volume icon into this placeholder only while the torch icon is hidden.
     */
    public Placeholder volumePlaceholder;
    public ImageView focusIcon;
    public TextView pageTitle;
    public ImageView guideImage;
    public TextView tipText;
    public String tipMessage;
    public ImageView bigUploadImage;
    public View bigUploadContainer;

    public ImageView recordingScanView;
    public View detectArea;
    public View fragmentContainer;
    public TextView titleView;
    public HollowEffectView hollowEffectView;
    public PhotoFrameConfig photoFrameConfig;
    /**
     * retryCount, hintText, titleView, scanAnimator's set and detectLayoutView are written or read
     * only where shown below; retryCount, hintText and titleView are not touched in this view.
     */
    public int retryCount;
    public String hintText;
    public GuideResponseResult.ViewColor viewColor;
    public ImageView uploadImage;
    public View uploadImageContainer;
    public ImageView outlineRect;

    public String plateFlag;
    public String plateNo;
    public String carNo;
    public String userName;
    public String taskId;

    /**
     * True while the upload/confirm page is shown; isConfirmVisible returns it and isIdle returns
     * its negation.
     */
    public boolean uploadMode;

    public View functionArea;
    public View uploadFunctionArea;
    public TextView confirmButton;
    public TextView recaptureButton;

    public LinearLayout largeViewContainer;
    //大图
    public boolean fitCenterPreview;
    public boolean volumeOn;
    /**
     * Mirrors the last setVolumeButtonVisible argument; together with volumeOn it gates the prompt
     * sound in setConfirmState.
     */
    public boolean notificationChecked;

    public TextView confirmGuideText;

    public AnimatorSet scanAnimator;

    public TextView faqIcon;
    public String faqUrl;
    public View detectLayoutView;

    public String titleText;


    public VideoView videoView;
    public boolean videoMode = false;
    //视频路径
    public String videoPath;


    public ICarfaceAudioPlayer audioPlayer;

    public View fallbackTextArea;
    public View fallbackDetailArea;
    public String fallbackDetail;
    public View shutterIcon;
    /**
     * Once set by showFallbackDetail it is never cleared here, so every later return to capture
     * mode re-shows the fallback detail, and reset reports onCaptureFinished instead of offering
     * the hint again.
     */
    public boolean isFallbackShown = false;
    public Bitmap frameBitmap;
    /**
     * Last translation applied to the focus icon by the touch listener in bind.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    @Override
    public int getContainerId() {
        return com.didi.safety.onesdk.R.id.detect_layout_container;
    }

    @Override
    public int getLayout() {
        return R.layout.carface_detect_layout;
    }

    @Override
    public void bind(FragmentActivity activity, IDetectViewListener listener) {
        // The base bind runs first, then each widget is looked up and the clickable ones get this
        // view as listener; later setters use these fields, most without a null check.
        super.bind(activity, listener);
        detectSurface = findView(R.id.carface_detection_real_rect);

        flashlightIcon = findView(R.id.carface_detect_flashlight_icon);
        flashlightIcon.setOnClickListener(this);
        volumeIcon = findView(R.id.carface_detect_volume_icon);
        volumeIcon.setOnClickListener(this);
        volumePlaceholder = findView(R.id.volume_placeholder);
        shootRequireIcon = findView(R.id.carface_detect_shoot_require);
        shootRequireIcon.setOnClickListener(this);
        focusIcon = findView(R.id.detection_focus_icon);
        pageTitle = findView(R.id.carface_detect_page_title);
        guideImage = findView(R.id.carface_guide_image);
        // The guide image and tip start visible; setConfirmState hides them in upload mode and
        // shows them again in capture mode.
        guideImage.setVisibility(View.VISIBLE);
        detectLayoutView = activity.getLayoutInflater().inflate(R.layout.carface_transport_detect_layout,null);
        tipText = findView(R.id.carface_detect_tip);
        tipText.setVisibility(View.VISIBLE);
        // tipMessage starts as the layout's tip text so that setTipText can skip setText when the
        // same text is requested again.
        tipMessage = tipText.getText() != null ? tipText.getText().toString() : null;
        bigUploadImage = findView(R.id.carface_big_upload_img);
        recordingScanView = findView(R.id.carface_detection_recording_scan);
        hollowEffectView = findView(R.id.vertical_detection_hollow_effect_view);
        detectArea = findView(R.id.carface_detection_detect_area);
        detectArea.setOnClickListener(this);
        // The detect area is only clickable in capture mode; setConfirmState disables it in upload
        // mode and enables it again when upload mode ends.
        detectArea.setEnabled(true);
        uploadImage = findView(R.id.carface_upload_img);
        outlineRect = findView(R.id.carface_detect_outline_rect);


        largeViewContainer = findView(R.id.ll_view_large);
        largeViewContainer.setOnClickListener(this);

        confirmGuideText = findView(R.id.confirm_guide_text);
        functionArea = findView(R.id.carface_detect_function_area);
        uploadFunctionArea = findView(R.id.carface_upload_function_area);
        bigUploadContainer = findView(R.id.carface_big_upload_img_container);
        View closeBigUploadView = bigUploadContainer.findViewById(R.id.carface_close_big_upload_img);
        closeBigUploadView.setOnClickListener(this);
        confirmButton = findView(R.id.carface_upload_confirm);
        confirmButton.setOnClickListener(this);
        recaptureButton = findView(R.id.carface_upload_recapture_btn);
        recaptureButton.setOnClickListener(this);
        fragmentContainer = findView(R.id.carface_detection_fragment_container);
        quitButton = findView(R.id.carface_detection_quit);
        quitButton.setOnClickListener(this);
        // The hollow overlay is given the detect area as its target view.
        hollowEffectView.setTargetView(detectArea, false);
        uploadImageContainer = findView(R.id.upload_img_container);

        faqIcon = findView(R.id.carface_faq_icon);
        faqIcon.setOnClickListener(this);

        videoView = findView(R.id.carface_video_view);
        RelativeLayout.LayoutParams videoParam = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // The video top margin comes from photoFrameConfig only when a config was already set when
        // bind runs; otherwise the layout's own margin stays.
        if (photoFrameConfig != null) {
            videoParam.topMargin = (int) photoFrameConfig.marginTop;
        }

        detectArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On ACTION_DOWN the focus icon is shifted so that its centre lands on the touch
                // point; other actions do nothing.
                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:

                        //获得left,top,以及聚焦光圈大小
                        int left = focusIcon.getLeft();
                        int top = focusIcon.getTop();
                        int width = focusIcon.getWidth();
                        int height = focusIcon.getHeight();

                        //获得按下之后的中心
                        float centerX = event.getX() - width / 2f;
                        float centerY = event.getY() - height / 2f;

                        //获得两者之间的偏移
                        touchOffsetX = centerX - left;
                        touchOffsetY = centerY - top;

                        focusIcon.setTranslationX(touchOffsetX);
                        focusIcon.setTranslationY(touchOffsetY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the detect area's click listener
                // still fires and reaches onDetectRectClick.
                return false;
            }
        });

        fallbackTextArea = findView(R.id.carface_fallback_text_area);
        fallbackTextArea.setOnClickListener(this);
        fallbackDetailArea = findView(R.id.carface_fallback_detail_area);
        // The fallback detail and shutter start hidden; only showFallbackDetail makes them
        // visible.
        fallbackDetailArea.setVisibility(View.GONE);
        shutterIcon = findView(R.id.carface_transport_shutter_icon);
        shutterIcon.setOnClickListener(this);
        shutterIcon.setVisibility(View.GONE);

    }

    @Override
    public boolean isShootRequireVisible() {
        // Reports whether the fragment container holding the shoot-require page is shown, not the
        // shoot-require icon itself.
        return fragmentContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOutlineVisible(boolean visible) {
    }

    @Override
    public void setVolumeButtonVisible(boolean visible) {
        // With flashlight visible the placeholder is cleared (-1) so the volume icon keeps its own
        // spot; with flashlight hidden the volume icon is placed at the placeholder's position.
        notificationChecked = visible;
        if (visible) {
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

    @Override
    public void setVolumeOn(boolean on) {
        // Returns before touching volumeOn if the icon is absent, so the stored state only changes
        // once bind has run.
        if (volumeIcon == null) {
            return;
        }

        volumeOn = on;
        if (on) {
            // The "on" look uses viewColor.themeColor, so applyViewColor must run before volume is
            // switched on.
            volumeIcon.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_on);
        } else {
            //白色圆形
            volumeIcon.setBackground(ViewColorUtils.createOvalDrawable(0xffffffff));
            volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public void setShootRequireTitle(String text) {
        // The shoot-require title is kept as carNo and only used when the shoot-require fragment
        // is created in onClick.
        carNo = text;
    }

    @Override
    public void setTorchButtonVisible(boolean visible) {
        // Mirror of setVolumeButtonVisible: showing the torch clears the placeholder, and hiding
        // it moves the volume icon into the placeholder if the volume icon is visible.
        if (visible) {
            volumePlaceholder.setContentId(-1);
            flashlightIcon.setVisibility(View.VISIBLE);
        } else {
            if (volumeIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            flashlightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTorchOn(boolean on) {
        if (flashlightIcon == null) {
            return;
        }

        if (on) {
            // Like setVolumeOn, the lit state reads viewColor.themeColor and needs applyViewColor
            // first.
            flashlightIcon.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_on);
        } else {
            //白色圆形
            flashlightIcon.setBackground(ViewColorUtils.createOvalDrawable(0xffffffff));
            flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    @Override
    public void setRequireText(String text, String text2) {
        // plateNo and plateFlag are only stored here; onClick passes plateNo to the fragment and
        // derives its occlusion flag from plateFlag.
        plateNo = text;
        plateFlag = text2;

    }

    @Override
    public void setShootRequireDetail(String detail) {
        // The detail string is kept as userName and the example image URL below as taskId; both
        // are passed to CarfaceCaptureRequestFragment.newInstance in onClick.
        userName = detail;
    }

    @Override
    public void setRequireExampleImage(String imageUrl) {
        taskId = imageUrl;
    }

    @Override
    public void setHintText(String text) {
        // The hint is not shown immediately; it becomes the highlighted keyword of the fallback
        // detail text in showFallbackDetail.
        fallbackDetail = text;
    }



    @Override
    public void setTipText(String tip) {
        // True whenever the two strings differ, counting null against non-null as different; only
        // both-null or equal strings skip setText.
        if ((tipMessage != null && !tipMessage.equals(tip)) || (tip != null && !tip.equals(tipMessage))) {
            tipMessage = tip;
            tipText.setText(tip);
        }
        // Visibility follows the argument on every call, even when the text is unchanged, so an
        // empty or null tip hides the view.
        if (!TextUtils.isEmpty(tip)) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setConfirmState(boolean isEnabled) {
        this.uploadMode = isEnabled;
        // Three cases: upload in video mode, upload in photo mode, and back to capture mode; in
        // both upload cases the detect area is disabled so taps no longer focus or trigger
        // detection.
        if (isEnabled && videoMode) {
            // INVISIBLE rather than GONE keeps the tip's space in the layout while the upload page
            // is shown.
            tipText.setVisibility(View.INVISIBLE);
            functionArea.setVisibility(View.GONE);
            outlineRect.setVisibility(View.GONE);
            guideImage.setVisibility(View.GONE);

            uploadFunctionArea.setVisibility(View.VISIBLE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_video);
            // The prompt sound plays only when the volume button is shown, volume is on and
            // setAudioPlayer has supplied a player.
            if (notificationChecked && volumeOn && audioPlayer != null) {
                audioPlayer.playAudio("carface_verify_video.mp3");
            }
            confirmGuideText.setVisibility(View.VISIBLE);
            detectArea.setEnabled(false);

        } else if (isEnabled && !videoMode) {

            tipText.setVisibility(View.INVISIBLE);
            // Photo mode shows the captured image; video mode leaves the upload image container as
            // it was and relies on the looping video view instead.
            uploadImageContainer.setVisibility(View.VISIBLE);
            uploadImage.setVisibility(View.VISIBLE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_pic);
            if (volumeOn && notificationChecked && audioPlayer != null) {
                audioPlayer.playAudio("carface_verify.mp3");
            }
            confirmGuideText.setVisibility(View.VISIBLE);
            functionArea.setVisibility(View.GONE);
            outlineRect.setVisibility(View.GONE);
            guideImage.setVisibility(View.GONE);

            uploadFunctionArea.setVisibility(View.VISIBLE);
            detectArea.setEnabled(false);
        } else {
            tipText.setVisibility(View.VISIBLE);
            // Leaving upload mode clears the tip. tipMessage is cleared too, so a later setTipText
            // with the old text is applied again.
            tipText.setText("");
            tipMessage = "";
            uploadImageContainer.setVisibility(View.INVISIBLE);
            uploadImage.setVisibility(View.GONE);
            functionArea.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.GONE);
            confirmGuideText.setVisibility(View.GONE);
            guideImage.setVisibility(View.VISIBLE);
            outlineRect.setVisibility(View.VISIBLE);
            detectArea.setEnabled(true);

        }
        // 修改Mode为Upload时
        if (isEnabled) {
            fallbackDetailArea.setVisibility(View.GONE);
            fallbackTextArea.setVisibility(View.GONE);
            shutterIcon.setVisibility(View.GONE);
        } else {
            if (isFallbackShown) {
                // 如果已经显示了 fallback detail，则保持显示状态
                tipText.setText("请点击屏幕中央对焦");
                tipMessage = "请点击屏幕中央对焦";
                showFallbackDetail();
            } else {
                // 如果 fallback detail 尚未显示，则恢复隐藏状态
                fallbackDetailArea.setVisibility(View.GONE);
                fallbackTextArea.setVisibility(View.GONE);
                shutterIcon.setVisibility(View.GONE);
                // The FAQ icon and the fallback detail are never shown together;
                // showFallbackDetail hides the icon again.
                faqIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isConfirmVisible() {
        return uploadMode;
    }

    @Override
    public void setUploadImage(Bitmap bitmap) {
        if (uploadImage != null) {
            // The scale type follows the large-view state set by setLargeViewVisible: FIT_CENTER
            // keeps the bitmap's proportions, FIT_XY stretches it to the view.
            if (fitCenterPreview) {
                uploadImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                uploadImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            uploadImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setBigUploadBitmap(Bitmap bitmap) {
        if (bigUploadImage != null) {
            bigUploadImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // Stored for later use by the torch and volume buttons and the shoot-require fragment; the
        // upload buttons are tinted right away, so bind must have run.
        this.viewColor = viewColor;
        //渐变
        confirmButton.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
        recaptureButton.setBackground(ViewColorUtils.createStrokeDrawableFromString(viewColor.themeColor));
        recaptureButton.setTextColor(ViewColorUtils.parseColorOrDefault(viewColor.themeColor));

    }

    @Override
    public void getDetectRectLocation(int[] location) {
        // Fills location with the detect area's window coordinates; the array needs at least two
        // entries, as View.getLocationInWindow requires.
        detectArea.getLocationInWindow(location);
    }

    @Override
    public View getDetectRectView() {
        return detectArea;
    }

    @Override
    public boolean isIdle() {
        return !isConfirmVisible();
    }

    @Override
    public int getDetectRectWidth() {
        // Measured sizes are zero until the detect area has been through a layout pass.
        return detectArea.getMeasuredWidth();
    }

    @Override
    public int getDetectRectHeight() {
        return detectArea.getMeasuredHeight();
    }

    @Override
    public void setDetectOutlineImage(String plateUrl) {
        // An empty URL keeps the current guide image; the same rule applies to the outline image
        // below.
        if (!TextUtils.isEmpty(plateUrl)) {
            DiSafetyImageLoader.with(activity).load(plateUrl).into(guideImage);
        }
    }

    @Override
    public void setOutlineRectImage(String plateUrl) {
        if (!TextUtils.isEmpty(plateUrl)) {
            DiSafetyImageLoader.with(activity).load(plateUrl).into(outlineRect);
        }
    }

    @Override
    public void setDetectTitle(String text) {

        pageTitle.setText(text);
        this.titleText = text;
    }

    @Override
    public void setShootRequireVisible(boolean visible) {
        if (fragmentContainer != null) {
            if (visible) {
                fragmentContainer.setVisibility(View.VISIBLE);
            } else {
                fragmentContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return detectSurface;
    }

    @Override
    public void getSurfaceLocation(int[] location) {
        detectSurface.getLocationInWindow(location);
    }

    @Override
    public int getSurfaceWidth() {
        return detectSurface.getMeasuredWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return detectSurface.getMeasuredHeight();
    }

    public final void startVideoPlayback() {
        // The controller is made invisible and shown with the largest timeout, so it stays
        // attached without appearing over the video.
        MediaController mediaController = new MediaController(activity);
        mediaController.setVisibility(View.INVISIBLE);
        mediaController.show(Integer.MAX_VALUE);
        videoView.setMediaController(mediaController);
        // Plays videoPath as set by setVideoPath; setVideoMode(true) calls this, so the path has
        // to be set first.
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as the player is prepared and loops until the view is
                // hidden or replaced.
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog and the view simply stays without video.
                return true;
            }
        });
    }

    @Override
    public void startDetectAnimation(int rate) {
        recordingScanView.setVisibility(View.VISIBLE);
        // The scan view slides from one detect-area height above to its resting position over rate
        // milliseconds; for a 600 px area and rate 1500 it moves from -600 to 0 in 1.5 s and plays
        // once.
        int startY = -detectArea.getMeasuredHeight();
        ObjectAnimator startAnimator = ObjectAnimator.ofFloat(recordingScanView, "translationY", startY, 0).setDuration(rate);
        // While an animator already exists the new one is discarded, so repeated calls do not
        // restart the scan; stopDetectAnimation clears it so the next call builds a fresh one.
        if (scanAnimator == null) {
            scanAnimator = new AnimatorSet();
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.play(startAnimator);
            scanAnimator.start();
        }
    }

    @Override
    public void stopDetectAnimation() {
        if (scanAnimator != null) {
            recordingScanView.setVisibility(View.INVISIBLE);
            scanAnimator.cancel();
            scanAnimator = null;
        }
    }

    public void setAudioPlayer(ICarfaceAudioPlayer iCarfaceAudioPlayer) {
        this.audioPlayer = iCarfaceAudioPlayer;
    }

    @Override
    public void setFocusIconVisible(boolean visible) {
        if (focusIcon != null) {
            focusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setBigUploadVisible(boolean visible) {
        if (bigUploadContainer != null) {
            bigUploadContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPhotoFrameConfig(PhotoFrameConfig photoFrameConfig) {
        // videoView must already be bound; the config's offset is applied immediately as a
        // vertical translation of the video.
        this.photoFrameConfig = photoFrameConfig;
        videoView.setTranslationY(photoFrameConfig.offset);
    }

    public void setFaqUrl(String url) {
        this.faqUrl = url;
    }

    public void setLargeViewVisible(boolean visible) {
        // fitCenterPreview only affects images passed to setUploadImage after this call; an image
        // already shown keeps its scale type.
        this.fitCenterPreview = visible;
        largeViewContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoPath(String locaPath) {
        this.videoPath = locaPath;
    }

    public void setVideoMode(boolean videoMode) {
        if (videoView != null) {
            // Switching on starts playback from videoPath and shows the video; switching off only
            // hides it, the player is not stopped here. Nothing happens before bind because
            // videoView is still null.
            if (videoMode) {
                this.videoMode = true;
                startVideoPlayback();
                videoView.setVisibility(View.VISIBLE);
            } else {
                this.videoMode = false;
                videoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.carface_detect_flashlight_icon) {
            listener.onTorchClick();
        } else if (id == R.id.carface_detect_shoot_require) {
            listener.onShootRequireClick();
            // Occlusion is reported when plateFlag is non-empty and not "0", the same rule the
            // guide view uses to show its plate notice.
            boolean isOcclusion = !TextUtils.isEmpty(plateFlag) && !plateFlag.equals("0");
            CarfaceCaptureRequestFragment carfaceCaptureRequestFragment = CarfaceCaptureRequestFragment.newInstance(taskId, carNo, userName, 0, plateNo, isOcclusion, listener, viewColor.themeColor);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment replaces whatever is in the container and is pushed on the back stack,
            // so Back removes it; commitAllowingStateLoss lets the commit go through even after
            // the activity state has been saved.
            fragmentTransaction.replace(R.id.carface_detection_fragment_container, carfaceCaptureRequestFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (id == R.id.carface_detect_volume_icon) {
            listener.onVolumeClick();
        } else if (id == R.id.carface_upload_confirm) {
            listener.onUseCurrentPicClick();
        } else if (id == R.id.carface_upload_recapture_btn) {
            listener.onRecaptureClick();
        } else if (id == R.id.carface_detection_quit) {
            listener.onCloseClick();
        } else if (id == R.id.carface_detection_detect_area) {
            listener.onDetectRectClick();
        } else if (id == R.id.carface_faq_icon) {
            WebviewActUtils.openWebView(activity.getApplicationContext(), faqUrl);
        } else if (id == R.id.carface_close_big_upload_img) {
            listener.onCloseBigUploadClick();
        } else if (id == R.id.carface_fallback_text_area) {
            // The detail panel is shown before the listener hears of the tap, so the fallback UI
            // is already visible when onCaptureFinished and onAnimationEnd run.
            showFallbackDetail();
            listener.onCaptureFinished();
            listener.onAnimationEnd();
        } else if (id == R.id.carface_transport_shutter_icon) {
            listener.onTakePhotoClick();
        } else if (id == R.id.ll_view_large) {
            listener.onZoomInClick();
        }
    }

    // 显示 fallback detail
    private void showFallbackDetail() {
        // Setting the flag here makes setConfirmState(false) re-show this panel later and makes
        // reset skip the hint.
        isFallbackShown = true;
        faqIcon.setVisibility(View.GONE);
        shutterIcon.setEnabled(true);
        shutterIcon.setVisibility(View.VISIBLE);
        fallbackTextArea.setVisibility(View.GONE);
        fallbackDetailArea.setVisibility(View.VISIBLE);
        TextView fallbackDetailText = findView(R.id.fallback_detail_text);
        // The colour is fixed as a string here, not taken from viewColor; the resource template's
        // %1$s is filled with the text from setHintText.
        SpannableString spannableString = formatHighlightedText("#FF7E33", activity.getResources().getString(R.string.dcf_car_fallback_detail), fallbackDetail);
        fallbackDetailText.setText(spannableString);
    }

    private SpannableString formatHighlightedText(String color, String text, String keyword){
        String fullText = String.format(text, keyword);
        SpannableString spanStr = new SpannableString(fullText);
        // The span start is the position of %1$s in the template, which matches its position in
        // the formatted text when nothing before it expands; for "Tip: %1$s now" and "ABC" the
        // result is "Tip: ABC now" with the span covering 5 to 8.
        int startIndex =text.indexOf("%1$s");
        int endIndex = startIndex + (keyword != null ? keyword.length() : 0);
        int spanColor = Color.parseColor(color);
        spanStr.setSpan(new ForegroundColorSpan(spanColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    public void reset() {
        // After the fallback detail has been shown once, reset only tells the listener that
        // capture finished; before that it re-enables and shows the tappable hint with a fixed
        // phrase highlighted.
        if (isFallbackShown) {
            listener.onCaptureFinished();
        } else {
            fallbackTextArea.setEnabled(true);
            fallbackTextArea.setVisibility(View.VISIBLE);
            TextView fallbackTextFront = findView(R.id.fallback_text_front);
            SpannableString spannableString = formatHighlightedText("#FF7E33", activity.getResources().getString(R.string.dcf_car_fallback_guide_text), "请点击此处");
            fallbackTextFront.setText(spannableString);
        }
    }

}
