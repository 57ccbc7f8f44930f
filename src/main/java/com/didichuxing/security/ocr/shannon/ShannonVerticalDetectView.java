/*
 * Portrait camera screen for capturing a document. It switches between detect controls and an
 * upload-confirm area, and can show the chosen picture as a watermarked result page. bind finds
 * every view and sends clicks to IDetectViewListener, except the shoot-require icon, which opens
 * ShannonCaptureRequestFragment itself. The model pushes text, images and flags through the
 * setters, and reads geometry back through getters for the detect area and the GL surface. The
 * torch and volume icons share one Placeholder slot. uploadMode, set only by setConfirmState,
 * answers both isConfirmVisible and isIdle.
 */
package com.didichuxing.security.ocr.shannon;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * Portrait detect screen with a detect mode and an upload mode. bind must run before any setter,
 * because the setters dereference the views it finds. applyViewColor must run before
 * setVolumeOn(true) or setTorchOn(true), which read viewColor.themeColor.
 */
public class ShannonVerticalDetectView extends BaseDetectView implements View.OnClickListener {

    /**
     * Returned by getSurfaceView. Its window position and measured size are what
     * getSurfaceLocation, getSurfaceWidth and getSurfaceHeight report.
     */
    public GLSurfaceView realRectView;
    public ImageView flashlightIcon;
    /**
     * These three are only stored by their setters and read when the shoot-require icon is
     * clicked, to build the requirement page. Values set after a page opens do not reach that
     * page.
     */
    public String imageUrl;
    public String requestTitle;
    public String requestContent;
    public ImageView captureIcon;
    public ImageView volumeIcon;
    public ImageView shootRequireIcon;
    public View detectArea;
    public TextView pageTitleView;
    public TextView hintTitleView;
    public TextView hintWritingView;
    public TextView tipView;
    public ImageView scanIcon;
    /**
     * Non-null exactly while a scan animation started by startDetectAnimation has not been
     * stopped. It also guards against starting a second one.
     */
    public AnimatorSet scanAnimator;
    public View fragmentContainer;
    public View quitButton;
    public TextView confirmButton;
    public ImageView bigUploadImg;
    public ImageView uploadImg;
    public View bigUploadContainer;
    public View uploadArea;
    public View uploadFunctionArea;
    public TextView retryButton;
    public View detectFunctionArea;
    /**
     * Read only in onClick: zero and positive values both trigger onTakePhotoClick, and a negative
     * value makes the capture button do nothing.
     */
    public int captureState;
    public ImageView focusIcon;
    /**
     * Last translation applied to focusIcon on touch-down, in pixels relative to the icon's
     * laid-out position.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    /**
     * Holds volumeIcon in the torch's place when the torch is hidden. Its content is cleared to
     * NO_ID when the torch shows, so the volume icon returns to its own slot.
     */
    public Placeholder volumePlaceholder;
    public Bitmap cachedBitmap;
    /**
     * Set by applyViewColor. setVolumeOn(true) and setTorchOn(true) read its themeColor.
     */
    public GuideResponseResult.ViewColor viewColor;
    public HollowEffectView hollowEffectView;
    public View uploadImgContainer;
    public String tipText;
    public ImageView outlineImg;
    public View detectLayoutView;

    public String detectHint;
    public String pageTitle;
    public String extraText;
    /**
     * True while the upload controls are showing; only setConfirmState writes it.
     */
    public boolean uploadMode;
    /** The album picture's result page (electronic licences): the picture under a watermark. */
    public boolean resultPageShown;
    public TextView watermarkView;

    @Override
    public int getLayout() {
        return com.didichuxing.security.ocr.R.layout.onesdk_shannon_detection_detect;
    }

    @Override
    public int getContainerId() {
        return R.id.detect_layout_container;
    }

    @Override
    public void bind(FragmentActivity activity, IDetectViewListener modelListener) {
        super.bind(activity, modelListener);

        realRectView = (GLSurfaceView) findView(com.didichuxing.security.ocr.R.id.shannon_detection_real_rect);

        flashlightIcon = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_flashlight_icon);
        flashlightIcon.setOnClickListener(this);
        captureIcon = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_capture);
        captureIcon.setOnClickListener(this);
        volumeIcon = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_volume_icon);
        volumeIcon.setOnClickListener(this);
        volumePlaceholder = (Placeholder) findView(com.didichuxing.security.ocr.R.id.volume_placeholder);
        shootRequireIcon = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_shoot_require);
        shootRequireIcon.setOnClickListener(this);
        focusIcon = (ImageView) findView(com.didichuxing.security.ocr.R.id.detection_focus_icon);

        pageTitleView = (TextView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_page_title);
        outlineImg = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_outline);

        LayoutInflater inflater = activity.getLayoutInflater();
        detectLayoutView = inflater.inflate(com.didichuxing.security.ocr.R.layout.onesdk_shannon_detection_detect, null);

        tipView = (TextView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_tip);

        bigUploadImg = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_big_upload_img);

        scanIcon = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_detection_recording_scan);

        hollowEffectView = (HollowEffectView) findView(com.didichuxing.security.ocr.R.id.vertical_detection_hollow_effect_view);

        detectArea = findView(com.didichuxing.security.ocr.R.id.shannon_detection_detect_area);
        detectArea.setOnClickListener(this);
        uploadImg = (ImageView) findView(com.didichuxing.security.ocr.R.id.shannon_upload_img);
        watermarkView = (TextView) findView(com.didichuxing.security.ocr.R.id.shannon_upload_watermark);
        detectFunctionArea = findView(com.didichuxing.security.ocr.R.id.shannon_detect_function_area);
        uploadFunctionArea = findView(com.didichuxing.security.ocr.R.id.shannon_upload_function_area);
        bigUploadContainer = findView(com.didichuxing.security.ocr.R.id.shannon_big_upload_img_container);
        // The close button sits inside the big-image container, so it is looked up there.
        bigUploadContainer.findViewById(com.didichuxing.security.ocr.R.id.shannon_close_big_upload_img).setOnClickListener(this);
        confirmButton = (TextView) findView(com.didichuxing.security.ocr.R.id.shannon_upload_confirm);
        confirmButton.setOnClickListener(this);
        retryButton = (TextView) findView(com.didichuxing.security.ocr.R.id.shannon_upload_recapture_btn);
        retryButton.setOnClickListener(this);
        fragmentContainer = findView(com.didichuxing.security.ocr.R.id.shannon_detection_fragment_container);
        quitButton = findView(com.didichuxing.security.ocr.R.id.shannon_detection_quit);
        quitButton.setOnClickListener(this);
        findView(com.didichuxing.security.ocr.R.id.shannon_btn_zoom_in).setOnClickListener(this);

        hollowEffectView.setTargetView(detectArea, false);

        uploadArea = findView(com.didichuxing.security.ocr.R.id.shannon_detection_upload_area);
        uploadImgContainer = findView(com.didichuxing.security.ocr.R.id.shannon_upload_img_container);

        // Must follow the uploadImgContainer lookup just above, since adjustLayoutForScreen sets
        // that view's layout params.
        adjustLayoutForScreen();

        hintTitleView = (TextView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_hinttitle);

        hintWritingView = (TextView) findView(com.didichuxing.security.ocr.R.id.shannon_detect_hintwriting);

        // On touch-down, focusIcon is moved so its centre lands on the touch point. Translation is
        // the wanted left edge minus the laid-out left edge. For example, a touch at x 300 with a
        // 60-wide icon laid out at left 100 gives nx 270 and translation 170. Returning false
        // leaves the event unconsumed, so the click listener still reports onDetectRectClick.
        detectArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    int l = focusIcon.getLeft();
                    int t = focusIcon.getTop();
                    int width = focusIcon.getWidth();
                    int height = focusIcon.getHeight();
                    float nx = motionEvent.getX() - width / 2f;
                    float ny = motionEvent.getY() - height / 2f;
                    touchOffsetX = nx - l;
                    touchOffsetY = ny - t;
                    focusIcon.setTranslationX(touchOffsetX);
                    focusIcon.setTranslationY(touchOffsetY);
                }
                return false;
            }
        });
    }

    /**
     * Resizes the upload picture frame only on portrait screens taller than 16:9. The
     * cross-multiplied test uses long so it cannot overflow. The frame height keeps a 327:436
     * ratio to the width left after two 70dp margins. For example, a 1080x2340 screen at density 3
     * gives w = 1080 - 420 = 660 and a height of 660*436/327 = 880 px. On other screens, or when
     * no metrics are available, the layout file's size stays.
     */
    public final void adjustLayoutForScreen() {
        WindowManager windowManager = activity.getWindowManager();
        int width;
        int height;
        // API 30 and later read the maximum window bounds. Older versions read the display's real
        // metrics, which include the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics maximumWindowMetrics = windowManager.getMaximumWindowMetrics();
            if (maximumWindowMetrics == null) {
                return;
            }
            Rect bounds = maximumWindowMetrics.getBounds();
            if (bounds == null) {
                return;
            }
            width = bounds.width();
            height = bounds.height();
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay == null) {
                return;
            }
            defaultDisplay.getRealMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        if (width > 0 && height > 0 && width < height && width * 1920L < 1080L * height) {
            int w = width - ResUtils.dpToPx(70.0F) * 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (w * 436 / 327f));
            // The 40dp side margins are set apart from the 70dp used in the height formula; only
            // the height depends on w.
            params.leftMargin = params.rightMargin = ResUtils.dpToPx(40.0F);
            params.topMargin = ResUtils.dpToPx(30.0F);
            uploadImgContainer.setLayoutParams(params);
        }
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return realRectView;
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // Stored for later: the volume and torch "on" states draw their circular backgrounds with
        // themeColor.
        this.viewColor = viewColor;
        confirmButton.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));

        retryButton.setBackground(ViewColorUtils.createStrokeDrawableFromString(viewColor.themeColor));
        retryButton.setTextColor(ViewColorUtils.parseColorOrDefault(viewColor.themeColor));
    }

    @Override
    public void setCaptureHint(String title) {
        // The setters from here to setShootRequireDetail only store values and touch no view.
        this.detectHint = title;
    }

    @Override
    public void setRequireExampleImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void setShootRequireTitle(String requestTitle) {
        this.requestTitle = requestTitle;
    }

    @Override
    public void setShootRequireDetail(String requestContent) {
        this.requestContent = requestContent;
    }

    @Override
    public View getDetectRectView() {
        return detectArea;
    }

    @Override
    public void getDetectRectLocation(int[] location) {
        // location must have room for at least two ints; x and y relative to the window are
        // written into it.
        detectArea.getLocationInWindow(location);
    }

    @Override
    public void getSurfaceLocation(int[] location) {
        realRectView.getLocationInWindow(location);
    }

    @Override
    public int getDetectRectWidth() {
        // Measured sizes are 0 until the first layout pass, so callers should ask after layout.
        return detectArea.getMeasuredWidth();
    }

    @Override
    public int getDetectRectHeight() {
        return detectArea.getMeasuredHeight();
    }

    @Override
    public int getSurfaceWidth() {
        return realRectView.getMeasuredWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return realRectView.getMeasuredHeight();
    }

    @Override
    public void setDetectTitle(String pageTitle) {
        this.pageTitle = pageTitle;
        pageTitleView.setText(pageTitle);
    }

    @Override
    public void setDetectOutlineImage(String outlineUrl) {
        // An empty or null URL is skipped, so any outline loaded earlier stays on screen.
        if (!TextUtils.isEmpty(outlineUrl)) {
            DiSafetyImageLoader.with(activity).load(outlineUrl).into(outlineImg);
        }
    }

    @Override
    public void setTipText(String tip) {
        tipText = tip;
        // Empty or null text hides the tip entirely rather than showing a blank line. The text is
        // still kept in tipText.
        if (tipView != null) {
            tipView.setText(tipText);
            tipView.setVisibility(TextUtils.isEmpty(tipText) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setOutlineVisible(boolean visible) {
        outlineImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBigUploadVisible(boolean visible) {
        if (bigUploadContainer != null) {
            bigUploadContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setConfirmState(boolean uploadMode) {
        // Leaving upload mode also clears resultPageShown and hides the watermark. Entering it
        // does neither, so showResultPage sets them itself.
        this.uploadMode = uploadMode;
        // Detect and upload controls are mutually exclusive; isConfirmVisible and isIdle read
        // this flag.
        if (uploadMode) {
            detectFunctionArea.setVisibility(View.GONE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
            uploadArea.setVisibility(View.VISIBLE);
        } else {
            detectFunctionArea.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.GONE);
            uploadArea.setVisibility(View.GONE);
            resultPageShown = false;
            watermarkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUploadImage(Bitmap bitmap) {
        if (uploadImg != null) {
            uploadImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setBigUploadBitmap(Bitmap bitmap) {
        if (bigUploadImg != null) {
            bigUploadImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setVolumeOn(boolean volumeOn) {
        // The null check returns before viewColor is read, so a missing icon tolerates a missing
        // colour too.
        if (volumeIcon == null) return;
        if (volumeOn) {
            volumeIcon.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            volumeIcon.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            volumeIcon.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            volumeIcon.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    /**
     * When the torch is visible, the placeholder is emptied and the volume icon keeps its own
     * position. Otherwise the volume icon takes the placeholder's slot.
     */
    @Override
    public void setVolumeButtonVisible(boolean visible) {
        if (visible) {
            if (flashlightIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(View.NO_ID);
            } else {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            volumeIcon.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(View.NO_ID);
            volumeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTorchOn(boolean torchOn) {
        if (flashlightIcon == null) return;
        if (torchOn) {
            flashlightIcon.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            flashlightIcon.setImageResource(R.drawable.safety_onesdk_btn_torch_on);
        } else {
            flashlightIcon.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            flashlightIcon.setImageResource(R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    @Override
    public void setTorchButtonVisible(boolean visible) {
        // Showing the torch always empties the placeholder, which sends the volume icon back to
        // its own position.
        if (visible) {
            volumePlaceholder.setContentId(View.NO_ID);
            flashlightIcon.setVisibility(View.VISIBLE);
        } else {
            // The volume icon moves into the freed slot only if it is already visible. Otherwise
            // setVolumeButtonVisible(true) places it later.
            if (volumeIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            flashlightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShootRequireVisible(boolean visible) {
        shootRequireIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFocusIconVisible(boolean visible) {
        if (focusIcon != null) {
            focusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void startDetectAnimation(int time) {
        // The scan line moves from one detect-area height above its resting place down to 0 over
        // time milliseconds. For example, a 600-px area animates translationY from -600 to 0,
        // once, with no repeat.
        scanIcon.setVisibility(View.VISIBLE);
        int itemHeight = -detectArea.getMeasuredHeight();
        ObjectAnimator animDown = ObjectAnimator.ofFloat(scanIcon, "translationY", itemHeight, 0).setDuration(time);

        // While an earlier animation is still held, the new animator is discarded and the running
        // one continues with its old duration.
        if (scanAnimator == null) {
            scanAnimator = new AnimatorSet();
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.play(animDown);
            scanAnimator.start();
        }
    }

    @Override
    public void stopDetectAnimation() {

        // Does nothing unless an animation was started. Clearing the field lets the next
        // startDetectAnimation build a new one.
        if (scanAnimator != null) {
            scanIcon.setVisibility(View.INVISIBLE);
            scanAnimator.cancel();
            scanAnimator = null;
        }
    }

    public void setHintTitle(String hintTitle) {
        hintTitleView.setText(hintTitle);
    }

    public void setHintWriting(CharSequence hintWriting) {
        hintWritingView.setText(hintWriting);
    }

    public void setWatermarkText(String watermark) {
        watermarkView.setText(watermark);
    }

    /** Shows the picture to upload as the result page, marked with the watermark. */
    public void showResultPage() {
        // Switching to upload mode does not touch resultPageShown, so the flag set first survives.
        // The watermark is shown last, on top of the upload picture.
        resultPageShown = true;
        setConfirmState(true);
        watermarkView.setVisibility(View.VISIBLE);
    }

    public boolean isResultPageShown() {
        return resultPageShown;
    }

    @Override
    public void setButtonText(String str) {
        retryButton.setText(str);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks go out by view id. Every branch except shoot-require only calls the listener;
        // this view changes no state itself.
        if (id == com.didichuxing.security.ocr.R.id.shannon_detect_flashlight_icon) {
            listener.onTorchClick();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_detect_capture) {
            if (captureState == 0) {
                listener.onTakePhotoClick();
            } else if (captureState > 0) {
                listener.onTakePhotoClick();
            }
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_detect_shoot_require) {
            // gif 0 makes the page load imageUrl as a URL, using whatever the three setters stored
            // last.
            ShannonCaptureRequestFragment fragment = ShannonCaptureRequestFragment.newInstance(imageUrl, requestTitle, requestContent, 0);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(com.didichuxing.security.ocr.R.id.shannon_detection_fragment_container, fragment);
            // The back stack entry lets the page be popped when it closes. commitAllowingStateLoss
            // commits even after the activity has saved its state.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_detect_volume_icon) {
            listener.onVolumeClick();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_upload_confirm) {
            // 点击确认使用照片事件
            listener.onUseCurrentPicClick();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_upload_recapture_btn) {
            // 点击重拍按钮事件
            listener.onRecaptureClick();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_detection_quit) {
            listener.onCloseClick();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_detection_detect_area) {
            listener.onDetectRectClick();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_btn_zoom_in) {
            listener.onZoomInClick();
        } else if (id == com.didichuxing.security.ocr.R.id.shannon_close_big_upload_img) {
            listener.onCloseBigUploadClick();
        }
    }

    @Override
    public boolean isConfirmVisible() {
        return uploadMode;
    }

    @Override
    public boolean isIdle() {
        return !isConfirmVisible();
    }

    @Override
    public boolean isShootRequireVisible() {
        // Judged by the container's visibility, not by whether a fragment is currently attached to
        // it.
        return fragmentContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isConfirmButtonHidden() {
        return confirmButton.getVisibility() != View.VISIBLE;
    }

    public void switchToRecapture() {
        // Retry takes white text and the confirm button's background drawable, then confirm is
        // hidden, so afterwards isConfirmButtonHidden returns true.
        retryButton.setTextColor(activity.getColor(com.didichuxing.security.ocr.R.color.safety_onesdk_white));
        retryButton.setBackground(confirmButton.getBackground());
        confirmButton.setVisibility(View.GONE);
    }
}
