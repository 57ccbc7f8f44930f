/*
 * Drives a vertical capture guide screen. bindActivity looks up the title, hint, example image,
 * voice, close, capture, album and link views from the layout and registers this object as their
 * click listener; after that, the setters fill those views from guide data. Clicks are routed by
 * view id to the IGuideViewListener given at bind time, and album picks arriving through
 * onImageResult go to the same listener. Several setters null-check their view and do nothing
 * before binding, while setLinkWriting, applyViewColor and setAlbumVisible use their views
 * directly, so they expect bindActivity to have run.
 */
package com.didichuxing.security.ocr.shannon;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

public class ShannonVerticalGuideView extends BaseGuideView implements View.OnClickListener {
    // 照相按钮
    public TextView mStartCaptureButton;
    // 相册上传按钮
    public View mAlbumButton;
    // 示例图片
    public ImageView mOutlineImage;
    // 关闭按钮
    public View mCloseButton;
    // 语音开关按钮
    public ImageView mVolumeButton;
    // 证件类型
    public TextView mPageTitle;
    // 标题
    public TextView mInfoTitle;
    // 引导提示语
    public TextView mInfoContent;
    // 辅助链接
    public TextView mInstructionLink;

    @Override
    public int getLayout() {
        // Layout whose ids are looked up in bindActivity; each findView cast below relies on that
        // id existing in it with the matching widget type.
        return R.layout.onesdk_shannon_detection_guide;
    }

    /**
     * 初始化控件
     *
     * @param activity 容器
     */
    @Override
    public void bindActivity(Activity activity, IGuideViewListener listener) {
        // Base binding runs before any lookup, since findView, the activity and the listener used
        // by onClick all come from BaseGuideView.
        super.bindActivity(activity, listener);
        mStartCaptureButton = (TextView) findView(R.id.start_capture);
        mStartCaptureButton.setOnClickListener(this);
        mAlbumButton = findView(R.id.album_buttom);
        mAlbumButton.setOnClickListener(this);
        mOutlineImage = (ImageView) findView(R.id.iv_guide_outline);
        mCloseButton = findView(R.id.shannon_guide_close);
        mCloseButton.setOnClickListener(this);
        mVolumeButton = (ImageView) findView(R.id.shannon_guide_volume);
        mVolumeButton.setOnClickListener(this);
        mPageTitle = (TextView) findView(R.id.shannon_detect_page_title);
        mInfoTitle = (TextView) findView(R.id.shannon_guide_info_title);
        mInfoContent = (TextView) findView(R.id.shannon_guide_info_content);
        mInstructionLink = (TextView) findView(R.id.shannon_guide_instruction_link);
        mInstructionLink.setOnClickListener(this);
    }

    @Override
    public void setCardDescription(String text) {
        if (mPageTitle != null) {
            mPageTitle.setText(text);
        }
    }

    @Override
    public void setHintText(String text) {
        // An empty or null hint is ignored, leaving whatever text the view already shows; any
        // other string is rendered as HTML markup.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mInfoContent != null) {
            mInfoContent.setText(HtmlUtils.fromHtml(text));
        }
    }

    @Override
    public void setHintTitle(String text) {
        // Same empty check as setHintText, but the title is shown as plain text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mInfoTitle != null) {
            mInfoTitle.setText(text);
        }
    }

    @Override
    public void setLinkWriting(String text) {
        mInstructionLink.setText(text);
    }

    @Override
    public void setExampleUrl(String exampleUrl) {
        if (mOutlineImage != null && !TextUtils.isEmpty(exampleUrl)) {
            // A null or empty URL, or an unbound view, leaves the current image; otherwise the
            // bound activity is the loader context.
            DiSafetyImageLoader.with(activity).load(exampleUrl).into(mOutlineImage);
        }
    }

    @Override
    public void setVoiceOn(boolean isOn) {
        if (mVolumeButton != null) {
            if (isOn) {
                mVolumeButton.setImageResource(R.drawable.safety_onesdk_icon_volume_on);
            } else {
                mVolumeButton.setImageResource(R.drawable.safety_onesdk_icon_volume_off);
            }
        }
    }

    @Override
    public void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // Capture and album buttons share one start-to-end gradient built from the two color
        // strings; the link text takes themeColor, with -33229 passed as the fallback color
        // argument.
        mStartCaptureButton.setBackground(
                ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
        mAlbumButton.setBackground(
                ViewColorUtils.createGradientFromStrings(viewColor.gradientStartColor, viewColor.gradientEndColor));
        mInstructionLink.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, -33229));
    }

    @Override
    public void setVoiceVisible(boolean useVoice) {
        if (mVolumeButton != null) {
            if (useVoice) {
                mVolumeButton.setVisibility(View.VISIBLE);
            } else {
                mVolumeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setAlbumVisible(boolean useAlbum) {
        // The two modes are exclusive: true shows the album button and instruction link and hides
        // the capture button, while false shows only the capture button.
        mStartCaptureButton.setVisibility(useAlbum ? View.GONE : View.VISIBLE);
        mAlbumButton.setVisibility(useAlbum ? View.VISIBLE : View.GONE);
        mInstructionLink.setVisibility(useAlbum ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isVoiceVisible() {
        // Returns false when the view is unbound as well as when it is hidden or gone.
        if (mVolumeButton != null && mVolumeButton.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views by comparing ids; a click from any other id
        // does nothing.
        int id = v.getId();
        if (id == R.id.start_capture) {
            listener.onStartShoot();
        } else if (id == R.id.shannon_guide_volume) {
            listener.onVoiceToggle();
        } else if (id == R.id.shannon_guide_close) {
            listener.onCloseClick();
        } else if (id == R.id.album_buttom) {
            listener.openAlbum(activity);
        } else if (id == R.id.shannon_guide_instruction_link) {
            listener.onLinkClick();
        }
    }

    @Override
    public void onImageResult(Uri uri, int status) {
        // Passes the picked image uri and status straight through to the listener without touching
        // any view.
        listener.onAlbumResult(uri, status);
    }

}
