/*
 * Landscape guide page view: bindActivity looks up the close, shoot, album and voice widgets in
 * the activity and makes this class their click handler, and onClick turns taps into listener
 * calls, throttling the shoot button. The presenter then fills text and images through the
 * setters, and applyViewColor stores the card colours that later voice-button drawing uses. Empty
 * URLs leave the example and outline images unchanged.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class HorizontalGuideViewImpl extends BaseGuideView implements View.OnClickListener {

    public View shootView;
    public View captureAreaView;
    public TextView certificateTypeView;
    public TextView titleView;
    public TextView detailView;
    public ImageView exampleImageView;
    public ImageView outlineImageView;
    public ImageView voiceView;
    public Button albumButton;
    /**
     * Time of the last accepted shoot tap in milliseconds; 0 lets the first tap through.
     */
    public long lastShootTime = 0L;
    /**
     * Saved by applyViewColor; setVoiceOn reads its theme colour when switching voice on, so
     * applyViewColor has to run first.
     */
    public GuideResponseResult.ViewColor viewColor;

    @Override
    public int getLayout() {
        return R.layout.safety_onesdk_horizontal_guide_layout;
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // shootView is set in bindActivity, so binding must come before this.
        shootView.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
        if (albumButton != null) {
            albumButton.setBackground(ViewColorUtils.createStrokeDrawableFromString(viewColor.themeColor));
            albumButton.setTextColor(ViewColorUtils.parseColorOrDefault(viewColor.themeColor));
        }
    }

    @Override
    public void onImageResult(Uri imageUri, int resultCode) {
        // Album results reported to the view go straight to the presenter's onAlbumResult.
        listener.onAlbumResult(imageUri, resultCode);
    }

    @Override
    public void setVoiceVisible(boolean visible) {
        if (voiceView != null) {
            // GONE rather than INVISIBLE; either way isVoiceVisible then reports false and the
            // tracking code becomes 0.
            voiceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setCertificateType(String type) {
        certificateTypeView.setText(type);
    }

    @Override
    public void setVoiceOn(boolean isVoiceOn) {
        View view = voiceView;
        if (view == null) {
            return;
        }
        // On uses an oval filled with the theme colour, off a white oval, each with its matching
        // icon.
        if (isVoiceOn) {
            voiceView.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            voiceView.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            view.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            voiceView.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public void setOutlineUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader
                    .with(activity)
                    .load(url)
                    .into(outlineImageView);
        }
    }

    @Override
    public void bindActivity(Activity activity, IGuideViewListener listener) {
        // super runs first, since findView reads the activity it stores.
        super.bindActivity(activity, listener);
        View closeView = findView(R.id.rl_close);
        closeView.setOnClickListener(this);
        shootView = findView(R.id.btn_start_shoot);
        captureAreaView = findView(R.id.start_capture_area);
        // The capture area and shoot button are made visible whatever the layout declares.
        captureAreaView.setVisibility(View.VISIBLE);
        shootView.setOnClickListener(this);
        shootView.setVisibility(View.VISIBLE);
        albumButton = findView(R.id.album_buttom);
        albumButton.setOnClickListener(this);
        voiceView = findView(R.id.img_title_voice);
        voiceView.setOnClickListener(this);
        certificateTypeView = findView(R.id.certificate_type_require);
        titleView = findView(R.id.capture_require_title);
        detailView = findView(R.id.capture_require_detail);
        exampleImageView = findView(R.id.iv_require_example_image);
        outlineImageView = findView(R.id.iv_require_outline);
    }

    @Override
    public void setHintTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setExampleUrl(String previewUrl) {

        if (!TextUtils.isEmpty(previewUrl)) {
            DiSafetyImageLoader
                    .with(activity)
                    .load(previewUrl)
                    .into(exampleImageView);
        }
    }

    @Override
    public void setHintText(String hintWriting) {
        // The hint text is HTML-formatted before display.
        detailView.setText(HtmlUtils.fromHtml(hintWriting));
    }

    @Override
    public boolean isVoiceVisible() {
        // Based on the current visibility, so it follows the last setVoiceVisible call.
        return voiceView != null && voiceView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.rl_close == vId) {
            listener.onCloseClick();
        } else if (R.id.img_title_voice == vId) {
            listener.onVoiceToggle();
        } else if (R.id.btn_start_shoot == vId) {
            long ms = System.currentTimeMillis();
            // Taps within 3000 ms of the last accepted one are ignored and don't move the window:
            // taps at 10000, 12000 and 13500 ms start twice, at 10000 and 13500.
            long workingTime = ms - lastShootTime;
            if (workingTime > 3000L) {
                lastShootTime = ms;
                listener.onStartShoot();
            }
        } else if (R.id.album_buttom == vId) {
            // The bound activity is passed so the presenter launches the picker from it.
            listener.openAlbum(activity);
        }
    }

    @Override
    public void setAlbumVisible(boolean visible) {
        albumButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
