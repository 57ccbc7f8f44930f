/*
 * Runs the guide page shown before an NFC ID-card read and acts as the detect controller for it.
 * attachView fills the guide view, schedules it to collapse after three seconds and, when NFC is
 * on, initialises ReadCardManager behind a loading spinner. onStartShoot repeats the NFC check and
 * the init, and only a successful init there calls startReading, which hands off to the SDK's
 * detect process. NFC-off and init-failure paths show dialogs; only when hasBackupCard holds do
 * they add an action that reports an error to the EidCallback. Exit paths report to a BuryPoint
 * and end the flow, and most remaining controller methods do nothing or return fixed values.
 */
package com.didichuxing.security.ocr.eid;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.security.eid.core.ReadCardManager;
import com.didichuxing.security.ocr.R;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

import java.util.List;

import org.json.JSONObject;

/**
 * EID Presenter层控制器
 *
 * 负责流程上协调设备NFC
 */
public class EidGuidePresenter extends BaseGuidePresenter  implements DetectController {

    /**
     * Supplies the titles, stage and card config read throughout. pageParams.card must be
     * non-null, because many methods dereference it.
     */
    public PageParams pageParams;
    public FragmentActivity activity;
    public EidGuideView guideView;
    /**
     * Set through setCallback and may stay null, so each dialog action checks it before use.
     */
    public EidCallback callback;
    /**
     * Passed to EidManager.isCountAtLeast by hasBackupCard; set through setCardType.
     */
    public int cardType;

    /** 控制图片区域回退 */
    public Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            guideView.setGuideExpanded(false);
        }
    };

    public EidGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        this.activity = activity;
        this.pageParams = pageParams;
    }

    /**
     * A backup card is offered once the reads failed more often than the card's failRetryTimes
     * (cardType holds it) and the card names backup cards. It decides whether the error dialogs
     * offer a fallback action.
     */
    private boolean hasBackupCard() {
        if (EidManager.isCountAtLeast(cardType)) {
            List<String> list = pageParams.card.backupCard;
            // A null or empty backupCard list counts as no backup card.
            return list != null && list.size() > 0;
        }
        return false;
    }

    private void showExitDialog() {
        // The exit work is attached to the second (negative) listener, and the first listener is
        // null. That work finishes the activity, releases the reader, then reports USER_EXIT and
        // ends the SDK flow.
        showFaceNotifyDialog(null,
                new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        onCardCompleted();
                        ReadCardManager.release();
                        finishWithError(OneSdkError.USER_EXIT);
                    }
                });
    }

    public final void startReading() {
        // reportGuideState reads guideView, so attachView must already have run. Without a detect
        // process, the flow ends with STATE_ERROR through showError. Otherwise detection starts
        // for the page's stage, with false as the last argument.
        reportGuideState();
        if (OneSdkManager.getDetectProcess() == null) {
            reportErrorNoJson(OneSdkError.STATE_ERROR);
        } else {
            OneSdkManager.getDetectProcess().startDetectionWithActivity(pageParams.stage, activity, false);
        }
    }

    private void reportErrorNoJson(OneSdkError error) {
        showError(error, null);
    }

    private void handleEidInitFailure(int errorCode) {
        // EidManager is reset before any dialog. Code -13010 selects the network-exception
        // dialogs, and every other code the server-exception ones. With a backup card, the upload
        // variants add an action that reports READ_FAILED_ALT to the callback.
        EidManager.reset();
        if (-13010 == errorCode) {
            if (hasBackupCard()) {
                getDialog().showNetExceptionUploadDialog(errorCode, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (callback != null) {
                            callback.onError(OneSdkError.READ_FAILED_ALT);
                        }
                    }

                }, null);
            } else {
                getDialog().showNetExceptionDialog(errorCode, null);
            }
        } else {
            if (hasBackupCard()) {
                getDialog().showEidServerExpUploadDialog(errorCode, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (callback != null) {
                            callback.onError(OneSdkError.READ_FAILED_ALT);
                        }
                    }

                }, null);
            } else {
                getDialog().showEidServerExpDialog(errorCode, null);
            }
        }
    }

    private void showOpenNfcDialog() {
        // Resets EidManager, then builds the dialog body with the try-capture text tinted in the
        // theme colour, passing df_theme_color as the fallback argument. The text is made visible
        // only in the backup-card branch, whose action reports NFC_NOT_ENABLED.
        EidManager.reset();
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.onesdk_eid_open_nfc_layout, null);
        ((TextView) contentView.findViewById(R.id.tv_try_capture)).setTextColor(
                ViewColorUtils.parseColor(pageParams.card.viewColor.themeColor,
                        activity.getResources().getColor(R.color.df_theme_color)));
        if (hasBackupCard()) {
            contentView.findViewById(R.id.tv_try_capture).setVisibility(View.VISIBLE);
            getDialog().showNfcOpenUploadDialog(
                    contentView,
                    new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            if (callback != null) {
                                callback.onError(OneSdkError.NFC_NOT_ENABLED);
                            }
                        }
                    }, null);
        } else {
            getDialog().showNfcOpenDialog(contentView, null);
        }
    }

    @Override
    public OneSdkDialog getDialog() {
        // Builds a fresh dialog on each call. It is tagged with page id guidepg and the page's
        // business fields for reporting, and tinted with the theme colour.
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.title = pageParams.title;
        param.subtitle = pageParams.subtitle;
        param.requestCode = pageParams.requestCode;
        param.tips = pageParams.tips;
        param.cardName = pageParams.card.cardName;
        param.pageId = "guidepg";
        return new OneSdkDialog(activity).setBusinessParam(param).setTextColor(
                ViewColorUtils.parseColor(pageParams.card.viewColor.themeColor,
                        activity.getResources().getColor(R.color.df_theme_color)));
    }


    @Override
    public void resetState() {
    }

    @Override
    public void attachView(IGuideView view) {
        // Stores the view first, since reportGuideState and hideGuideTask both dereference
        // guideView. The guide opens expanded and collapses after 3000 ms.
        guideView = (EidGuideView) view;
        getBuryPoint().reportPageShow();
        guideView.setGuideExpanded(true);
        guideView.applyViewColor(pageParams.card.viewColor);
        guideView.setCardDescription(pageParams.card.cardImgDesc);
        guideView.setHintTitle(pageParams.card.hintWritingTitle);
        if (!TextUtils.isEmpty(pageParams.card.previewUrl)) {
            guideView.setExampleUrl(pageParams.card.previewUrl);
        }
        DiSafetyThreadManager.getHandler().postDelayed(hideGuideTask, 3000);

        // NFC卡片前置检测
        if (!NfcUtil.isNfcEnabled(activity)) {
            showOpenNfcDialog();
        }
        else {
            // A successful init here only dismisses the spinner. Reading begins from onStartShoot,
            // which runs the init again.
            final DiSafetyLoading loading = new DiSafetyLoading(activity)
                    .setLoadingDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
            loading.show();
            ReadCardManager.init(activity, new OnEidInitListener() {
                @Override
                public void onFailed(int i) {
                    loading.dismiss();
                    handleEidInitFailure(i);
                }

                @Override
                public void onSuccess() {
                    loading.dismiss();
                }
            });
        }
    }

    @Override
    public void showTip(String muteTipText, int muteTipImageRes) {

    }

    public final void finishWithError(OneSdkError error) {
        // Reports the code as both the error and the result, then ends through
        // OneSdkManager.finish. Unlike showError it does not finish the activity, so
        // showExitDialog calls onCardCompleted first.
        getBuryPoint().reportError(error.code);
        getBuryPoint().reportResult(error.code);
        OneSdkManager.finish(error);
    }

    @Override
    public boolean isVoiceBroadcastEnabled() {
        return false;
    }

    @Override
    public BuryPoint getBuryPoint() {
        // Builds a fresh reporter per call; the page id comes from getPageId and type is fixed at
        // 5.
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.title = pageParams.title;
        param.subtitle = pageParams.subtitle;
        param.requestCode = pageParams.requestCode;
        param.tips = pageParams.tips;
        param.cardName = pageParams.card.cardName;
        param.pageId = getPageId();
        param.type = 5;
        return new BuryPoint(param);
    }

    @Override
    public void onDetectFinished() {

    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    @Override
    public void onCardCompleted() {
        activity.finish();
    }

    @Override
    public Bitmap transformBitmap(Bitmap original) {
        return null;
    }

    @Override
    public boolean checkInBounds(int imageWidth, int imageHeight, float rectLeftOnPreview, float rectTopOnPreview, float rectRightOnPreview, float rectBottomOnPreview) {
        return false;
    }

    @Override
    public void requestPermissions(String[] permissions) {

    }

    @Override
    public void showHint(String hintText) {

    }

    @Override
    public void speak(String text) {

    }

    @Override
    public boolean isDetecting() {
        // Answers from the card's algoModelSwitch config flag.
        return pageParams.card.algoModelSwitch;
    }

    @Override
    public void setRecording(boolean isRecording) {

    }

    @Override
    public int getCurrentIndex() {
        return pageParams.stage;
    }

    @Override
    public void setCameraFlash(boolean turnOn) {

    }

    @Override
    public void onCloseClick() {
        // A close click and a back press open the same quit dialog; only this path reports a close
        // click.
        getBuryPoint().reportCloseClick();
        showExitDialog();
    }

    @Override
    public void setPhotoCallback(IPhotoCallback photoCallback) {

    }

    @Override
    public void finishDetect() {

    }

    @Override
    public void playAudio(String audioExtern, MediaPlayer.OnCompletionListener onCompletionListener) {

    }

    @Override
    public void retryDetect() {

    }

    @Override
    public void resetCapture() {

    }

    @Override
    public float computeScore(int index, int direction, float leftOnPreview, float topOnPreview, float scaleX, float scaleY) {
        return 0;
    }

    @Override
    public void setLoadingVisible(boolean isBlurShowing) {

    }

    @Override
    public DiSafetyLoading getLoading() {
        // Returns a new loading instance on each call; this method does not show it.
        return new DiSafetyLoading(activity).setLoadingDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
    }

    @Override
    public void handleUri(Uri uri) {

    }

    @Override
    public void showFragment(Fragment fragment) {

    }

    @Override
    public GuideResponseResult.Card getCurrentCard() {
        return pageParams.card;
    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener animatorListener) {

    }

    @Override
    public void setVideoCallback(IVideoCallback videoCallback) {

    }

    @Override
    public void onStartShoot() {
        // Checks NFC again at shoot time and reports its state. On init success startReading runs;
        // on failure the guide state is reported before the error dialog.
        final boolean nfcEnabled = NfcUtil.isNfcEnabled(activity);
        getBuryPoint().reportNfcState(nfcEnabled);
        if (!nfcEnabled) {
            showOpenNfcDialog();
        }
        else {
            final DiSafetyLoading loading = new DiSafetyLoading(activity)
                    .setLoadingDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
            loading.show();
                    ReadCardManager.init(activity, new OnEidInitListener() {
                        @Override
                        public void onFailed(int i) {
                            loading.dismiss();
                            reportGuideState();
                            handleEidInitFailure(i);
                        }

                        @Override
                        public void onSuccess() {
                            loading.dismiss();
                            startReading();
                        }
                    });
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setBackEnabled(boolean backEnabled) {

    }

    @Override
    public void setFocusCallback(IFocusCallback focusCallback) {

    }

    @Override
    public void setCurrentIndex(int id) {
        // Forwards the given id to the status-bar colour utility; the call is skipped when no
        // activity is held.
        if (activity != null) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), id);
        }
    }

    @Override
    public String getPageId() {
        return "guidepg";
    }

    @Override
    public void onRetake() {

    }

    public void stopDetect() {

    }

    /** The eID guide opens no camera. */
    @Override
    public void onCameraReady() {
    }

    public void showFaceNotifyDialog(OneSdkFaceNotifyDialog.CustomClickListener positiveClick,
                                    OneSdkFaceNotifyDialog.CustomClickListener negativeClick) {
        // The positive and negative listeners are passed to the quit dialog in that order.
        getDialog().showQuitDialog(positiveClick, negativeClick);
    }
    @Override
    public void showError(OneSdkError oneSdkError, JSONObject extraError) {
        // Reports the code, finishes the activity, then hands the error and the optional extra
        // JSON to exitAndCallbackBiz. reportErrorNoJson passes null for the extra JSON.
        getBuryPoint().reportError(oneSdkError.code);
        getBuryPoint().reportResult(oneSdkError.code);
        onCardCompleted();
        OneSdkManager.exitAndCallbackBiz(oneSdkError, extraError);
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * 上报指导页状态：展开/收起
     */
    public void reportGuideState() {
        // isVoiceBroadcastEnabled returns false here, so an expanded guide reports 2 and a
        // collapsed one 0; this class never reports 1.
        getBuryPoint().reportGuideState(
                guideView.isGuideExpanded()
                        ? (isVoiceBroadcastEnabled() ? 1 : 2) // 纯文字指导状态
                        : 0 // 播放GIF状态
        );

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public Bitmap convertPreviewFrame(byte[] data, int width, int height, int orientation) {
        return null;
    }


    public void setCallback(EidCallback callback) {
        this.callback = callback;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    @Override
    public void onDestroy() {
        // Cancels the pending collapse; the handler is shared, so without this it could fire after
        // the page is gone.
        DiSafetyThreadManager.getHandler().removeCallbacks(hideGuideTask);
    }

    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return null;
    }
}
