/*
 * Detection presenter that sends its UI calls to a HorizontalDetectViewImpl when the attached view
 * is one. Without such a view, those calls do nothing. When isResultPage holds, the page id, quit
 * dialog and tracking events switch to their result-page variants, which use the business
 * strategy's upload result code. setRightClick and setLeftClick store actions that replace the
 * base use-current-picture and recapture handling. stopAudio clears those actions and resets the
 * hint and confirm state.
 */
package com.didichuxing.security.ocr.doorgod;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.HorizontalDetectViewImpl;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didichuxing.security.ocr.OcrBusinessStrategy;
import com.didichuxing.security.ocr.R;

public class DoorGodDetectPresenter extends DetectPresenterImpl implements UploadResultPageController {

    /**
     * Set only in attachView, and only when the view is a HorizontalDetectViewImpl. Every view
     * method here checks it for null.
     */
    public HorizontalDetectViewImpl detectView2;
    /**
     * Holds the business strategy bs. The DetectStrategy argument is only passed to the
     * superclass.
     */
    public OcrBusinessStrategy strategy;
    /**
     * When non-null, replaces the base recapture behaviour. Set through setLeftClick.
     */
    public Runnable backAction;
    /**
     * When non-null, replaces the base use-current-picture behaviour. Set through setRightClick.
     */
    public Runnable nextAction;

    public DoorGodDetectPresenter(OcrBusinessStrategy bs, FragmentActivity activity, PageParams pageParams, DetectStrategy strategy) {
        super(activity, pageParams, strategy, bs);
        this.strategy = bs;
    }

    @Override
    public void resetState() {
        // The card's upload hint is shown only when it is non-empty. It is set before the base
        // reset runs.
        if (!TextUtils.isEmpty(pageParams.card.confirmUploadPageHintWriting)) {
            setMessage(HtmlUtils.fromHtml(pageParams.card.confirmUploadPageHintWriting));
        }
        super.resetState();
    }

    public boolean isResultPage() {
        // && binds tighter than ||, so this is true when uploading in upload mode, or whenever a
        // fragment is present.
        return isUploadMode() && isUploading() || getFragment() != null;
    }

    @Override
    public boolean isUploading() {
        if (detectView2 != null) {
            return detectView2.isUploading();
        }
        return false;
    }

    @Override
    public void setTitle(String text) {
        if (detectView2 != null) {
            detectView2.setHintText(text);
        }
    }

    public void setPreviewVisible2(boolean visible) {
        if (detectView2 != null) {
            detectView2.setPreviewVisible(visible);
        }
    }

    public void setSubTitle(String txt) {
        if (detectView2 != null) {
            detectView2.setCertificateType(txt);
        }
    }

    @Override
    public void setMessage(CharSequence text) {
        if (detectView2 != null) {
            detectView2.setCertificateInfo(text);
        }
    }

    @Override
    public void showDialog(String animUrl, String message, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Goes to the page's dialog rather than detectView2, so it still runs when the view is not a
        // HorizontalDetectViewImpl.
        getDialog().showImageTwoButtonDialog(animUrl, message, positiveListener, negativeListener);
    }

    @Override
    public View setHelpView(View instructionsView) {
        if (detectView2 != null) {
            return detectView2.swapRightTopView(instructionsView);
        }
        return null;
    }

    public void setLoadingVisible2(boolean visible) {
        if (detectView2 != null) {
            detectView2.setLoadingVisible(visible);
        }
    }

    public void setTip(String text) {
        if (detectView2 != null) {
            detectView2.setTipText(text);
        }
    }

    @Override
    public void setButtonsVisible(boolean visible) {
        if (detectView2 != null) {
            detectView2.setBottomVisible(visible);
        }
    }

    @Override
    public void onUseCurrentPicClick() {
        if (nextAction != null) {
            nextAction.run();
        } else {
            super.onUseCurrentPicClick();
        }
    }

    @Override
    public void onRecaptureClick() {
        if (backAction != null) {
            backAction.run();
        } else {
            super.onRecaptureClick();
        }
    }

    @Override
    public void setRightClick(Runnable action) {
        nextAction = action;
    }

    @Override
    public void setLeftClick(Runnable action) {
        backAction = action;
    }

    @Override
    public String getPageId() {
        if (isResultPage()) {
            return "resultpg";
        } else {
            return super.getPageId();
        }
    }

    @Override
    public void showFaceNotifyDialog(OneSdkFaceNotifyDialog.CustomClickListener onConfirmListener, OneSdkFaceNotifyDialog.CustomClickListener onCancelListener) {
        if (isResultPage()) {
            getDialog().showQuitUploadDialog(strategy.getUploadResultCode(), onConfirmListener, onCancelListener);
        } else {
            super.showFaceNotifyDialog(onConfirmListener, onCancelListener);
        }
    }

    @Override
    public void trackConfirmShow() {
        if (isResultPage()) {
            getBuryPoint().trackResultPageN2Event();
        } else {
            super.trackConfirmShow();
        }
    }

    @Override
    public void trackPageStart() {
        if (isResultPage()) {
            getBuryPoint().trackResultPageStart(strategy.getUploadResultCode());
        } else {
            super.trackPageStart();
        }
    }

    @Override
    public void reportErrorEvent(OneSdkError error) {
        // The exit event is always tracked, with 1 when the guide sound is playing and 0
        // otherwise. The error event then depends on the page type.
        getBuryPoint().trackExit(error.code, strategy.isGuideSoundPlaying() ? 1 : 0);
        if (isResultPage()) {
            getBuryPoint().trackResultPageError(error.code, strategy.getUploadResultCode());
        } else {
            getBuryPoint().trackError(error.code);
        }
    }

    @Override
    public void attachView(IDetectView view) {
        super.attachView(view);
        // Runs before detectView2 is assigned below, so on a first attach the title reaches the
        // view only if detectView2 was already set.
        setTitle(pageParams.card.cardImgDesc);
        if (view instanceof HorizontalDetectViewImpl) {
            detectView2 = (HorizontalDetectViewImpl) view;
        }
        // In reselect mode, the hint becomes the card description when algoModelSwitch is on, and
        // a fixed prompt otherwise.
        if (isReselectMode()) {
            if (detectView2 != null) {
                if (pageParams.card.algoModelSwitch) {
                    detectView2.setHintText(pageParams.card.cardImgDesc);
                } else {
                    detectView2.setHintText("请确认是否使用该图片");
                }
            }
        }
    }

    @Override
    public void stopAudio() {
        // Clearing both actions makes the click handlers fall back to the superclass.
        setRightClick(null);
        setLeftClick(null);
        if (detectView2 != null) {
            if (pageParams.card.algoModelSwitch) {
                detectView2.setHintText(pageParams.card.cardImgDesc);
                detectView2.setConfirmState(true);
            } else {
                detectView2.setHintText(OneSdkManager.getLocalizedString(R.string.safety_onesdk_album_pic_hint_writing));
                detectView2.setConfirmState(true);
            }
        }
    }

    public void onHide2() {
    }
}
