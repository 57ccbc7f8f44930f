/*
 * Drives a page that reads an electronic ID card over NFC. It sets up the card reader through
 * ReadCardManager, turns on Android NFC reader mode, passes each discovered tag to the reader, and
 * turns the reader's callbacks into dialogs or a success callback. startDetect and stopDetect are
 * the single gate for reading, called from lifecycle events, fragment show and finish, loading
 * show and hide, and dialog show and dismiss. startDetect does nothing while retryCount or
 * loadingCount is positive or a fragment is attached. readState tracks the reader, and results are
 * acted on only while it is 1. A hint runnable, an NFC timeout runnable and a delayed
 * unknown-error runnable are posted to and removed from the main handler around these steps.
 */
package com.didichuxing.security.ocr.eid;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.security.eid.core.ReadCardManager;
import com.didichuxing.security.ocr.R;
import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * eid 检测，使用NFC刷码模式
 */
public class EidDetectPresenter extends BaseDetectPresenter implements DetectController {

    /**
     * Host activity: used for fragment transactions, the NFC adapter lookup, loading and dialog
     * creation, and checked for finishing or destroyed before any start or stop step.
     */
    public FragmentActivity activity;
    public PageParams params;

    /**
     * Overlay fragment currently shown, if any; while it is non-null and not detached, startDetect
     * returns without reading.
     */
    public Fragment fragment = null;
    public EidDetectView detectView;

    /**
     * Receives the request id from a successful read, and the OneSdkError chosen when the user
     * takes a dialog's upload or backup option.
     */
    public EidCallback callback;

    public NfcAdapter nfcAdapter;
    /**
     * Regenerated each time startDetect actually starts reading, and copied into every BuryPoint
     * and dialog business param built afterwards; null until the first start.
     */
    public String traceId;

    /**
     * Number of dialogs from getDialog that are currently showing: incremented on show and
     * decremented on dismiss, with a floor of 0. Example: 0 goes to max(1, 1) = 1 on show, then
     * back to max(0, 0) = 0 on dismiss, which lets startDetect run again.
     */
    public int retryCount;
    /**
     * Same counting as retryCount, but for loadings built by getLoading; the loading inside
     * startNfcReading has no listener and leaves this counter untouched.
     */
    public int loadingCount;

    /** 自动开启页面检测环节 */
    public boolean autoDetect = true;


    /** eid 证件类型 */
    public int cardType;

    /**
     * Read by hasBackupCard, which passes it to EidManager.isCountAtLeast.
     */
    public void setCardType(int type) {
        this.cardType = type;
    }

    /**
     * Starts with no loading counted and no traceId; retryCount and readState keep their default
     * of 0.
     */
    public EidDetectPresenter(FragmentActivity activity, PageParams params, DetectStrategy strategy) {
        this.activity = activity;
        this.params = params;
        this.loadingCount = 0;
        this.traceId = null;
    }

    /**
     * The card is read over NFC, so no camera photo frame is configured.
     */
    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return null;
    }

    public void setCallback(EidCallback callback) {
        this.callback = callback;
    }

    /**
     * The cast requires an EidDetectView. It reports page entry, applies the card's colours, title
     * and initial outline, then posts hintRunnable so the placement hint appears 30 s later if no
     * read has started. Each call posts a further copy of the runnable.
     */
    @Override
    public void attachView(IDetectView view) {
        this.detectView = (EidDetectView) view;
        getBuryPoint().reportPageEnter(params.scene);
        detectView.applyViewColor(params.card.viewColor);
        detectView.setDetectTitle(params.card.cardImgDesc);
        detectView.showInitial(params.card.hintWriting, params.card.outlineUrl);

        // 首次30秒不使用遮罩提示
        DiSafetyThreadManager.getMainHandler().postDelayed(hintRunnable, 30000);
    }

    @Override
    public void setPhotoCallback(IPhotoCallback callback) {

    }

    @Override
    public void setVideoCallback(IVideoCallback callback) {

    }

    @Override
    public void setFocusCallback(IFocusCallback callback) {

    }

    /**
     * A container id of 0 means there is nowhere to put the fragment, so nothing changes.
     * Otherwise the container's content is replaced and the change is added to the back stack.
     * commitAllowingStateLoss keeps the commit from throwing after the activity state is saved.
     * The stored fragment then blocks startDetect, and stopDetect turns the reader off.
     */
    @Override
    public void showFragment(Fragment fragment) {
        int id = this.detectView.getContainerId();
        if (id == 0) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        this.fragment = fragment;
        // 展示 Fragment 后暂停检测环节
        stopDetect();
    }

    /**
     * Clears the fragment field first so the fragment check in startDetect passes; the reader then
     * starts again.
     */
    @Override
    public void onDetectFinished() {
        if (this.fragment != null) {
            FragmentUtils.closeFragment(fragment);
            this.fragment = null;
        }
        startDetect();
    }

    @Override
    public void setCurrentIndex(int index) {
        if (activity != null) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), index);
        }
    }

    /**
     * The page index is the stage from params, not a value kept here.
     */
    @Override
    public int getCurrentIndex() {
        return params.stage;
    }

    /**
     * Reports the error and the exit with the error code while the page still exists. It then
     * finishes the activity and clears pending runnables through onCardCompleted, and finally
     * leaves through OneSdkManager with the error and extra report data.
     */
    @Override
    public void showError(OneSdkError error, JSONObject reportExt) {
        getBuryPoint().reportError(error.code);
        getBuryPoint().reportExit(error.code);
        onCardCompleted();
        OneSdkManager.exitAndCallbackBiz(error, reportExt);
    }

    public void startCapture() {

    }

    @Override
    public void showTip(String msg, int duration) {

    }

    @Override
    public void showHint(String hint) {

    }

    /**
     * Only records the close click; reading is stopped by the quit dialog's show callback instead.
     */
    public void stopDetectView() {
        getBuryPoint().reportCloseClick();
    }

    /**
     * Retrying means closing any overlay fragment and restarting reading, the same as
     * onDetectFinished.
     */
    @Override
    public void retryDetect() {
        onDetectFinished();
    }

    /**
     * Returns the card's algoModelSwitch setting rather than whether NFC reading is active.
     */
    @Override
    public boolean isDetecting() {
        return params.card.algoModelSwitch;
    }

    /**
     * Records the close click and then asks for confirmation; leaving happens only from the
     * dialog's exit listener.
     */
    @Override
    public void onCloseClick() {
        stopDetectView();
        showBackConfirm();
    }

    public void stopCapture() {

    }

    /** Finishing the detection stops listening for the card. */
    @Override
    public void finishDetect() {
        stopDetect();
    }

    @Override
    public void resetState() {
        detectView.resetState();
    }

    public void onViewReady() {

    }

    @Override
    public void playAudio(String audioPath, MediaPlayer.OnCompletionListener listener) {

    }

    @Override
    public void speak(String msg) {

    }

    @Override
    public void setLoadingVisible(boolean visible) {

    }

    /**
     * Each loading built here pauses reading while shown and resumes it when hidden, counted in
     * loadingCount. Example: two overlapping loadings give a count of 2; hiding one leaves 1, so
     * startDetect still returns early.
     */
    @Override
    public DiSafetyLoading getLoading() {
        final DiSafetyLoading loading = new DiSafetyLoading(activity)
                .setIcon(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading)
                .setListener(new DiSafetyLoading.LoadingListener() {
                    @Override
                    public void onShow() {
                        loadingCount = Math.max(1, loadingCount + 1);
                        // loading显示后停止eid读取
                        stopDetect();
                    }

                    @Override
                    public void onHide() {
                        loadingCount = Math.max(0, loadingCount - 1);
                        // loading隐藏后恢复eid读取
                        startDetect();
                    }
                });

        return loading;
    }

    @Override
    public void handleUri(Uri uri) {

    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener listener) {

    }

    /**
     * Fixed page id sent in every business param built by buildBusinessParam.
     */
    @Override
    public String getPageId() {
        return "collpg";
    }

    /**
     * Built anew on each call so that the traceId current at that moment is included.
     */
    private BuryPoint.BusinessParam buildBusinessParam() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.title = params.title;
        businessParam.subtitle = params.subtitle;
        businessParam.requestCode = params.requestCode;
        businessParam.tips = params.tips;
        businessParam.cardName = params.card.cardName;
        businessParam.pageId = getPageId();
        businessParam.traceId = traceId;
        businessParam.pageType = 5;
        return businessParam;
    }

    /**
     * Builds a new BuryPoint on every call, so a report always carries the latest params and
     * traceId.
     */
    @Override
    public BuryPoint getBuryPoint() {
        return new BuryPoint(buildBusinessParam());
    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    /**
     * Setting false only clears autoDetect: startDetect then passes its checks but skips reading.
     * Setting true restarts reading at once, subject to the counters and fragment check in
     * startDetect.
     */
    @Override
    public void setBackEnabled(boolean enabled) {
        this.autoDetect = enabled;
        if (autoDetect) {
            // 开启后恢复检测
            startDetect();
        }
    }

    @Override
    public boolean isVoiceBroadcastEnabled() {
        return false;
    }

    /**
     * Finishes the activity and cancels the timeout and unknown-error runnables so they cannot
     * open dialogs afterwards; hintRunnable is removed in onDestroy.
     */
    @Override
    public void onCardCompleted() {
        activity.finish();
        //清除runnable
        DiSafetyThreadManager.getMainHandler().removeCallbacks(nfcTimeoutRunnable);
        DiSafetyThreadManager.getMainHandler().removeCallbacks(unknownErrorRunnable);
    }

    @Override
    public void onBackPressed() {
        showBackConfirm();
    }

    @Override
    public void onResume() {
        // 从后台返回回来需要重新做检测
        startDetect();
    }

    @Override
    public void onPause() {
        // 切到后台需要停止相关检测
        stopDetect();
    }

    /**
     * Cancels all three runnables, resets the view and releases ReadCardManager, so a tag or
     * result arriving later finds no pending work from this page.
     */
    @Override
    public void onDestroy() {
        //清除runnable
        DiSafetyThreadManager.getMainHandler().removeCallbacks(nfcTimeoutRunnable);
        DiSafetyThreadManager.getMainHandler().removeCallbacks(hintRunnable);
        DiSafetyThreadManager.getMainHandler().removeCallbacks(unknownErrorRunnable);
        // onDestroy 时也需要回收资源
        detectView.resetState();
        ReadCardManager.release();
    }

    /** step2 ------------------  控制流程  ---------------------------- */

    public final void startDetect() {
        // 加载框显示或有对话框显示时电子证件检测暂不执行，等到加载框和对话框消除之后再开始检测
        if (retryCount > 0 || loadingCount > 0 || (fragment != null && !fragment.isDetached())) {
            // Returns while a dialog or loading is counted, or an attached fragment is showing;
            // their dismiss, hide or finish paths call startDetect again.
            return;
        }
        // Activity 已关闭
        if (activity.isFinishing() ||  activity.isDestroyed()) {
            return;
        }
        // 状态机异常
        if (OneSdkManager.getDetectProcess() == null) {
            // A missing detect process is handled as a state error and ends the page through
            // showError.
            finishWithError(OneSdkError.STATE_ERROR);
            return;
        }
        // Only when autoDetect is set does a start issue a new traceId, report the start and begin
        // NFC reading. If the view's state is neither 0 nor 1, it also re-posts the 30 s hint and
        // resets the view to its initial outline; with state 0 or 1 the view and hint stay as they
        // are.
        if (autoDetect) {
            traceId = generateTraceId();
            getBuryPoint().reportDetectStart();
            startNfcReading();
            if (detectView.getState() != 0 && 1 != detectView.getState()) {
                // 30 秒后如果仍然未成功读取则需要提示
                DiSafetyThreadManager.getMainHandler().postDelayed(hintRunnable, 30000);
                detectView.showInitial(params.card.hintWriting, params.card.outlineUrl);
            }
        }
    }

    /**
     * The timeout and unknown-error runnables are removed before the activity checks, so they are
     * cancelled even on a finishing activity. hintRunnable stays posted. The final step turns off
     * reader mode and sets readState to 0, which makes the isReading checks in the result listener
     * fail.
     */
    public final void stopDetect() {
        DiSafetyThreadManager.getMainHandler().removeCallbacks(nfcTimeoutRunnable);
        DiSafetyThreadManager.getMainHandler().removeCallbacks(unknownErrorRunnable);
        if (activity.isFinishing() ||  activity.isDestroyed()) {
            return;
        }
        if (OneSdkManager.getDetectProcess() == null) {
            finishWithError(OneSdkError.STATE_ERROR);
            return;
        }
        disableNfcReader();
    }

    @Override
    public void setCameraFlash(boolean isOpen) {

    }

    @Override
    public void showMessage(String message) {

    }

    public void explain() {

    }

    /** The card is read over NFC: its page takes no picture and plays no capture animation. */
    @Override
    public void onCaptureFinished() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public Bitmap convertPreviewFrame(byte[] data, int width, int height, int rotation) {
        return null;
    }

    @Override
    public float computeScore(int previewWidth, int previewHeight, float previewRatio, float regionRatio, float centerX, float centerY) {
        return 0f;
    }

    @Override
    public boolean checkInBounds(int width, int height, float ratio, float regionRatio, float centerX, float centerY) {
        return false;
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        return null;
    }

    @Override
    public void requestPermissions(String[] permissions) {

    }

    @Override
    public GuideResponseResult.Card getCurrentCard() {
        return params.card;
    }

    @Override
    public void resetCapture() {

    }

    private void finishWithError(OneSdkError error) {
        showError(error, null);
    }

    /**
     * Packs the 128 random bits of a UUID into 16 bytes and encodes them as URL-safe Base64
     * without wrap or padding, which gives 22 characters (128 / 6 rounded up). Underscores are
     * then replaced by '-', so the id holds only letters, digits and '-'.
     */
    private String generateTraceId() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.wrap(new byte[16]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        String result =  Base64.encodeToString(buffer.array(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return result.replace('_', '-');
    }

    /** eid 读取过程控制 */

    //  0: 暂时不可读 1:可读 2:初始化
    public int readState = 0;

    /**
     * True only for state 1, set once the reader has initialised and reader mode is on; the error
     * and result branches check it before showing anything.
     */
    public final boolean isReading() {
        return 1 == readState;
    }

    /**
     * Posted after reader mode starts when the card has a positive timeOutSec. It is removed when
     * a tag is discovered, when reading stops, on success and on completion, so it fires only if
     * no tag arrives in time.
     */
    public Runnable nfcTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showNfcUnavailable();
        }
    };

    /**
     * Holds the last code that the result listener did not recognise. When it runs 3 s later, a
     * card-error dialog is shown only if reading is still active; a stop or success in between
     * removes it first.
     */
    public class EidUnknownErrorRunnable implements Runnable {

        public int errorCode = 0;
        public String errorMessage = null;

        /**
         * Private, so the single field instance below is the only one; each new unknown error
         * overwrites its code.
         */
        private EidUnknownErrorRunnable() {}

        public void setErrorCode(int code) {
            this.errorCode = code;
        }

        public void setErrorMessage(String message) {
            this.errorMessage = message;
        }

        @Override
        public void run() {
            if (isReading()) {
                showCardError(errorCode);
            }
        }
    }

    /**
     * Shared instance: a second unknown error removes the pending post, replaces the code and
     * restarts the 3 s wait.
     */
    public EidUnknownErrorRunnable unknownErrorRunnable = new EidUnknownErrorRunnable();

    /**
     * Shows the placement hint; it is removed once the reader reports that reading began, so it
     * appears at most once per post.
     */
    public Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            detectView.showPlaceInPhone(params.card.hintWriting);
        }
    };

    /** 立即显示放置证件的提示 */
    public void showPlaceHint() {
        // Cancels the pending delayed hint so it is not shown a second time after this immediate
        // one.
        getBuryPoint().reportHintShown();
        DiSafetyThreadManager.getMainHandler().removeCallbacks(hintRunnable);
        detectView.showPlaceInPhone(params.card.hintWriting);
    }

    /**
     * Only state 2 (initialising) returns early; from 0 or 1 the reader is set up again. With no
     * adapter or NFC switched off, the state becomes 0 and the open-NFC dialog appears. Its show
     * callback then pauses reading until it is dismissed.
     */
    public final void startNfcReading() {
        if (2 == readState) {
            return;
        }
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            readState = 0;
            showNfcOpenGuide();
            return;
        } else {
            readState = 2;
        }
        // This loading has no listener, so showing it does not count in loadingCount or call
        // stopDetect during initialisation.
        final DiSafetyLoading loading = new DiSafetyLoading(activity).setIcon(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
        loading.show();
        ReadCardManager.init(activity,  new OnEidInitListener() {
            @Override
            public void onSuccess() {
                loading.dismiss();
                // Set before reader mode is enabled, so results that arrive through the listener
                // pass isReading.
                readState = 1;
                // 启动nfc读取
                Bundle extras = new Bundle();
                // Presence-check delay of 300 ms for a tag held in the field while reader mode is
                // on.
                extras.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
                nfcAdapter.enableReaderMode(activity, new  NfcAdapter.ReaderCallback(){
                    @Override
                    public void onTagDiscovered(final Tag tag) {
                        // The tag callback can arrive off the main thread; posting to the main
                        // handler makes readTag and everything after it run on the main thread.
                        DiSafetyThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                readTag(tag);
                            }
                        });
                    }
                }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE, extras);

                // No timeout is armed when timeOutSec is zero or negative; a positive value is
                // handed straight to postDelayed as the delay.
                if (params.card.timeOutSec > 0) {
                    DiSafetyThreadManager.getMainHandler().postDelayed(nfcTimeoutRunnable, params.card.timeOutSec);
                }
            }

            @Override
            public void onFailed(final int code) {
                loading.dismiss();
                readState = 0;
                showInitError(code);
            }
        });
    }

    /**
     * nfcAdapter is still null if startNfcReading never looked it up; readState is reset to 0 in
     * either case.
     */
    public void disableNfcReader() {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
        readState = 0;
    }

    /**
     * A discovered tag cancels the NFC timeout even if no reader exists, in which case the tag is
     * dropped.
     */
    public void readTag(Tag tag) {
        DiSafetyThreadManager.getMainHandler().removeCallbacks(nfcTimeoutRunnable);
        VelteFenSE reader = ReadCardManager.reader;
        if (reader != null) {
            reader.readIDCard(tag, resultListener);
        }
    }

    public OnGetResultListener resultListener = new OnGetResultListener() {
        @Override
        public void b(int errorCode, String errMsg) {
            // Known codes are grouped into three dialogs: the first six go to showReadError,
            // -93002 to showTimeoutError, and -93001 and -1 to showCardFailure. Each of these acts
            // only while reading.
            switch (errorCode) {
                case -93005:
                case -91005:
                case -22003:
                case -20003:
                case -20002:
                case -20001: {
                    if (isReading()) {
                        showReadError(errorCode);
                    }
                    break;
                }
                case -93002: {
                    if (isReading()) {
                        showTimeoutError(errorCode);
                    }
                    break;
                }
                case -93001:
                case -1: {
                    if (isReading()) {
                        showCardFailure(errorCode);
                    }
                    break;
                }
                // Unrecognised codes wait 3 s before any dialog. Example: an unknown error at 0 s
                // followed by a successful result at 1 s removes the runnable in the success
                // branch, so no dialog is shown.
                default: {
                    DiSafetyThreadManager.getMainHandler().removeCallbacks(unknownErrorRunnable);
                    unknownErrorRunnable.setErrorCode(errorCode);
                    unknownErrorRunnable.setErrorMessage(errorCode + ", " + errMsg);
                    // 未知错误存在时3秒的延时判断
                    DiSafetyThreadManager.getMainHandler().postDelayed(unknownErrorRunnable, 3000);
                    break;
                }
            }
        }

        @Override
        public void c() {
            // Keeps the superclass behaviour for this callback before updating the page.
            super.c();
            // 清除掉提示信息，提示信息只显示一次
            DiSafetyThreadManager.getMainHandler().removeCallbacks(hintRunnable);
            // Switches the view to its reading state once the reader reports that reading has
            // begun.
            detectView.showReading();
        }

        @Override
        public void d(VeltefenResult veltefenResult) {
            // Acts only while reading. Reader mode is turned off first, which sets the state to 0
            // so any later callback from the same read fails isReading. The callback fires only
            // when the result is non-null and has a non-empty reqId.
            if (isReading()) {
                // 关闭 NFC 读取
                disableNfcReader();
                DiSafetyThreadManager.getMainHandler().removeCallbacks(unknownErrorRunnable);
                DiSafetyThreadManager.getMainHandler().removeCallbacks(nfcTimeoutRunnable);
                // 回调之前关闭reader
                if (veltefenResult != null && !TextUtils.isEmpty(veltefenResult.reqId)) {
                    callback.onSuccess(veltefenResult.reqId);
                }
            }
        }
    };
    /** step3 ------------------  控制流程  ---------------------------- */

    private void showBackConfirm() {
        // The first listener adds nothing beyond the dialog's own dismissal, whose callback
        // resumes reading; the second ends the page with USER_EXIT_ALT through showError.
        showNotifyDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {

            }
        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                finishWithError(OneSdkError.USER_EXIT_ALT);
            }
        });
    }

    /**
     * 当前证件类型支持备用证件且配置了备用证件时返回 true
     */
    public final boolean hasBackupCard() {
        // Both conditions are required: the EidManager count check for cardType, and a non-null,
        // non-empty backupCard list. Each show error method calls EidManager.increment() before
        // reaching here, so the current failure is already counted.
        if (EidManager.isCountAtLeast(cardType)) {
            List<String> backupCardList = params.card.backupCard;
            if (backupCardList != null && backupCardList.size() > 0) {
                // 证件存在
                return true;
            }
        }
        return false;
    }

    /**
     * With a backup card, the upload dialog's listener returns READ_FAILED_ALT to the callback;
     * without one, a single-action dialog is shown. Dismissing either dialog resumes reading
     * through the dialog's dismiss callback.
     */
    public final void showInitError(int code) {
        EidManager.increment();

        if (-13010 == code) {
            if (hasBackupCard()) {
                getDialog().showEidServerExpUploadDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (callback != null) {
                            //返回业务方
                            callback.onError(OneSdkError.READ_FAILED_ALT);
                        }
                    }
                }, null);
            } else {
                getDialog().showEidServerExpDialog(code, null);
            }
        } else {
            if (hasBackupCard()) {
                getDialog().showEidServerExpUploadDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (callback != null) {
                            //返回业务方
                            callback.onError(OneSdkError.READ_FAILED_ALT);
                        }
                    }
                }, null);
            } else {
                getDialog().showEidServerExpDialog(code, null);
            }
        }
    }

    /**
     * Used for the first group of reader error codes; the backup path reports NETWORK_EXCEPTION.
     */
    public final void showReadError(int code) {
        EidManager.increment();
        if (hasBackupCard()) {
            getDialog().showNetExceptionUploadDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    if (callback != null) {
                        //返回业务方
                        callback.onError(OneSdkError.NETWORK_EXCEPTION);
                    }
                }
            }, null);
        } else {
            getDialog().showNetExceptionDialog(code,  null);
        }
    }

    /**
     * Used for -93001 and -1; the backup path reports DO_NOT_MOVE_ID.
     */
    public final void showCardFailure(int code) {
        EidManager.increment();
        if (hasBackupCard()) {
            getDialog().showMoveCardUploadDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    if (callback != null) {
                        //返回业务方
                        callback.onError(OneSdkError.DO_NOT_MOVE_ID);
                    }
                }
            }, null);
        } else {
            getDialog().showMoveCardDialog(code,  null);
        }
    }

    /**
     * Reached only from the delayed unknown-error runnable; the backup path reports READ_FAILED.
     */
    public final void showCardError(int code) {
        EidManager.increment();
        if (hasBackupCard()) {
            getDialog().showRereadUploadDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    if (callback != null) {
                        //返回业务方
                        callback.onError(OneSdkError.READ_FAILED);
                    }
                }
            }, null);
        } else {
            getDialog().showEidMsgRereadDialog(code, null,  null);

        }
    }

    /**
     * Used for -93002; the backup path reports PLEASE_PLACE_ID_CARD.
     */
    public final void showTimeoutError(int code) {
        EidManager.increment();
        if (hasBackupCard()) {
            getDialog().showWrongCardUploadDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    if (callback != null) {
                        //返回业务方
                        callback.onError(OneSdkError.PLEASE_PLACE_ID_CARD);
                    }
                }
            }, null);
        } else {
            getDialog().showWrongCardDialog(code,  null);
        }
    }

    /**
     * The custom view's try-capture text is tinted with the card's theme colour, falling back to
     * the default theme colour, and made visible only on the backup path, which reports
     * NFC_NOT_ENABLED.
     */
    public final void showNfcOpenGuide() {
        EidManager.increment();
        View view = LayoutInflater.from(activity).inflate(R.layout.onesdk_eid_open_nfc_layout, null);
        TextView tv_try_capture = view.findViewById(R.id.tv_try_capture);
        tv_try_capture.setTextColor(ViewColorUtils.parseColor(params.card.viewColor.themeColor, activity.getResources().getColor(R.color.df_theme_color)));
        if (hasBackupCard()) {
            view.findViewById(R.id.tv_try_capture).setVisibility(View.VISIBLE);
            getDialog().showNfcOpenUploadDialog(view, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    if (callback != null) {
                        //返回业务方
                        callback.onError(OneSdkError.NFC_NOT_ENABLED);
                    }
                }
            }, null);
        } else {
            getDialog().showNfcOpenDialog(view,   null);
        }
    }

    /**
     * Shown when nfcTimeoutRunnable fires; the backup path reports OPERATION_TIMEOUT.
     */
    public final void showNfcUnavailable() {
        EidManager.increment();
        if (hasBackupCard()) {
            getDialog().showTimeoutRetryUploadDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    if (callback != null) {
                        //返回业务方
                        callback.onError(OneSdkError.OPERATION_TIMEOUT);
                    }
                }
            }, null);
        } else {
            getDialog().showTimeoutRetryDialog(null);
        }
    }

    /**
     * Goes through getDialog like every other dialog, so showing it pauses reading and dismissing
     * it resumes reading.
     */
    public void showNotifyDialog(final OneSdkFaceNotifyDialog.CustomClickListener confirm,
                                    final OneSdkFaceNotifyDialog.CustomClickListener cancel) {
        getDialog().showQuitDialog(confirm, cancel);
    }


    /**
     * A new dialog is built on each call. Its subclass sends codes 200018 and 200019 from three
     * dialog kinds to an upload-retry dialog, whose listener passes an OneSdkError with that code
     * and description to the callback. All other codes keep the base behaviour.
     */
    @Override
    public OneSdkDialog getDialog() {
        OneSdkDialog dialog = new OneSdkDialog(activity) {
            /**
             * 200018、200019 错误点击后回调业务方
             */
            public final boolean isSpecialErrorCode(int code) {
                return 200018 == code || 200019 == code;
            }
            @Override
            public void showDetectPageSingleButtonDialog(int errorCode, String desc, OneSdkFaceNotifyDialog.CustomClickListener listener) {
                if (isSpecialErrorCode(errorCode)) {
                    showUploadRetryDialog(errorCode, desc, buildErrorListener(errorCode, desc), listener);
                } else {
                    super.showDetectPageSingleButtonDialog(errorCode, desc, listener);
                }
            }

            @Override
            public void showUploadIknowDialog(int errorCode, String desc, OneSdkFaceNotifyDialog.CustomClickListener top, OneSdkFaceNotifyDialog.CustomClickListener bottom) {
                if (isSpecialErrorCode(errorCode)) {
                    // For these codes the top listener is replaced by the callback listener, and
                    // the caller's bottom listener is kept.
                    showUploadRetryDialog(errorCode, desc, buildErrorListener(errorCode, desc), bottom);
                } else {
                    super.showUploadIknowDialog(errorCode, desc, top, bottom);
                }
            }

            @Override
            public void showDetectPageMessageDialog(int errorCode, String desc, OneSdkFaceNotifyDialog.CustomClickListener listener) {
                if (isSpecialErrorCode(errorCode)) {
                    showUploadRetryDialog(errorCode, desc, buildErrorListener(errorCode, desc), listener);
                } else {
                    super.showDetectPageMessageDialog(errorCode, desc, listener);
                }
            }

            public final OneSdkFaceNotifyDialog.CustomClickListener buildErrorListener(final int errorCode, final String desc) {
                return new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (callback != null) {
                            callback.onError(new OneSdkError(errorCode, desc));
                        }
                    }
                };
            }
        };
        // The show and dismiss callbacks pair up through retryCount. Example: two stacked dialogs
        // give a count of 2; the first dismissal leaves 1, so startDetect returns early, and the
        // second brings it to 0 and reading resumes.
        dialog.setBusinessParam(buildBusinessParam())
                .setTextColor(ViewColorUtils.parseColor(params.card.viewColor.themeColor, activity.getResources().getColor(R.color.df_theme_color)))
                .setShowCallback(new Runnable() {
                    @Override
                    public void run() {
                        retryCount = Math.max(1, retryCount + 1);
                        stopDetect();
                    }
                }).setDismissCallback(new Runnable() {
                    @Override
                    public void run() {
                        retryCount = Math.max(0, retryCount - 1);
                        startDetect();
                    }
                });
        return dialog;
    }
}
