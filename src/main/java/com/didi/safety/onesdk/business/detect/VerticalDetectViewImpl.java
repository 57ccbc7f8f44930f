/*
 * Portrait detection screen behind IDetectView. bind has to run before the setters and getters,
 * because it fills every widget field by id, registers this object as their click listener and
 * moves the focus icon to each touch-down point. onClick then turns a tap into one
 * IDetectViewListener call. The setters switch the capture, confirm and shoot-requirement states
 * and load remote images through DiSafetyImageLoader. The volume and torch buttons share a
 * ConstraintLayout Placeholder, and applyViewColor must come before setVolumeOn(true) or
 * setTorchOn(true), which read viewColor.themeColor.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class VerticalDetectViewImpl extends BaseDetectView implements View.OnClickListener {

    public ImageView uploadImage;
    public View uploadImgContainer;
    public GLSurfaceView surfaceView;
    public ImageView takePhotoButton;
    public View volumeTorchIcon;
    public ImageView volumeButton;
    public Placeholder volumePlaceholder;
    public ImageView torchButton;
    public TextView tipView;
    public TextView useCurrentPicButton;
    public TextView shootRequireTitle;
    public View confirmLayout;
    public TextView recaptureButton;
    public View shootRequireLayout;
    public TextView shootRequireDetail;
    public View shootRequireCloseButton;

    public View bigUploadContainer;
    public ImageView bigUploadImage;

    public ImageView requireOutlineRect, detectOutline;
    public ImageView detectOutlineRect;
    public TextView detectTitle;
    public ImageView requireExampleImage;

    /**
     * Last tip string applied to tipView; setTipText compares against it so unchanged text is not
     * set again.
     */
    public String tipText;
    public View detectRectView;
    public ImageView animatorView;
    /**
     * Non-null only between startDetectAnimation and stopDetectAnimation; startDetectAnimation
     * uses it as a guard so at most one scan animation runs.
     */
    public AnimatorSet animatorSet;

    public View touchDetectRect;
    public ImageView focusIcon;

    /**
     * Theme colours stored by applyViewColor; setVolumeOn(true) and setTorchOn(true) dereference
     * it, so it must be set first.
     */
    public GuideResponseResult.ViewColor viewColor;


    @Override
    public int getContainerId() {
        return R.id.detect_layout_container;
    }

    @Override
    public int getSurfaceHeight() {
        // Measured height, so 0 before the surface has been measured; the width getter and the
        // detect-rectangle size getters behave the same.
        return surfaceView.getMeasuredHeight();
    }

    @Override
    public void setOutlineVisible(boolean isShow) {
        detectOutline.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTorchButtonVisible(boolean isShow) {
        // Placeholder.setContentId moves the named view to the placeholder's position, and NO_ID
        // empties it. With the torch shown, the volume button keeps its own constraints; with the
        // torch gone and volume still visible, the volume button is moved into the placeholder.
        if (isShow) {
            volumePlaceholder.setContentId(View.NO_ID);
            torchButton.setVisibility(View.VISIBLE);
        } else {
            if (volumeButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(volumeButton.getId());
            }
            torchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUploadImage(Bitmap uploadImg) {
        uploadImage.setImageBitmap(uploadImg);
    }

    @Override
    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void setBigUploadVisible(boolean isVisible) {
        bigUploadContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isIdle() {
        // Idle means the user is neither confirming a photo nor reading the shoot requirements.
        return !isConfirmVisible() && !isShootRequireVisible();
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // Stored for later theming of the volume and torch buttons. Here the confirm button gets a
        // gradient from the two gradient strings, and the recapture button gets a theme-colour
        // outline and text.
        this.viewColor = viewColor;
        useCurrentPicButton.setBackground(
                ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));

        recaptureButton.setBackground(
                ViewColorUtils.createStrokeDrawableFromString(viewColor.themeColor));
        recaptureButton.setTextColor(ViewColorUtils.parseColorOrDefault(viewColor.themeColor));
    }

    @Override
    public boolean isConfirmVisible() {
        return confirmLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getDetectRectWidth() {
        return detectRectView.getMeasuredWidth();
    }

    @Override
    public View getDetectRectView() {
        return detectRectView;
    }

    @Override
    public void getSurfaceLocation(int[] location) {
        surfaceView.getLocationInWindow(location);
    }

    @Override
    public int getDetectRectHeight() {
        return detectRectView.getMeasuredHeight();
    }

    @Override
    public void setTakePhotoVisible(boolean isShow) {
        takePhotoButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setConfirmState(boolean isShow) {
        if (isShow) {
            // Entering confirm hides the volume/torch row and shows the captured-image thumbnail.
            // Leaving it uses INVISIBLE for the thumbnail, which, unlike GONE, keeps its layout
            // space.
            volumeTorchIcon.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);

            uploadImgContainer.setVisibility(View.VISIBLE);
        } else {
            volumeTorchIcon.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);

            uploadImgContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getSurfaceWidth() {
        return surfaceView.getMeasuredWidth();
    }

    @Override
    public void setVolumeButtonVisible(boolean isShow) {
        // Mirrors setTorchButtonVisible: the volume button goes into the placeholder only when the
        // torch is not visible, and hiding it always clears the placeholder.
        if (isShow) {
            if (torchButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(View.NO_ID);
            } else {
                volumePlaceholder.setContentId(volumeButton.getId());
            }
            volumeButton.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(View.NO_ID);
            volumeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTipText() {
        // Reads the displayed text rather than the cached tipText.
        CharSequence text = tipView.getText();
        return text != null ? text.toString() : null;
    }

    @Override
    public void getDetectRectLocation(int[] location) {
        detectRectView.getLocationInWindow(location);
    }

    @Override
    public void setTipText(String text) {
        // True when the strings differ, counting null against non-null as different. Example:
        // tipText "A" with text null gives true and clears the view; both null gives false. The
        // assignment inside setText updates the cache only on a change.
        if ((tipText != null && !tipText.equals(text)) ||
                (text != null && !text.equals(tipText))) {
            tipView.setText(tipText = text);
        }
        // Visibility is recomputed on every call, even when the text did not change: null or empty
        // text hides the tip with GONE.
        if (!TextUtils.isEmpty(text)) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVolumeOn(boolean isOn) {
        // Does nothing if bind has not yet set the button.
        if (volumeButton == null) {
            return;
        }
        // On gives an oval in the theme colour with the volume-on icon; off gives a white oval
        // with the volume-off icon.
        if (isOn) {
            volumeButton.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            volumeButton.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            volumeButton.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            volumeButton.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public void setOutlineRectImage(String outlineRectImageUrl) {
        // A null or empty URL leaves the current image untouched; the other URL setters below
        // follow the same rule.
        if (!TextUtils.isEmpty(outlineRectImageUrl)) {
            //为 detectOutlineRect 赋值。
            DiSafetyImageLoader.with(activity)
                    .load(outlineRectImageUrl)
                    .into(detectOutlineRect);
        }
    }

    @Override
    public void bind(FragmentActivity fragmentActivity, IDetectViewListener listener) {
        // The base bind runs first; every lookup below goes through the inherited findView.
        super.bind(fragmentActivity, listener);

        surfaceView = findView(R.id.gl_surface_view);

        uploadImgContainer = findView(R.id.upload_img_container);
        findView(R.id.btn_zoom_in).setOnClickListener(this);
        uploadImage = findView(R.id.upload_img);

        bigUploadContainer = findView(R.id.big_upload_img_container);
        bigUploadContainer.findViewById(R.id.close_big_upload_img).setOnClickListener(this);
        bigUploadImage = bigUploadContainer.findViewById(R.id.big_upload_img);

        volumeTorchIcon = findView(R.id.volume_and_torch_icon);
        takePhotoButton = findView(R.id.vertical_btn_takephoto);
        takePhotoButton.setOnClickListener(this);

        confirmLayout = findView(R.id.confirm_upload);
        tipView = findView(R.id.detect_tip);
        // Seeds the cache from the layout's initial text so the first setTipText compares against
        // what is actually displayed.
        tipText = tipView.getText() != null ? tipView.getText().toString() : null;
        useCurrentPicButton = confirmLayout.findViewById(R.id.use_current_pic);
        useCurrentPicButton.setOnClickListener(this);
        recaptureButton = confirmLayout.findViewById(R.id.recapture);
        recaptureButton.setOnClickListener(this);

        focusIcon = findView(R.id.detection_focus_icon);

        shootRequireLayout = findView(R.id.shoot_require_layout);
        detectTitle = findView(R.id.vertical_detect_title);
        requireExampleImage = findView(R.id.iv_require_example_image);
        detectOutlineRect = findView(R.id.iv_detect_outline_rect);
        requireOutlineRect = findView(R.id.iv_require_outline_rect);
        detectOutline = findView(R.id.iv_detect_outline);

        shootRequireTitle = shootRequireLayout.findViewById(R.id.vertical_shootrequire_title);
        shootRequireDetail = shootRequireLayout.findViewById(R.id.vertical_shootrequire_detail);
        shootRequireCloseButton = shootRequireLayout.findViewById(R.id.capture_require_close);
        shootRequireCloseButton.setOnClickListener(this);

        touchDetectRect = findView(R.id.vertical_detect_rect);
        touchDetectRect.setOnClickListener(this);

        touchDetectRect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touch-down moves the focus icon; moves and lifts are ignored.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        int x = focusIcon.getLeft();
                        int y = focusIcon.getTop();
                        //将焦点图标中心移动到触摸点
                        int centerX = focusIcon.getWidth();
                        int centerY = focusIcon.getHeight();
                        float touchX = event.getX() - centerX / 2.0f;
                        float touchY = event.getY() - centerY / 2.0f;

                        offsetX = touchX - x;
                        offsetY = touchY - y;

                        focusIcon.setTranslationX(offsetX);
                        focusIcon.setTranslationY(offsetY);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still fires onDetectRectClick.
                return false;
            }
        });

        findView(R.id.close).setOnClickListener(this);

        findView(R.id.shoot_require).setOnClickListener(this);

        volumeButton = findView(R.id.btn_volume);
        volumeButton.setOnClickListener(this);
        volumePlaceholder = findView(R.id.volume_placeholder);
        torchButton = findView(R.id.btn_torch);
        torchButton.setOnClickListener(this);

        HollowEffectView hollowView = findView(R.id.vertical_detection_hollow_effect_view);

        // Looked up by the same id as touchDetectRect; its size and window position feed the
        // detect-rectangle getters and the scan animation.
        detectRectView = findView(R.id.vertical_detect_rect);
        animatorView = findView(R.id.detection_animator_view);

        hollowView.setTargetView(detectRectView, false);
    }

    @Override
    public void setShootRequireTitle(String title) {
        shootRequireTitle.setText(title);
    }

    @Override
    public int getLayout() {
        return R.layout.safety_onesdk_vertical_detect_layout;
    }

    /**
     * Translation last applied to the focus icon by the touch-down handler.
     */
    public float offsetX, offsetY;

    @Override
    public void setRequireExampleImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity)
                    .load(url)
                    .into(requireExampleImage);

        }
    }

    @Override
    public void setShootRequireDetail(String detail) {
        shootRequireDetail.setText(HtmlUtils.fromHtml(detail));
    }

    @Override
    public void setDetectOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity)
                    .load(url)
                    .into(detectOutline);
        }
    }

    @Override
    public void setDetectTitle(String title) {
        detectTitle.setText(title);
    }

    @Override
    public void startDetectAnimation(int animationDuration) {
        // The scan bar slides down linearly, once, from one detect-rectangle height above to its
        // rest position. For example, a 400 px tall rectangle moves translationY from -400 to 0
        // over animationDuration ms.
        animatorView.setVisibility(View.VISIBLE);
        float detectViewHeight = detectRectView.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(animatorView, "translationY", -detectViewHeight, 0)
                .setDuration(animationDuration);
        // If a set already exists, the new animator is not played and the running animation
        // continues; stopDetectAnimation clears the set so the next call starts afresh.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to exactly one listener callback; ids without a branch are
        // ignored.
        int id = v.getId();
        if (R.id.vertical_btn_takephoto == id) {

            listener.onTakePhotoClick();
        }
        if (R.id.close == id) {

            listener.onCloseClick();
        } else if (R.id.shoot_require == id) {

            listener.onShootRequireClick();
        } else if (R.id.btn_volume == id) {

            listener.onVolumeClick();
        } else if (R.id.btn_torch == id) {

            listener.onTorchClick();
        } else if (R.id.vertical_detect_rect == id) {

            listener.onDetectRectClick();
        } else if (R.id.capture_require_close == id) {

            listener.onCaptureRequireCloseClick();
        } else if (R.id.btn_zoom_in == id) {

            listener.onZoomInClick();
        } else if (R.id.close_big_upload_img == id) {

            listener.onCloseBigUploadClick();
        } else if (R.id.use_current_pic == id) {

            listener.onUseCurrentPicClick();
        } else if (R.id.recapture == id) {

            listener.onRecaptureClick();
        }

    }

    @Override
    public void setTorchOn(boolean isOn) {
        // Same pattern as setVolumeOn: no-op before bind, themed oval when on, white oval when
        // off.
        if (torchButton == null) {
            return;
        }
        if (isOn) {
            torchButton.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            torchButton.setImageResource(R.drawable.safety_onesdk_btn_torch_on);
        } else {
            torchButton.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            torchButton.setImageResource(R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    @Override
    public boolean isShootRequireVisible() {
        return shootRequireLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void stopDetectAnimation() {
        // No-op when nothing is running; nulling the set lets the next startDetectAnimation build
        // a new one.
        if (animatorSet != null) {
            animatorView.setVisibility(View.INVISIBLE);
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void setBigUploadBitmap(Bitmap bitmap) {
        bigUploadImage.setImageBitmap(bitmap);
    }

    @Override
    public void setRequireOutlineImage(String outlineRectImageUrl) {
        if (!TextUtils.isEmpty(outlineRectImageUrl)) {
            DiSafetyImageLoader.with(activity)
                    .load(outlineRectImageUrl)
                    .into(requireOutlineRect);
        }
    }

    @Override
    public void setShootRequireVisible(boolean isShow) {
        // GONE, so the panel frees its space; isShootRequireVisible and isIdle read this
        // visibility.
        shootRequireLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFocusIconVisible(boolean isShow) {
        // GONE frees the icon's space; the touch handler still sets its translation while it is
        // hidden.
        focusIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
