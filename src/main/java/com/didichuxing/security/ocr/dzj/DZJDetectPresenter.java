/*
 * Detect presenter for an electronic-certificate scan that adds a result page to the base detect
 * flow when its view is a ShannonVerticalDetectView. attachView keeps that view, seeds its hint
 * and watermark texts, and plays the upload audio. Later calls such as setMessage,
 * setWatermarkText and showResultPage are forwarded to it, and they do nothing if another view
 * type was attached. getPageId reports "resultpg" while the result page is shown. Back presses run
 * the action registered through setLeftClick, or fall back to the base handling.
 */
package com.didichuxing.security.ocr.dzj;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.IUploader;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didichuxing.security.ocr.R;
import com.didichuxing.security.ocr.doorgod.UploadResultPageController;
import com.didichuxing.security.ocr.shannon.ShannonVerticalDetectView;

/**
 * 电子证照扫描类型检测状态。
 *
 */
public class DZJDetectPresenter extends DetectPresenterImpl implements UploadResultPageController {
    /**
     * Stays null until attachView receives a ShannonVerticalDetectView, which is why each use
     * checks it first.
     */
    public ShannonVerticalDetectView detectView3;

    public DZJDetectPresenter(FragmentActivity activity, PageParams params, DetectStrategy detectStrategy, IUploader uploader) {
        super(activity, params, detectStrategy, uploader);
    }

    public boolean isResultPage() {
        if (detectView3 != null) {
            return detectView3.isResultPageShown();
        }
        return false;
    }

    @Override
    public String getPageId() {
        String pageId;
        // For example, after showResultPage makes the view report its result page, this returns
        // "resultpg"; before that, or with no such view, the base id is used.
        if (isResultPage()) {
            pageId = "resultpg";
        } else {
            pageId = super.getPageId();
        }
        return pageId;
    }

    @Override
    public void attachView(IDetectView iView) {
        if (iView instanceof ShannonVerticalDetectView) {
            detectView3 = (ShannonVerticalDetectView) iView;
            // A null or empty hint from the card config is replaced with "" before it is passed to
            // the view.
            String hintWriting = pageParams.card.confirmUploadPageHintWriting;
            if (TextUtils.isEmpty(hintWriting)) {
                hintWriting = "";
            }
            detectView3.setHintWriting(hintWriting);
            detectView3.setWatermarkText(activity.getString(R.string.safety_onesdk_album_pic_hint_writing));
        }
        // The view is configured before the base attach, and the upload audio plays for every
        // attached view type.
        super.attachView(iView);
        playAudio("safety_god_sound_step_upload.mp3", null);
    }

    /**
     * 展示结果页
     */
    public void showResultPage() {
        if (detectView3 != null) {
            detectView3.showResultPage();
        }
    }

    /**
     * Null until setLeftClick is called; passing null there restores the base back behaviour in
     * onBackPressed.
     */
    public Runnable backAction;

    /**
     * 返回事件回调给流程
     *
     * @param runnable 事件回调
     */
    @Override
    public void setLeftClick(Runnable runnable) {
        backAction = runnable;
    }

    /**
     * 提示书写语
     *
     * @param hintWriting 提示书写语
     */
    @Override
    public void setMessage(CharSequence hintWriting) {
        if (detectView3 != null) {
            detectView3.setHintWriting(hintWriting);
        }
    }

    /**
     * 设置水印文字
     *
     * @param watermark 水印文字
     */
    public void setWatermarkText(String watermark) {
        if (detectView3 != null) {
            detectView3.setWatermarkText(watermark);
        }
    }

    /**
     * The album picture's page has no countdown, masks, skip or bottom buttons: these do nothing.
     */
    public void updateCountdown(String text) {

    }

    public void showWatermark(boolean need) {

    }

    public void showDialogMask(boolean need) {

    }

    public void showViewMask(boolean need) {

    }

    public void setSkipText(String skipText) {
    }

    public void setBottomButtons(String leftText, String rightText, View.OnClickListener leftOnClick, View.OnClickListener rightOnClick) {

    }

    public View customizeView(View view) {
        return null;
    }

    public void setHideAction(Runnable hideFunc) {

    }

    public boolean isCustomViewEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (backAction != null) {
            backAction.run();
        } else {
            super.onBackPressed();
        }
    }
}
