/*
 * Drives the landscape detect screen: bind looks up the widgets from the layout and wires their
 * clicks, and onClick turns each click into one call on the listener. setConfirmState switches
 * between detecting, with title, tip, camera preview, scan animation and torch and voice buttons,
 * and confirming, where the check panel shows the captured image with upload and recapture
 * buttons. The torch and voice buttons share one Placeholder slot, and the right-top area holds
 * one swappable child. applyViewColor must run before setVolumeOn(true) or setTorchOn(true), which
 * read viewColor.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * HorizontalDetectViewImpl 横屏检测View
 */
public class HorizontalDetectViewImpl extends BaseDetectView implements View.OnClickListener {

    /**
     * Non-null only while the scan animation runs; startDetectAnimation and stopDetectAnimation
     * use it as the running flag.
     */
    public AnimatorSet animatorSet;
    public View placeholderView;
    public View requireCloseButton;
    public TextView captureRequireTitle;
    public TextView captureRequireDetail;
    public TextView certificateTypeRequire;
    public FrameLayout rightTopContainer;
    public TextView detectTitle;
    // 焦点View
    public ImageView focusIcon;
    public ImageView requireExampleImage;
    public ImageView requireOutline;
    public ImageView detectOutline;

    // 拍照View
    public ImageView cameraControl;
    // 取景区View
    public ImageView detectFrame;
    // 状态条Tip
    public TextView detectTip;
    public ImageView exampleImage;
    public TextView feedbackButton;
    public View tipContainer;
    public TextView certificateTypeCheck;
    public TextView certificateInfo;
    public ImageView bigImage;
    public View bigImageLayer;
    public View checkView;
    public ImageView cameraTitleIcon;
    public TextView recaptureButton;
    public TextView uploadButton;
    public View confirmRecaptureDivider;
    public View detectRect;
    public View requireLayout;
    /**
     * Set by applyViewColor; its themeColor colors the voice and torch buttons when they are
     * switched on.
     */
    public GuideResponseResult.ViewColor viewColor;
    // 手机torch控制
    public ImageView torchControl;
    // 声音control
    public ImageView voiceControl;
    // 声音占位View
    public Placeholder volumePlaceholder;
    public GLSurfaceView surfaceView;
    /**
     * Last text given to setButtonText; resetConfirmView restores it, or the default recapture
     * string while it is still null.
     */
    public String recaptureText;
    /**
     * Cached tip; setTipText compares the new tip against it before touching the TextView.
     */
    public String tipText;
    /**
     * Offset of the focus icon from its laid-out position, set on each touch-down inside the
     * detect rect.
     */
    public float dragX;
    public float dragY;
    // 中间的动画View
    public ImageView animatorView;
    // 上传中的loading
    public View uploadLoading;
    // 确认页底部按钮区
    public View bottomButtons;

    @Override
    public int getLayout() {
        return R.layout.safety_onesdk_horizontal_detect_layout;
    }

    /**
     * Lookups go through the activity, so the layout from getLayout must already be its content
     * view; most results are used at once, so an id absent from the layout fails here with
     * NullPointerException.
     */
    @Override
    public void bind(FragmentActivity activity, IDetectViewListener listener) {
        super.bind(activity, listener);
        // Its measured size and window location answer getSurfaceWidth, getSurfaceHeight and
        // getSurfaceLocation.
        surfaceView = (GLSurfaceView)findView(R.id.detect_surface);
        checkView = findView(R.id.detect_check_view);
        // Check-panel children are searched inside checkView only, not the whole window.
        certificateTypeCheck = (TextView)checkView.findViewById(R.id.certificate_type_check);
        certificateInfo = (TextView)checkView.findViewById(R.id.certificate_info);
        feedbackButton = (TextView)checkView.findViewById(R.id.tv_feedback_to_service_center);
        findView(R.id.rl_image_big).setOnClickListener(this);
        exampleImage = (ImageView)findView(R.id.example_image_check);
        bigImageLayer = findView(R.id.view_check_big_image);
        bigImageLayer.findViewById(R.id.img_close_big_image).setOnClickListener(this);
        bigImage = (ImageView)bigImageLayer.findViewById(R.id.img_big_image);
        cameraControl = (ImageView)findView(R.id.camera_control);
        cameraControl.setOnClickListener(this);
        detectTip = (TextView)findView(R.id.detect_tip);
        // Seeds the cache with the layout's initial tip text, so the first setTipText compares
        // against what is on screen.
        tipText = detectTip.getText() != null ? detectTip.getText().toString() : null;
        uploadButton = (TextView)checkView.findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(this);
        recaptureButton = (TextView)checkView.findViewById(R.id.btn_recapture);
        recaptureButton.setOnClickListener(this);
        confirmRecaptureDivider = checkView.findViewById(R.id.confirm_recapture_dist);
        focusIcon = (ImageView)findView(R.id.detection_focus_icon);
        requireLayout = findView(R.id.shoot_require_layout);
        detectTitle = (TextView)findView(R.id.bankcard_detect_title);
        // Visible while detecting; setConfirmState(true) hides it.
        detectTitle.setVisibility(View.VISIBLE);
        rightTopContainer = (FrameLayout)findView(R.id.right_top_view_container);
        requireExampleImage = (ImageView)findView(R.id.iv_require_example_image);
        detectFrame = (ImageView)findView(R.id.iv_detect_frame);
        requireOutline = (ImageView)findView(R.id.iv_require_outline);
        detectOutline = (ImageView)findView(R.id.iv_detect_outline);
        captureRequireTitle = (TextView)requireLayout.findViewById(R.id.capture_require_title);
        certificateTypeRequire = (TextView)requireLayout.findViewById(R.id.certificate_type_require);
        captureRequireDetail = (TextView)requireLayout.findViewById(R.id.capture_require_detail);
        requireCloseButton = requireLayout.findViewById(R.id.capture_require_close);
        requireCloseButton.setOnClickListener(this);
        detectRect = findView(R.id.hktaxi_detect_rect);
        detectRect.setOnClickListener(this);
        // 按下取景区时将焦点图标移动到触点位置
        detectRect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    int left = focusIcon.getLeft();
                    int top = focusIcon.getTop();
                    int width = focusIcon.getWidth();
                    int height = focusIcon.getHeight();
                    // Subtracts half the icon size so the icon centres on the touch; e.g. icon at
                    // left 100, top 50, 40x40, touch at (300, 200) gives x 280, y 180 and a
                    // translation of (180, 130), putting the centre at (300, 200) when icon and
                    // rect share the same origin.
                    float x = event.getX() - width / 2.0F;
                    float y = event.getY() - height / 2.0F;
                    dragX = x - left;
                    dragY = y - top;
                    focusIcon.setTranslationX(dragX);
                    focusIcon.setTranslationY(dragY);
                }
                // Returning false leaves the event unconsumed, so the click listener on detectRect
                // still fires onDetectRectClick.
                return false;
            }
        });
        findView(R.id.rl_close).setOnClickListener(this);
        // The right-top container's default content; resetConfirmView puts this icon back and
        // isTitleCameraDetached checks whether it is still there.
        cameraTitleIcon = (ImageView)findView(R.id.img_title_camera);
        cameraTitleIcon.setOnClickListener(this);
        cameraTitleIcon.setImageResource(R.drawable.safety_onesdk_icon_shoot_require);
        voiceControl = (ImageView)findView(R.id.voice_control_detect);
        voiceControl.setOnClickListener(this);
        volumePlaceholder = (Placeholder) findView(R.id.volume_placeholder);
        torchControl = (ImageView)findView(R.id.torch_control_detect);
        torchControl.setOnClickListener(this);
        HollowEffectView hollowEffectView = (HollowEffectView) findView(R.id.detection_hollow_effect_view);
        detectRect = findView(R.id.hktaxi_detect_rect);
        animatorView = findView(R.id.detection_animator_view);
        hollowEffectView.setTargetView(detectRect, true);
        uploadLoading = findView(R.id.upload_loading);
        // applyButtonLayout later loads this same id as a ConstraintLayout, so the view must be
        // one.
        bottomButtons = findView(R.id.cl_upload_pg_right);
    }

    @Override
    public void setBigUploadVisible(boolean visible) {
        bigImageLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDetectTitle(String title) {
        detectTitle.setText(title);
    }

    @Override
    public void setButtonText(String text) {
        // Saved so resetConfirmView can bring this text back after setRecaptureText changed only
        // the button.
        recaptureText = text;
        recaptureButton.setText(text);
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Slides animatorView from one detect-rect height above its place down to it over duration
     * milliseconds; e.g. a rect measured at 400 px animates translationY from -400 to 0, and
     * before layout the height is 0, so nothing moves.
     */
    @Override
    public void startDetectAnimation(int duration) {
        animatorView.setVisibility(View.VISIBLE);
        int distance = -detectRect.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(animatorView, "translationY", distance, 0f).setDuration(duration);
        // While animatorSet exists, further calls leave the running animation as it is; only the
        // first call after a stop starts one.
        if(animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    @Override
    public void stopDetectAnimation() {
        // Hides the view and clears the set so the next startDetectAnimation starts anew; with no
        // animation running it does nothing.
        if(animatorSet != null) {
            animatorView.setVisibility(View.INVISIBLE);
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void setOutlineVisible(boolean visible) {
        detectOutline.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Torch and voice share the volume placeholder: content id -1 releases the voice button to its
     * own constraints, while the voice id moves it into the placeholder's position, which happens
     * only when the torch is gone and the voice button is shown.
     */
    @Override
    public void setTorchButtonVisible(boolean visible) {
        if (visible) {
            volumePlaceholder.setContentId(-1);
            torchControl.setVisibility(View.VISIBLE);
        } else{
            // Reads the voice button's current visibility, so the final layout depends on the
            // order of this call and setVolumeButtonVisible.
            if (voiceControl.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(voiceControl.getId());
            }
            torchControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRequireExampleImage(String url) {
        // A null or empty url leaves the previous image in place; the other url loaders below
        // follow the same rule.
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity)
                    .loadUrl(url)
                    .into(requireExampleImage);
        }
    }

    @Override
    public void setOutlineRectImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity)
                    .loadUrl(url)
                    .into(detectFrame);
        }
    }

    @Override
    public void setShootRequireDetail(String detail) {
        // Parsed as HTML, so markup in the detail renders as styled text.
        captureRequireDetail.setText(HtmlUtils.fromHtml(detail));
    }

    @Override
    public void setDetectOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity)
                    .loadUrl(url)
                    .into(detectOutline);
        }
    }

    @Override
    public void setUploadImage(Bitmap bitmap) {
        exampleImage.setImageBitmap(bitmap);
    }

    @Override
    public void setShootRequireTitle(String title) {
        captureRequireTitle.setText(title);
    }

    /**
     * Measured sizes are 0 until the surface has been laid out.
     */
    @Override
    public int getSurfaceHeight() {
        return surfaceView.getMeasuredHeight();
    }

    @Override
    public void setBigUploadBitmap(Bitmap uploadBitmap) {
        this.bigImage.setImageBitmap(uploadBitmap);
    }

    @Override
    public void setOutlineUri(Uri outlineUri) {
        // exampleImage is also written by setExampleUri and setUploadImage, so whichever of the
        // three runs last decides what it shows.
        DiSafetyImageLoader.with(activity)
                .loadUri(outlineUri)
                .into(exampleImage);
    }

    @Override
    public void setVolumeButtonVisible(boolean visible) {
        // Mirror of setTorchButtonVisible: the voice button sits in the placeholder only while the
        // torch button is not visible.
        if (visible) {
            if (torchControl.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(-1);
            } else{
                volumePlaceholder.setContentId(voiceControl.getId());
            }
            voiceControl.setVisibility(View.VISIBLE);
        } else{
            volumePlaceholder.setContentId(-1);
            voiceControl.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean isConfirmVisible() {
        // Confirm mode is read from the check panel's visibility, which setConfirmState sets.
        return checkView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setTipText(String tip) {
        // Null-aware change test: null to null or "a" to "a" skips setText, while null to "a" or
        // "a" to null updates the cache and the text.
        if ((tipText != null && !tipText.equals(tip))
                || (tip != null && !tip.equals(tipText))) {
            tipText = tip;
            detectTip.setText(tipText);
        }
        // Recomputed on every call from the cache, so an empty or null tip hides the bar even when
        // the text did not change.
        if (!TextUtils.isEmpty(tipText)) {
            detectTip.setVisibility(View.VISIBLE);
        } else {
            detectTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCaptureHint(String hint) {
        certificateTypeRequire.setText(hint);
    }

    @Override
    public int getDetectRectHeight() {
        return detectRect.getMeasuredHeight();
    }

    @Override
    public boolean isIdle() {
        // True only while neither the confirm panel nor the shoot-require panel is showing; e.g.
        // during confirm this returns false.
        return !isConfirmVisible() && !isShootRequireVisible();
    }

    @Override
    public void setFocusIconVisible(boolean visible) {
        focusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getSurfaceWidth() {
        return surfaceView.getMeasuredWidth();
    }

    @Override
    public void setRequireOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity)
                    .loadUrl(url)
                    .into(requireOutline);
        }
    }

    @Override
    public void getSurfaceLocation(int[] location) {
        surfaceView.getLocationInWindow(location);
    }

    @Override
    public View getDetectRectView() {
        return detectRect;
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor color) {
        viewColor = color;
        // Upload gets a gradient from the two colors, recapture a stroked outline and text in the
        // theme color.
        uploadButton.setBackground(ViewColorUtils.createGradientFromStrings(
                color.gradientStartColor, color.gradientEndColor));
        recaptureButton.setBackground(
                ViewColorUtils.createStrokeDrawableFromString(color.themeColor));
        recaptureButton.setTextColor(ViewColorUtils.parseColorOrDefault(color.themeColor));
    }

    @Override
    public String getTipText() {
        return detectTip.getText() != null ? detectTip.getText().toString() : null;
    }

    @Override
    public void getDetectRectLocation(int[] location) {
        // Window coordinates, the same frame as getSurfaceLocation, so rect and surface positions
        // can be compared directly.
        detectRect.getLocationInWindow(location);
    }

    @Override
    public int getDetectRectWidth() {
        return detectRect.getMeasuredWidth();
    }

    @Override
    public void setExampleUri(Uri exampleUri) {
        DiSafetyImageLoader.with(activity)
                .loadUri(exampleUri)
                .into(exampleImage);
    }

    @Override
    public void setTakePhotoVisible(boolean visible) {
        cameraControl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Maps each registered view id to exactly one listener call; ids not listed here are
        // ignored.
        int id = v.getId();
        if (R.id.rl_close == id) {
            // onCloseClick is not given an empty default in BaseDetectPresenter, so presenters
            // built on it provide it themselves.
            listener.onCloseClick();
        } else if (R.id.img_title_camera == id) {
            listener.onShootRequireClick();
        } else if (R.id.voice_control_detect == id) {
            listener.onVolumeClick();
        } else if (R.id.torch_control_detect == id) {
            listener.onTorchClick();
        } else if (R.id.hktaxi_detect_rect == id) {
            listener.onDetectRectClick();
        } else if (R.id.capture_require_close == id) {
            listener.onCaptureRequireCloseClick();
        } else if (R.id.rl_image_big == id) {
            listener.onZoomInClick();
        } else if (R.id.img_close_big_image == id) {
            listener.onCloseBigUploadClick();
        } else if (R.id.btn_upload == id) {
            listener.onUseCurrentPicClick();
        } else if (R.id.btn_recapture == id) {
            listener.onRecaptureClick();
        } else if (R.id.camera_control == id) {
            listener.onTakePhotoClick();
        }
    }

    @Override
    public void setVolumeOn(boolean open) {
        // Returns without effect if called before bind has set the button.
        if (voiceControl == null) {
            return;
        }
        // On uses an oval in viewColor's theme color, off a white oval; the on branch dereferences
        // viewColor, so applyViewColor must have run.
        if (open) {
            voiceControl.setBackground(
                    ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            voiceControl.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            voiceControl.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            voiceControl.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    /**
     * 手机闪光灯亮灭
     */
    @Override
    public void setTorchOn(boolean open) {
        // Same guard and color rule as setVolumeOn.
        if (torchControl == null) {
            return;
        }
        if (open) {
            torchControl.setBackground(
                    ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            torchControl.setImageResource(R.drawable.safety_onesdk_btn_torch_on);
        } else {
            torchControl.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            torchControl.setImageResource(R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    /**
     * 设置识别结果展示内容
     */
    public void setCertificateInfo(CharSequence info) {
        certificateInfo.setText(info);
    }

    @Override
    public int getContainerId() {
        return R.id.detect_layout_container;
    }

    /**
     * Leaving confirm uses INVISIBLE rather than GONE for the check panel, so it keeps its space
     * in the layout; tipContainer is not set by bind, hence its null checks.
     */
    @Override
    public void setConfirmState(boolean inConfirm) {
        if (inConfirm) {
            if (tipContainer != null) {
                tipContainer.setVisibility(View.GONE);
            }
            detectTitle.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
        } else {
            if (tipContainer != null) {
                tipContainer.setVisibility(View.VISIBLE);
            }
            detectTitle.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置识别结果展示提示
     */
    public void setCertificateType(String type) {
        certificateTypeCheck.setText(type);
    }

    /**
     * 设置上传按钮文字
     */
    public void setUploadText(String text) {
        uploadButton.setText(text);
    }

    /**
     * 展示拍摄要求的提示框
     */
    @Override
    public void setShootRequireVisible(boolean visible) {
        requireLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断是否是拍摄要求界面
     */
    @Override
    public boolean isShootRequireVisible() {
        return requireLayout.getVisibility() == View.VISIBLE;
    }

    public void setRecaptureText(String text) {
        recaptureButton.setText(text);
    }

    public void setFeedbackVisible(boolean visible) {
        feedbackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void applyButtonLayout(boolean compactLayout) {
        // setTextSize with one argument takes sp, so compact gives 15 sp with normal-weight info
        // text, otherwise 18 sp with bold.
        float textSize = compactLayout ? 15 : 18;
        uploadButton.setTextSize(textSize);
        recaptureButton.setTextSize(textSize);
        certificateInfo.setTypeface(Typeface.defaultFromStyle(compactLayout ? Typeface.NORMAL : Typeface.BOLD));
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout layout = (ConstraintLayout) findView(R.id.cl_upload_pg_right);
        // Cloning copies the layout's current constraints, so applyTo changes only the connections
        // set below.
        constraintSet.clone(layout);
        if (compactLayout) {
            // Compact chains the two buttons side by side with a gap of ResUtils.dpToPx(5) and
            // aligns their bottoms; otherwise recapture is pinned to the parent's right, upload to
            // the parent's left and placed above the divider.
            int distance = ResUtils.dpToPx(5.0F);
            constraintSet.connect(recaptureButton.getId(), ConstraintSet.RIGHT, uploadButton.getId(), ConstraintSet.LEFT, distance);
            constraintSet.connect(uploadButton.getId(),ConstraintSet.LEFT, recaptureButton.getId(), ConstraintSet.RIGHT, distance);
            constraintSet.connect(uploadButton.getId(), ConstraintSet.BOTTOM, recaptureButton.getId(), ConstraintSet.BOTTOM);
        } else {
            constraintSet.connect(recaptureButton.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            constraintSet.connect(uploadButton.getId(),ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            constraintSet.connect(uploadButton.getId(), ConstraintSet.BOTTOM, R.id.confirm_recapture_dist, ConstraintSet.TOP);
        }
        constraintSet.applyTo(layout);
    }

    /**
     * 恢复确认页按钮及右上角View的默认状态
     */
    public void resetConfirmView() {
        applyButtonLayout(false);
        setFeedbackVisible(false);
        setCertificateInfo(activity.getString(R.string.safety_onesdk_use_current_capture));
        setRecaptureVisible(true);
        setUploadText(activity.getString(R.string.safety_onesdk_confirm_upload));
        // Prefers the last setButtonText value over the default string.
        setRecaptureText(recaptureText != null ? recaptureText : activity.getString(R.string.safety_onesdk_recapture));
        // The view previously in the right-top container is returned by swapRightTopView and
        // dropped here.
        swapRightTopView(cameraTitleIcon);
    }

    public void setRecaptureVisible(boolean visible) {
        recaptureButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // 分隔View跟随重拍按钮一起改变
        confirmRecaptureDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View swapRightTopView(View view) {
        View currentView = null;
        // The container is treated as holding one child; only the first is returned, and
        // removeAllViews drops any others.
        if (rightTopContainer.getChildCount() > 0) {
            currentView = rightTopContainer.getChildAt(0);
        }
        // A non-null view must not already have a parent, or addView throws IllegalStateException;
        // passing null just empties the container.
        rightTopContainer.removeAllViews();
        if (view != null) {
            rightTopContainer.addView(view);
        }
        return currentView;
    }

    /** The upload's loading over the page; while it shows, the page is uploading. */
    public void setLoadingVisible(boolean visible) {
        uploadLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Read straight from the loading view's visibility, so it follows setLoadingVisible.
     */
    public boolean isUploading() {
        return uploadLoading.getVisibility() == View.VISIBLE;
    }

    /** The confirm page's buttons (recapture, upload). */
    public void setBottomVisible(boolean visible) {
        bottomButtons.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The camera preview. */
    public void setPreviewVisible(boolean visible) {
        surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isTitleCameraDetached() {
        // True once swapRightTopView has put another view in place of cameraTitleIcon, since the
        // id lookup inside the container then no longer finds that icon.
        return cameraTitleIcon != rightTopContainer.findViewById(cameraTitleIcon.getId());
    }
}
