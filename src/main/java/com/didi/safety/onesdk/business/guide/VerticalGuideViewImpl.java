/*
 * Vertical guide screen: it looks up its views from safety_onesdk_vertical_guide_layout, fills in
 * the title and hint texts, and loads the outline and example images from URLs. The close, voice
 * and start-capture clicks are passed on to the base class's listener. bindActivity must run
 * before any setter, because every view field is null until then. applyViewColor must run before
 * setVoiceOn(true), because the "on" state reads viewColor.themeColor. Start-capture clicks are
 * limited to one accepted click per 3000 ms.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * 竖版引导页
 */
public class VerticalGuideViewImpl extends BaseGuideView implements View.OnClickListener {

    // 上次点击开始拍摄的时间
    public long lastClickTime = 0;
    // 背景颜色
    public GuideResponseResult.ViewColor viewColor;

    public TextView titleView, shootRequireTitleView, shootRequireDetailView, startCaptureView;
    public ImageView voiceView, exampleImageView, outlineRectView;

    @Override
    public void bindActivity(Activity activity, IGuideViewListener listener) {
        super.bindActivity(activity, listener);
        // 1. 初始化view
        findView(R.id.close).setOnClickListener(this);

        // This button gets its gradient background in applyViewColor and its rate-limited click
        // handling in onClick.
        startCaptureView = findView(R.id.start_capture);
        startCaptureView.setOnClickListener(this);

        voiceView = findView(R.id.voice);
        voiceView.setOnClickListener(this);

        titleView = findView(R.id.vertical_guide_title);
        shootRequireTitleView = findView(R.id.vertical_shootrequire_title);
        shootRequireDetailView = findView(R.id.vertical_shootrequire_detail);

        exampleImageView = findView(R.id.iv_example_image);
        outlineRectView = findView(R.id.iv_outline_rect);
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // The stored viewColor is read again by setVoiceOn. A null argument throws here, before
        // any background is set.
        startCaptureView.setBackground(ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor,
                viewColor.gradientEndColor));
    }

    @Override
    public int getLayout() {
        return R.layout.safety_onesdk_vertical_guide_layout;
    }

    @Override
    public void setCardDescription(String text) {
        titleView.setText(text);
    }

    @Override
    public void setHintTitle(String text) {
        shootRequireTitleView.setText(text);
    }

    @Override
    public void setHintText(String text) {
        // The hint detail is parsed as HTML, so markup in the server text shows as styled text
        // rather than literal tags.
        shootRequireDetailView.setText(HtmlUtils.fromHtml(text));
    }

    @Override
    public void setVoiceVisible(boolean visible) {
        voiceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVoiceOn(boolean isOn) {
        // Returns without doing anything when called before bindActivity has looked up the voice
        // view.
        if (voiceView == null) {
            return;
        }
        if (isOn) {
            // This needs applyViewColor to have stored viewColor first; otherwise viewColor is
            // still null here.
            voiceView.setBackground(ViewColorUtils.createOvalDrawableFromString(viewColor.themeColor));
            voiceView.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            voiceView.setBackground(ViewColorUtils.createOvalDrawable(Color.WHITE));
            voiceView.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public boolean isVoiceVisible() {
        return voiceView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOutlineUrl(String url) {
        // A null or empty URL leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(outlineRectView);
        }
    }


    @Override
    public void setExampleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(exampleImageView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.close == id) {
            listener.onCloseClick();
        } else if (R.id.voice == id) {
            listener.onVoiceToggle();
        } else if (R.id.start_capture == id) {
            long currentTimeMills = System.currentTimeMillis();
            // The window is measured from the last accepted click, because rejected clicks do not
            // update lastClickTime. Example: a click accepted at 8000 ms makes a click at 10000 ms
            // give 2000, which is not over 3000, so it is ignored. A click at 11001 ms gives 3001
            // and is accepted. The first click always passes while lastClickTime is 0.
            if (currentTimeMills - lastClickTime > 3000) {
                lastClickTime = currentTimeMills;
                listener.onStartShoot();
            }
        }
    }
}
