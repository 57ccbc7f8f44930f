/*
 * Drives the camera detection page: it links an IDetectView, a DetectStrategy and the shared
 * DetectProcess from OneSdkManager, and starts, stops and restarts rounds of detection. attachView
 * fills the view from the page's card, builds the CameraConfig and opens the camera. Once the
 * preview reports ready, tryStartDetect starts a round unless a loading, dialog, fragment, busy
 * view or finishing activity blocks it, and removing each of those blockers calls tryStartDetect
 * again. stopDetect and the startPending flag pair each start with one stop, while frames reach
 * the strategy through the model callback and photos and videos come back through capture and
 * record callbacks. Most steps are tracked through BuryPoint with parameters rebuilt from the page
 * state, and a missing DetectProcess is reported as STATE_ERROR, which closes the page.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.DetectRegion;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.IUploader;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.AlgoCallback;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.CaptureCallback;
import com.didi.safety.onesdk.callback.ModelDetectCallback;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.GLSurfaceUtils;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ResourceUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测页面presenter逻辑，相机处理
 */
public class DetectPresenterImpl extends BaseDetectPresenter implements
        DetectController, GLSurfaceUtils.PhotoFrameConfigCallback {

    /**
     * Page ids for tracking: getPageId returns the upload id while the confirm view is visible and
     * the collect id otherwise.
     */
    public final String PAGE_ID_COLLECT = "collpg";

    public final String PAGE_ID_UPLOAD = "uploadpg";

    /**
     * Page input; its card supplies most view texts, images, switches and the video length, and
     * its stage is returned as the current index.
     */
    public PageParams pageParams;

    /**
     * Built only in initCameraConfig on the camera path, so it stays null in reselect mode; a null
     * value makes tryStartDetect, retryDetect and onRecaptureClick finish the page instead of
     * detecting.
     */
    public CameraConfig cameraConfig;

    public FragmentActivity activity;

    public IUploader uploader;

    public IDetectView detectView;

    public DetectStrategy detectStrategy;

    public String sessionId;

    /**
     * Fragment shown over the page by showFragment; while it is set and not detached,
     * tryStartDetect does nothing.
     */
    public Fragment fragment;

    /**
     * Array from the strategy's getPreviewSize: element 0 is used as the camera id and element 1
     * as the facing, and onDetectResult passes both elements to the strategy, swapped on vertical
     * cards.
     */
    public int[] previewSize;

    /**
     * Toggled by setVoiceRecording; true means detection in the process was resumed, false paused,
     * and the torch button mirrors it.
     */
    public boolean recording = false;

    /**
     * True from onDetectStarted until stopDetect, so each started round is stopped once and a stop
     * without a start does nothing.
     */
    public boolean startPending;

    /**
     * Set through setBackEnabled; when false, tryStartDetect still shows the outline and focuses
     * but starts no round.
     */
    public boolean autoStartEnabled = true;

    /**
     * Count of started rounds, raised at each start; -1 before the first, so the first round is 0,
     * and tracking reports it clamped at 0.
     */
    public int detectRound = -1;

    /**
     * Result of the last readiness check in onDetectResult; -1 at a round's start and 0 once
     * frames reach the strategy. A nonzero value is tracked when it turns 0 or when the round
     * stops.
     */
    public int detectStatus = -1;

    /**
     * Raised on every preview success and failure, giving each tracked preview event its own
     * index.
     */
    public int previewCount = 0;

    /**
     * Number of open dialogs; while above 0, tryStartDetect returns. It is clamped the same way as
     * loadingCount.
     */
    public int dialogShowCount;

    public PhotoFrameConfig photoFrameConfig;

    /**
     * Last hint passed to showTip, used to track a hint only when it changes.
     */
    public String currentHint;

    /**
     * Hides the focus icon; posted 2 s after each focus request and cancelled on destroy.
     */
    public final Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            detectView.setFocusIconVisible(false);
        }
    };

    /**
     * Scratch buffers for the screen positions of the surface and the detect rect, filled anew by
     * every geometry method; the rect's offset inside the surface is end minus start.
     */
    public int[] startPosition = new int[2];
    public int[] endPosition = new int[2];

    /**
     * Number of shown loadings. Show sets it to at least 1 and hide lowers it to no less than 0,
     * so an extra hide can't push it negative and let a later show leave it at 0: with two
     * loadings shown it is 2, one hide leaves 1 and detection stays stopped.
     */
    public int loadingCount;

    /**
     * Stores the collaborators only; the view comes later through attachView, so no method that
     * uses the view may run before it.
     */
    public DetectPresenterImpl(FragmentActivity activity,
                               PageParams pageParams,
                               DetectStrategy detectStrategy,
                               IUploader uploader) {
        this.activity = activity;
        this.detectStrategy = detectStrategy;
        this.uploader = uploader;
        this.pageParams = pageParams;
    }

    /**
     * Debug log is on when the manager reports the alive fallback; lifecycle, loading and dialog
     * events then append an arrow-marked tag to the log buffer.
     */
    public final boolean isDebugEnabled() {
        return OneSdkManager.shouldUseAliveFallback();
    }

    /**
     * Returns the share of the detect rect's area covered by the target box, 0 when they don't
     * overlap and at most 1; the rect is taken in surface pixels relative to the surface's
     * top-left corner.
     */
    @Override
    public float computeScore(int previewWidth,
                              int previewHeight,
                              float leftRatio,
                              float topRatio,
                              float rightRatio,
                              float bottomRatio) {

        detectView.getSurfaceLocation(startPosition);
        detectView.getDetectRectLocation(endPosition);

        final float rectLeft = endPosition[0] - startPosition[0];
        final float rectTop = endPosition[1] - startPosition[1];
        final float rectRight = rectLeft + detectView.getDetectRectWidth();
        final float rectBottom = rectTop + detectView.getDetectRectHeight();

        final float targetLeft = leftRatio * detectView.getSurfaceWidth();
        final float targetTop = topRatio * detectView.getSurfaceHeight();
        final float targetRight = rightRatio * detectView.getSurfaceWidth() / previewWidth;
        final float targetBottom = bottomRatio * detectView.getSurfaceHeight() / previewHeight;

        float intersectionX = Math.min(rectRight, targetRight) - Math.max(rectLeft, targetLeft / previewWidth);
        // A width of zero or less returns 0 before the height is computed, so two negative extents
        // can't multiply into a positive area.
        if (intersectionX <= 0) {
            return 0f;
        }
        float intersectionY = Math.min(rectBottom, targetBottom) - Math.max(rectTop, targetTop / previewHeight);
        if (intersectionY <= 0) {
            return 0f;
        }

        float intersection = intersectionX * intersectionY;

        return intersection / (detectView.getDetectRectWidth() * detectView.getDetectRectHeight());
    }

    /**
     * True only when the target box lies fully inside the detect rect, after the rect is scaled
     * from surface pixels to preview pixels: on a 1080 px wide surface with a 1280 px wide
     * preview, a rect starting 108 px in starts at 128, and leftRatio must be at least 128.
     */
    @Override
    public boolean checkInBounds(int previewWidth, int previewHeight, float leftRatio, float topRatio,
                                 float rightRatio,
                                 float bottomRatio) {

        detectView.getSurfaceLocation(startPosition);
        detectView.getDetectRectLocation(endPosition);

        boolean isInBounds = false;

        final int previewRight = detectView.getSurfaceWidth();
        final int previewBottom = detectView.getSurfaceHeight();
        final int detectWidth = detectView.getDetectRectWidth();
        final int detectHeight = detectView.getDetectRectHeight();
        if (leftRatio >= (endPosition[0] - startPosition[0]) * previewWidth / (float) previewRight
                && topRatio >= (endPosition[1] - startPosition[1]) * previewHeight / (float) previewBottom
                && rightRatio <= (endPosition[0] - startPosition[0] + detectWidth) * previewWidth / (float) previewRight
                && bottomRatio <= (endPosition[1] - startPosition[1] + detectHeight) * previewHeight / (float) previewBottom) {
            isInBounds = true;
        }

        return isInBounds;
    }

    @Override
    public void onDetectFinished() {
        // Closes a shown fragment and clears it so it no longer blocks tryStartDetect.
        if (fragment != null) {
            FragmentUtils.closeFragment(fragment);
            fragment = null;
        }
        tryStartDetect();
    }

    @Override
    public void onCaptureFinished() {
        // Capture over: the stop is tracked and the strategy is told to stop.
        getBuryPoint().trackDetectStop();
        detectStrategy.onStop();
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onCloseBigUploadClick() {
        detectView.setBigUploadVisible(false);
    }

    public boolean isReselectMode() {
        return false;
    }

    /**
     * Sets the detect outline image from the path; no audio is played here.
     */
    @Override
    public void speak(String path) {
        detectView.setDetectOutlineImage(path);
    }

    @Override
    public void setCameraFlash(boolean enabled) {
    }

    @Override
    public int getCurrentIndex() {
        return pageParams.stage;
    }

    /**
     * The message is played as an audio name through playAudio, with no completion listener.
     */
    @Override
    public void showMessage(String message) {
        playAudio(message, null);
    }

    /**
     * Upload mode means the confirm view is visible, which also selects the upload page id and
     * makes resetDetectView do nothing.
     */
    public boolean isUploadMode() {
        return detectView.isConfirmVisible();
    }

    /**
     * Reads the user's saved voice switch per business type: face, car face and global face
     * default to on, global OCR defaults to off and is always off when the card disables voice,
     * and any other type defaults to off.
     */
    @Override
    public boolean isVoiceBroadcastEnabled() {
        if (pageParams.bizType == BIZ_TYPE.TYPE_FACE) {
            return (boolean) OneSdkManager.getSpHelper().get(voiceSwitchKey(), true);
        } else if (pageParams.bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            return (boolean)OneSdkManager.getSpHelper().get(voiceSwitchKey(), true);
        } else if (pageParams.bizType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            if (!pageParams.card.voicebroadcastSwitch) {
                return false;
            }
            return (boolean)OneSdkManager.getSpHelper().get(voiceSwitchKey(), false);
        } else if (pageParams.bizType == BIZ_TYPE.TYPE_GLOBAL_FACE) {
            return (boolean)OneSdkManager.getSpHelper().get(voiceSwitchKey(), true);
        } else {
            return (boolean)OneSdkManager.getSpHelper().get(voiceSwitchKey(), false);
        }
    }

    @Override
    public boolean isDetecting() {
        // Detection here means the card turns the algorithm model on; without it no model runs and
        // attachView shows the take photo button.
        return getCurrentCard().algoModelSwitch;
    }

    /**
     * Key per business type, voiceOn_ followed by the type's string form, so each type keeps its
     * own switch.
     */
    public final String voiceSwitchKey() {
        return "voiceOn_" + pageParams.bizType.toString();
    }

    @Override
    public DiSafetyLoading getLoading() {
        // Builds a new loading on each call; all of them share loadingCount, so showing one stops
        // detection and hiding the last one lets tryStartDetect run a round.
        return new DiSafetyLoading(activity)
                .setIconRes(R.drawable.safety_onesdk_loading)
                .setLoadingListener(new DiSafetyLoading.LoadingListener() {
                    @Override
                    public void onShow() {
                        if (isDebugEnabled()) {
                            OneSdkManager.getLogBuffer().append("->loadingShow");
                        }
                        loadingCount = Math.max(1, loadingCount + 1);
                        stopDetect();
                    }

                    @Override
                    public void onHide() {
                        if (isDebugEnabled()) {
                            OneSdkManager.getLogBuffer().append("->loadingHide");
                        }
                        loadingCount = Math.max(0, loadingCount - 1);
                        tryStartDetect();
                    }
                });
    }

    @Override
    public OneSdkDialog getDialog() {
        // Builds a new dialog on each call, themed with getThemeColor and in reselect mode when no
        // camera config exists; show and dismiss keep dialogShowCount the same way loadingCount is
        // kept, stopping detection while any dialog is up.
        return new OneSdkDialog(activity)
                .setBusinessParam(createBuryParam())
                .setTextColor(getThemeColor())
                .setReselectMode(cameraConfig == null)
                .setShowCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (isDebugEnabled()) {
                            OneSdkManager.getLogBuffer().append("->dialogShow");
                        }
                        dialogShowCount = Math.max(1, dialogShowCount + 1);
                        stopDetect();
                    }
                })
                .setDismissCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (isDebugEnabled()) {
                            OneSdkManager.getLogBuffer().append("->dialogDismiss");
                        }
                        dialogShowCount = Math.max(0, dialogShowCount - 1);
                        tryStartDetect();
                    }
                });
    }

    @Override
    public void showFragment(Fragment fragment) {
        // A container id of 0 means the view has no slot for fragments, so nothing is shown and
        // detection keeps running.
        int containerId = detectView.getContainerId();
        if (containerId == 0) {
            return;
        }
        // The fragment replaces the container's content and goes on the back stack; state loss is
        // allowed so the commit does not throw after the activity saved its state.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        // Storing the fragment makes tryStartDetect wait until it is detached or closed through
        // onDetectFinished.
        this.fragment = fragment;
        stopDetect();
    }

    @Override
    public BuryPoint getBuryPoint() {
        // A new tracker on each call, so every event carries the current round, session and page
        // id.
        return new BuryPoint(createBuryParam());
    }

    @Override
    public GuideResponseResult.Card getCurrentCard() {
        return pageParams.card;
    }

    @Override
    public void showTip(String hint, int errorType) {
        // Only a positive error type with a new non-null hint is tracked; the text is set and
        // remembered either way, so showing the same hint twice tracks it once.
        if (errorType > 0 && hint != null && !hint.equals(currentHint)) {
            getBuryPoint().trackTipShow(errorType);
        }
        detectView.setTipText(currentHint = hint);
    }

    /**
     * Starts a round when nothing blocks it. Blockers are checked in order: open loadings or
     * dialogs, an attached fragment, a finishing or destroyed activity, and a busy view. Each
     * place that removes a blocker calls back here, so clearing the last one starts detection.
     */
    public final void tryStartDetect() {
        if (loadingCount > 0 || dialogShowCount > 0) {
            return;
        }
        if (fragment != null && !fragment.isDetached()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!detectView.isIdle()) {
            return;
        }

        // With no camera config the page is in reselect mode, and finishing it is the only way on.
        if (cameraConfig == null) {
            finishPage();
        } else {
            // The surface may have been hidden by resetDetectView, so it is shown again before the
            // running check.
            detectView.getSurfaceView().setVisibility(View.VISIBLE);
            // Only when the process state is 2 or 3, as read by isDetectRunning, does the page go
            // on to show the outline and focus.
            if (!isDetectRunning()) {
                return;
            }

            detectView.setOutlineVisible(true);
            // Focus type 0 marks the focus made at each start attempt, for tracking.
            requestFocus(true, 0, null);

            if (!autoStartEnabled) {
                return;
            }
            // With the model on and not yet loaded, the round starts in the attach callback once
            // the process finishes attaching; with the model off it starts right away.
            if (isDetecting()) {
                if (!isModelLoaded()) {
                    if (OneSdkManager.getDetectProcess() == null) {
                        reportError(OneSdkError.STATE_ERROR);
                        return;
                    }
                    OneSdkManager.getDetectProcess().attachDetection(new AlgoCallback() {
                        @Override
                        public void onFinished() {
                            // Round start: a new round number, the status reset to -1 and a new
                            // session id, all set before tracking so the start events carry them.
                            detectRound++;
                            detectStatus = -1;
                            sessionId = generateSessionId();
                            getBuryPoint().trackAlgoStart();
                            stopAudio();
                            getBuryPoint().trackDetectStart();
                            onDetectStarted();
                        }
                    });
                }
            } else {
                detectRound++;
                detectStatus = -1;
                sessionId = generateSessionId();
                stopAudio();
                onDetectStarted();
            }
        }
    }

    /**
     * Starts the strategy's round; tryStartDetect calls it once nothing blocks detection. A
     * subclass that overrides it calls super first, so its own state changes only once the round
     * has really begun.
     */
    public void onDetectStarted() {
        // Set before the strategy starts, so a stop issued while startDetect runs already sees the
        // round as started.
        startPending = true;
        detectStrategy.startDetect();
    }

    /**
     * Stops a running round; does nothing on a finishing activity, a process outside the running
     * states, or a round already stopped.
     */
    public void stopDetect() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (!isDetectRunning()) {
            return;
        }
        if (!startPending) {
            return; // 检测已停止
        }
        detectView.stopDetectAnimation();

        // The process is stopped only for model rounds whose model is loaded; a nonzero status is
        // tracked first and set to 0 so the same status is not tracked twice.
        if (isDetecting() && isModelLoaded()) {
            if (OneSdkManager.getDetectProcess() == null) {
                reportError(OneSdkError.STATE_ERROR);
                return;
            }
            if (detectStatus != 0) {
                getBuryPoint().trackDetectStatus(detectStatus);
                detectStatus = 0;
            }
            OneSdkManager.getDetectProcess().stopDetection();
        }
        // Cleared before the strategy stops, so a second stopDetect call does nothing.
        startPending = false;
        detectStrategy.stopDetect();
    }

    @Override
    public void finishDetect() {
        stopDetect();
    }

    @Override
    public void retryDetect() {
        // Without a camera config, retry finishes the page; otherwise it re-enables auto start and
        // restarts.
        if (cameraConfig == null) {
            finishPage();
        } else {
            setBackEnabled(true);
            restartDetect();
        }
    }

    public void showRecordErrorDialog() {
        getDialog().showDetectFailRetryDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    public void showExitDialog() {
        // The first listener does nothing here; the second reports USER_EXIT, which tracks the
        // error, finishes the activity and exits to the business.
        showFaceNotifyDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                }
            },
            new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    reportError(OneSdkError.USER_EXIT);
                }
            });
    }

    @Override
    public void resetState() {
        resetDetectView();
    }

    /**
     * Pausing turns voice recording off only while the activity stays alive, stops global face
     * recording, stops audio and stops detection.
     */
    @Override
    public void onPause() {
        if (isDebugEnabled()) {
            OneSdkManager.getLogBuffer().append("->onPause");
        }
        if (recording && !activity.isFinishing() && !activity.isDestroyed()) {
            setVoiceRecording(false);
        }
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getParamOrNull().bizType) {
            if (OneSdkManager.getDetectProcess() != null) {
                OneSdkManager.getDetectProcess().stopRecording();
            }
        }
        IMediaPlayer.getInstance().stop();
        stopDetect();
    }

    @Override
    public void onResume() {
        if (isDebugEnabled()) {
            OneSdkManager.getLogBuffer().append("->onResume");
        }
        // Global face pages resume by restarting recording when a camera config exists; other
        // pages try a new detection round.
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getParamOrNull().bizType) {
            if (cameraConfig != null) {
                if (OneSdkManager.getDetectProcess() != null) {
                    OneSdkManager.getDetectProcess().startRecording();
                }
            }
        } else {
            tryStartDetect();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the hide runnable keeps a posted task from touching the view after destroy.
        cancelCallbacks(hideHintRunnable);
        detectStrategy.onDestroy();
    }

    @Override
    public void onTakePhotoClick() {
        resetDetectView();
    }

    @Override
    public void onShootRequireClick() {
        // Showing the shooting requirements stops detection; closing them through
        // setPreviewVisible(false) tries to restart it.
        getBuryPoint().trackShootRequireClick();
        setPreviewVisible(true);
        stopDetect();
    }

    @Override
    public void onCloseClick() {
        trackPageStart();
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // Back checks for the process first, so a lost process ends the page directly instead of
        // opening a dialog.
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        showExitDialog();
    }

    @Override
    public void onRecaptureClick() {
        trackRecaptureClick();
        // Recapture in reselect mode finishes the page; otherwise page show is tracked with type 4
        // and detection restarts.
        if (cameraConfig == null) {
            finishPage();
        } else {
            getBuryPoint().trackPageShow(4);
            restartDetect();
        }
    }

    @Override
    public void onCaptureRequireCloseClick() {
        setPreviewVisible(false);
    }

    @Override
    public void onZoomInClick() {
        trackZoomInClick();
        detectView.setBigUploadVisible(true);
    }

    @Override
    public void onDetectRectClick() {
        // Focus type -1 marks a tap on the detect rect.
        requestFocus(false, -1, null);
    }

    @Override
    public void onTorchClick() {
        getBuryPoint().trackTorchClick();
        // Toggles the recording state; the torch button shows the new state.
        setVoiceRecording(!recording);
    }

    @Override
    public void onVolumeClick() {
        getBuryPoint().trackVoiceClick();
        // The switch is read before its inverse is saved, so turning voice off also stops the
        // sound that is playing.
        boolean voiceEnabled = isVoiceBroadcastEnabled();
        saveVoiceSwitch(!voiceEnabled);
        detectView.setVolumeOn(!voiceEnabled);
        if (voiceEnabled) {
            IMediaPlayer.getInstance().stop();
        }
    }

    @Override
    public void playAudio(String name, MediaPlayer.OnCompletionListener listener) {
        // Both the card's switch and the user's saved switch must be on for any sound.
        if (!pageParams.card.voicebroadcastSwitch) {
            return;
        }
        if (!isVoiceBroadcastEnabled()) {
            return;
        }

        // A raw resource id of 0 or more plays that resource; a negative one falls back to a file
        // path, played only if the file exists. The listener is attached only when playback
        // starts, so it never fires for a sound that wasn't found.
        int rawId = ResourceUtil.getResourceId(pageParams.bizType, name);
        if (rawId >= 0) {
            IMediaPlayer.getInstance().playRaw(rawId);
            if (listener != null) {
                IMediaPlayer.getInstance().setOnCompletionListener(listener);
            }
        } else {
            String path = ResourceUtil.getResourcePath(pageParams.bizType, name);
            if (!TextUtils.isEmpty(path)) {
                boolean exists;
                // Any error while checking the file counts as missing, so a bad path plays nothing
                // instead of throwing.
                try {
                    exists = new File(path).exists();
                } catch (Throwable e) {
                    exists = false;
                }
                if (exists) {
                    IMediaPlayer.getInstance().playFile(path);
                    if (listener != null) {
                        IMediaPlayer.getInstance().setOnCompletionListener(listener);
                    }
                }
            }
        }
    }

    public void stopAudio() {
        IMediaPlayer.getInstance().stop();
    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        // The outline is hidden while the 2000 ms animation plays, and the listener is handed to
        // that animation.
        detectView.setOutlineVisible(false);
        detectView.playAnimation(2000, listener);
    }

    @Override
    public void setRecording(boolean enable) {
        // Only toggles the outline's visibility.
        detectView.setOutlineVisible(enable);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // Disabling only blocks future starts; enabling tries to start at once.
        this.autoStartEnabled = enabled;
        if (enabled) {
            tryStartDetect();
        }
    }

    /**
     * Page extra as JSON with the title under the key ki; a JSON failure yields an empty object.
     */
    public String buildPageExtra() {
        try {
            JSONObject json = new JSONObject();
            json.put("ki", pageParams.title);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public void showError(OneSdkError error, JSONObject extra) {
        // Tracks the error, closes the page, then hands the error and extra to the manager to
        // exit.
        reportErrorEvent(error);
        onCardCompleted();
        OneSdkManager.exitAndCallbackBiz(error, extra);
    }

    @Override
    public void showHint(String path) {
        detectView.setOutlineRectImage(path);
    }

    public final void reportError(OneSdkError error) {
        showError(error, null);
    }

    @Override
    public void onCardCompleted() {
        // The process check keeps stopDetect from reporting STATE_ERROR here, which would call
        // showError and come back into this method.
        if (OneSdkManager.getDetectProcess() != null) {
            stopDetect();
        }
        activity.finish();
    }

    @Override
    public void onUseCurrentPicClick() {
        trackUploadClick();
        // Uploads the photo for the current stage.
        uploader.startUpload(pageParams.stage);
    }

    @Override
    public void setPhotoCallback(final IPhotoCallback photoCallback) {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        // Capture start is tracked before the photo is taken; success hands the result to the
        // callback if one is given, and an error is tracked and shows the fail dialog.
        getBuryPoint().trackCaptureStart();
        OneSdkManager.getDetectProcess().takePhoto(new CaptureCallback() {
            @Override
            public void onCaptured(@NonNull CaptureResult capture) {
                getBuryPoint().trackCaptureSuccess();
                if (photoCallback != null) {
                    photoCallback.onPhotoCaptured(capture);
                }
            }

            @Override
            public void onError(Throwable e) {
                getBuryPoint().trackCaptureError(String.valueOf(e));
                getDialog().showDetectFailDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
            }
        });
    }

    @Override
    public void setVideoCallback(final IVideoCallback videoCallback) {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        // Start time used when tracking a failed recording.
        final long recordTimeBegin = System.currentTimeMillis();
        OneSdkManager.getDetectProcess().startRecord(new RecordCallback() {

            // Per recording flag: set by an error so the following result is dropped, cleared when
            // the next recording starts.
            public boolean exceptionOccurred = false;

            @Override
            public void onRecordStart() {
                exceptionOccurred = false;
                DetectPresenterImpl.this.onRecordStart();
                if (videoCallback != null) {
                    videoCallback.onStartRecord();
                }
            }

            @Override
            public void onError(Exception e) {
                getBuryPoint().trackRecordEvent("onRecordException", e.getMessage());
                // A finishing or destroyed activity gets tracking only, with no dialog or state
                // change.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    getBuryPoint().trackRecordEvent("onRecordException", "activity exception");
                    return;
                }
                exceptionOccurred = true;
                getBuryPoint().trackRecordError(recordTimeBegin, System.currentTimeMillis(), pageParams.card.detectBadFrameRatio, String.valueOf(e));
                // Buttons locked by onRecordStart are unlocked before the retry dialog shows.
                setEnabled(true);
                showRecordErrorDialog();
            }

            @Override
            public void onRecordResult(@NonNull RecordResult recordResult) {
                getBuryPoint().trackRecordEvent("onRecordFinished", "ok");
                if (activity.isFinishing() || activity.isDestroyed()) {
                    getBuryPoint().trackRecordEvent("onRecordFinished", "activity exception");
                    return;
                }
                // Buttons are unlocked on any result for a live activity, even one dropped after
                // an error.
                setEnabled(true);
                if (exceptionOccurred) {
                    getBuryPoint().trackRecordEvent("onRecordFinished", "exp exception");
                    return;
                }
                if (videoCallback != null) {
                    videoCallback.onRecordFinished(recordResult);
                }
            }
        }, createVideoConfigs());
    }

    /**
     * The recording has started: the outline gives way to the countdown animation, the page's
     * buttons are locked until the result, and the start is tracked. A subclass that overrides it
     * calls super first.
     */
    public void onRecordStart() {
        detectView.setOutlineVisible(false);
        // The countdown runs one second longer than the video: a 5 s card gives 6000 ms, against
        // the 5000 ms recording limit set in createVideoConfigs.
        detectView.startDetectAnimation(pageParams.card.videoLength * 1000 + 1000);
        setEnabled(false);

        // Record start is tracked as 1 with the model on and 0 without.
        if (isDetecting()) {
            getBuryPoint().trackRecordStart(1);
        } else {
            getBuryPoint().trackRecordStart(0);
        }
        getBuryPoint().trackRecordEvent("onRecordStart", "ok");
    }

    /**
     * Passed to the camera config as its timeout; 0 here, and a subclass may return another value.
     */
    public long getFocusDelay() {
        return 0L;
    }

    /**
     * Asks for a focus result and always shows the focus tip. With the process in a running state,
     * the result comes from the next autofocus callback and is dropped if the activity is
     * finishing; otherwise a failure is reported at once. The focus type, 0 at start, -1 on a rect
     * tap and 1 from setFocusCallback, goes to tracking unchanged.
     */
    public void requestFocus(boolean isDetecting, int focusType, IFocusCallback callback) {
        final long focusStartTime = System.currentTimeMillis();
        if (isDetectRunning()) {
            if (OneSdkManager.getDetectProcess() == null) {
                reportError(OneSdkError.STATE_ERROR);
                return;
            }
            OneSdkManager.getDetectProcess().setAutoFocusCallback(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    notifyFocusResult(callback, success, isDetecting, focusType, focusStartTime);
                }
            });
        } else {
            notifyFocusResult(callback, false, isDetecting, focusType, focusStartTime);
        }

        onFocusTipShown();
    }

    /**
     * Shows the focus icon for 2 seconds on each focus request; a subclass adds its own tip after
     * super.
     */
    public void onFocusTipShown() {
        detectView.setFocusIconVisible(true);
        // Cancelling first restarts the 2 s timer, so a repeated request doesn't hide the icon
        // early.
        cancelCallbacks(hideHintRunnable);
        postDelayedTask(hideHintRunnable, 2000);
    }

    @Override
    public void setFocusCallback(IFocusCallback callback) {
        requestFocus(true, 1, callback);
    }

    /**
     * Tracks success, mode, type, start and end time, then tells the callback if one is given.
     */
    public final void notifyFocusResult(IFocusCallback callback, boolean success,
                                        boolean detecting, int focusType, long startTime) {
        getBuryPoint().trackFocus(success, detecting, focusType, startTime, System.currentTimeMillis());
        if (callback != null) {
            callback.onFocusChanged(success);
        }
    }

    /**
     * Each frame goes to the strategy first, then to both upload images.
     */
    public void applyBitmap(Bitmap previewBitmap) {
        detectStrategy.onFrame(previewBitmap);
        detectView.setUploadImage(previewBitmap);
        detectView.setBigUploadBitmap(previewBitmap);
    }

    public void setCameraActive(boolean active) {
        // Confirm show is tracked only when switching into the confirm state from outside it;
        // leaving the confirm state tries to restart detection.
        if (active && !isUploadMode()) {
            trackConfirmShow();
        }
        detectView.setConfirmState(active);
        if (!active) {
            tryStartDetect();
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        pageParams.card.algoModelSwitch = visible;
    }

    public final boolean isVertical() {
        return pageParams.card.isVertical();
    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    /**
     * Must run before the other methods, since nearly all of them use detectView. Fills the view
     * from the card and tracks page show, then either enters reselect mode or builds the camera
     * config and starts the camera.
     */
    @Override
    public void attachView(IDetectView detectView) {
        this.detectView = detectView;

        getBuryPoint().trackPageShow(pageParams.pageType);

        this.detectView.applyViewColor(pageParams.card.viewColor);
        this.detectView.setDetectTitle(pageParams.card.cardImgDesc);

        String viewExamplePicUrl = pageParams.card.previewUrl;
        if (!TextUtils.isEmpty(viewExamplePicUrl)) {
            this.detectView.setRequireExampleImage(viewExamplePicUrl);
        }

        String collectOutlinePicUrl = pageParams.card.collectPageFrameUrl;
        if (!TextUtils.isEmpty(collectOutlinePicUrl)) {
            this.detectView.setOutlineRectImage(collectOutlinePicUrl);
        }

        String detectOutlinePicUrl = pageParams.card.guidePageFrameUrl;
        if (!TextUtils.isEmpty(detectOutlinePicUrl)) {
            this.detectView.setRequireOutlineImage(detectOutlinePicUrl);
        }

        String outlineDetectUrl = pageParams.card.outlineUrl;
        if (!TextUtils.isEmpty(outlineDetectUrl)) {
            this.detectView.setDetectOutlineImage(outlineDetectUrl);
        }

        // The torch button starts off, matching recording being false.
        this.detectView.setTorchOn(false);
        this.detectView.setTorchButtonVisible(pageParams.card.flashlightSwitch);
        this.detectView.setVolumeOn(isVoiceBroadcastEnabled());
        this.detectView.setVolumeButtonVisible(pageParams.card.voicebroadcastSwitch);
        // The take photo button is shown only when the model is off.
        this.detectView.setTakePhotoVisible(!isDetecting());

        this.detectView.setShootRequireTitle(pageParams.card.hintWritingTitle);
        this.detectView.setShootRequireDetail(pageParams.card.hintWriting);
        this.detectView.setCaptureHint(pageParams.card.cardImgDesc);

        // In reselect mode no camera config is built, which is what later makes retry and
        // recapture finish the page.
        if (isReselectMode()) {
            this.detectView.setButtonText(OneSdkManager.getLocalizedString(R.string.safety_onesdk_reselect));
            this.detectView.setPhotoEnabled(true);
            onTakePhotoClick();
        } else {
            // The config must exist before starting, since both start methods pass it to the
            // process.
            initCameraConfig();
            if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getParamOrNull().bizType) {
                startFaceDetect(activity);
            } else {
                startLegacyDetect(activity);
            }
        }
    }

    /**
     * Starts the camera on the surface with the model and camera state callbacks; camera and
     * detection events then arrive through those callbacks.
     */
    public final void startLegacyDetect(Context context) {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        OneSdkManager.getDetectProcess().startDetectionWithView(cameraConfig,
                detectView.getSurfaceView(),
                createModelDetectCallback(),
                createCameraStateCallback(),
                context);
    }

    public final void startFaceDetect(Context context) {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        OneSdkManager.getDetectProcess().startDetectionWithView(cameraConfig,
                detectView.getSurfaceView(),
                createModelDetectCallback(),
                createCameraStateCallback(),
                context);
    }

    @Override
    public void requestPermissions(String[] modelPaths) {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        // Hands the model paths to the process, or reports STATE_ERROR when it is missing.
        OneSdkManager.getDetectProcess().setModelPaths(modelPaths);
    }

    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return photoFrameConfig;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void handleUri(Uri uri) {
        detectView.setPreviewUri(uri);
    }

    @Override
    public void setCurrentIndex(int color) {
        // Sets the status bar color on the activity's window; the argument is a color.
        Activity activity = this.activity;
        if (activity != null) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), color);
        }
    }

    /**
     * Does nothing when the state is unchanged. Otherwise true resumes and false pauses detection
     * in the process, and the torch button shows the new state.
     */
    public void setVoiceRecording(boolean enabled) {
        if (recording == enabled) {
            return;
        }
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }

        recording = enabled;
        if (recording) {
            OneSdkManager.getDetectProcess().resumeDetection();
        } else {
            OneSdkManager.getDetectProcess().pauseDetection();
        }
        detectView.setTorchOn(recording);
    }

    /**
     * The camera the page opens: the strategy's preview size holds its id in element 0.
     */
    public int getCameraId() {
        return previewSize[0];
    }

    /**
     * Orientation given to the camera config; 0 here.
     */
    public int getDefaultRotation() {
        return 0;
    }

    @Override
    public Bitmap convertPreviewFrame(byte[] data, int width, int height, int format) {
        // Rotated frames use the rotated converter; both get the card's vertical layout and the
        // frame format.
        return cameraConfig.isFrameRotated() ?
                ImageUtils.rotatedFrameToBitmap(data, width, height, isVertical(), format) :
                ImageUtils.frameToBitmap(data,width,height,isVertical(),format);
    }

    /**
     * Crops the bitmap to the part under the detect rect, scaling the rect's offset and size from
     * surface pixels to bitmap pixels with rounding.
     */
    @Override
    public Bitmap transformBitmap(Bitmap originBitmap) {
        if (originBitmap == null) {
            return null;
        }
        detectView.getSurfaceLocation(startPosition);
        detectView.getDetectRectLocation(endPosition);

        final int previewWidth = detectView.getSurfaceWidth();
        final int previewHeight = detectView.getSurfaceHeight();
        final int outlineWidth = detectView.getDetectRectWidth();
        final int outlineHeight = detectView.getDetectRectHeight();

        // A 0 surface size gives left 0; otherwise a 1000 px bitmap on a 500 px surface with the
        // rect 50 px in gives 1000 × 0.1 + 0.5, so left is 100, then clamped into the bitmap.
        int left = (0 == previewWidth) ? 0
                : (int) (originBitmap.getWidth() * ((endPosition[0] - startPosition[0]) / (float) previewWidth) + 0.5f);
        left = left < 0 ? 0 : (left >= originBitmap.getWidth() ? originBitmap.getWidth() - 1 : left);
        int top = (0 == previewHeight) ? 0
                : (int) (originBitmap.getHeight() * ((endPosition[1] - startPosition[1]) / (float) previewHeight) + 0.5f);
        top = top < 0 ? 0 : (top >= originBitmap.getHeight() ? originBitmap.getHeight() - 1 : top);


        // Width and height scale the same way, are at least 1 and are cut to fit: a 400 px rect
        // gives 800 px, and with left 300 it would end at 1100, so width becomes 700. With a 0
        // surface size the full bitmap size is used before the cut.
        int width = (0 == previewWidth) ? originBitmap.getWidth()
                : (int) (originBitmap.getWidth() * (outlineWidth / (float) previewWidth) + 0.5f);
        width = width <= 0 ? 1 : (width + left > originBitmap.getWidth() ?
                originBitmap.getWidth() - left : width);
        int height = (0 == previewHeight) ? originBitmap.getHeight()
                : (int) (originBitmap.getHeight() * (outlineHeight / (float) previewHeight) + 0.5f);
        height = height <= 0 ? 1 : (height + top > originBitmap.getHeight() ?
                originBitmap.getHeight() - top : height);

        // The bounds above keep the region passed to createBitmap inside the source.
        return Bitmap.createBitmap(originBitmap, left, top, width, height);
    }

    /**
     * Callback from updatePhotoFrame: stores the frame config for getPhotoFrameConfig and, when
     * asked, sets the camera's detect region from its margins cut to whole pixels.
     */
    @Override
    public void onFrameConfigured(PhotoFrameConfig config, boolean updateRegion) {
        photoFrameConfig = config;
        if (updateRegion) {
            cameraConfig.setRegion(DetectRegion.create((int) config.marginLeft,
                    (int) config.marginTop, (int) config.marginRight, (int) config.marginBottom));
        }
    }

    @Override
    public void resetCapture() {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        // Stops the recording in the process.
        OneSdkManager.getDetectProcess().stopRecord();
    }

    /**
     * Switches to the confirm view, skipped when already there: detection stops, the strategy's
     * last and cropped bitmaps fill the two upload images, recording turns off and the camera
     * surface is hidden until tryStartDetect shows it again.
     */
    public final void resetDetectView() {
        if (isUploadMode()) {
            return;
        }
        stopDetect();
        detectView.setUploadImage(detectStrategy.getLastBitmap());
        detectView.setBigUploadBitmap(detectStrategy.getCroppedBitmap());
        setCameraActive(true);
        setVoiceRecording(false);
        detectView.getSurfaceView().setVisibility(View.GONE);
    }

    /**
     * Hiding the requirement view tries to restart detection.
     */
    public final void setPreviewVisible(boolean visible) {
        detectView.setShootRequireVisible(visible);
        if (!visible) {
            tryStartDetect();
        }
    }

    /**
     * Hides the requirements, leaves the confirm state and closes any fragment; each of these
     * steps calls tryStartDetect.
     */
    public void restartDetect() {
        cameraConfig.setLogEnabled(detectStrategy.isMirrored());
        setPreviewVisible(false);
        setCameraActive(false);
        onDetectFinished();
    }

    /**
     * Runs on the main handler; a delay of 0 or less posts the task to run as soon as possible.
     */
    public void postDelayedTask(Runnable runnable, int delay) {
        if (delay > 0) {
            DiSafetyThreadManager.getMainHandler().postDelayed(runnable, delay);
        } else {
            DiSafetyThreadManager.getMainHandler().post(runnable);
        }
    }

    public void cancelCallbacks(Runnable runnable) {
        DiSafetyThreadManager.getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Closes this page, then calls the process's startWithPermission with the current stage.
     */
    public final void finishPage() {
        onCardCompleted();
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        OneSdkManager.getDetectProcess().startWithPermission(getCurrentIndex());
    }

    /**
     * Builds the camera config from the page and strategy; it must run before either start method.
     */
    public final void initCameraConfig() {
        cameraConfig = new CameraConfig();
        cameraConfig.setRecordVideo(false);
        cameraConfig.setPreviewWidth(isVertical() ? 0 : 1);
        cameraConfig.setPreviewHeight(detectStrategy.isPaused() ? 1 : 0);
        cameraConfig.setMirrored(isDetecting());
        cameraConfig.setHdEnabled(true);
        cameraConfig.setSilent(detectStrategy.needsLiveness());
        cameraConfig.setAutoCapture(detectStrategy.hasFaceDetect());
        cameraConfig.setLivenessEnabled(detectStrategy.shouldShowTip());
        cameraConfig.setModels(toModelNames(detectStrategy.getModels()));
        cameraConfig.setSource("access_security_onesdk");
        // The preview size must be read before getCameraId, which reads its element 0; element 1
        // becomes the facing.
        previewSize = detectStrategy.getPreviewSize();
        cameraConfig.setCameraId(getCameraId());
        cameraConfig.setFacing(previewSize[1]);
        cameraConfig.setToken(detectStrategy.shouldShowTip() ? pageParams.title : null);
        cameraConfig.setOrientation(getDefaultRotation());
        cameraConfig.setZoom(pageParams.card.videoCompressRatio);
        cameraConfig.setLogEnabled(detectStrategy.isMirrored());
        cameraConfig.setEnabled(pageParams.enableVoice);
        cameraConfig.setUrl(pageParams.title);
        cameraConfig.setScene(String.valueOf(pageParams.requestCode));
        cameraConfig.setTimeout(getFocusDelay());
        cameraConfig.setSkipConfirm(detectStrategy.isAutoCapture());
        cameraConfig.setMaxFrames(detectStrategy.getStatusCode());
        cameraConfig.setThreshold(detectStrategy.getScaleRatio());
    }

    /**
     * Null or empty input gives null; a null entry keeps a null name at its index.
     */
    public final String[] toModelNames(DetectModel[] models) {
        if (models != null && models.length > 0) {
            String[] names = new String[models.length];
            for (int i = 0; i < models.length; i++) {
                names[i] = models[i] != null ? models[i].getName() : null;
            }
            return names;
        }
        return null;
    }

    /**
     * Callback for detection results, preview events and model messages from the process.
     */
    public final ModelDetectCallback createModelDetectCallback() {
        return new ModelDetectCallback() {

            public String lastMessage = null;

            @Override
            public void onDetectResult(byte[] data, DetectResultBean bean) {
                // Frames reach the strategy only when every check passes in order. The first
                // failing check sets the status unless a frame in this round already reached the
                // strategy (status 0): 4 when isAlgoReady is true, 3 when the model isn't loaded,
                // 2 when the process isn't running, 1 while capturing.
                if (isAlgoReadyFor(DetectPresenterImpl.this)) {
                    if (detectStatus != 0) {
                        detectStatus = 4;
                    }
                } else if (!isModelLoadedFor(DetectPresenterImpl.this)) {
                    if (detectStatus != 0) {
                        detectStatus = 3;
                    }
                } else if (!isDetectReadyFor(DetectPresenterImpl.this)) {
                    if (detectStatus != 0) {
                        detectStatus = 2;
                    }
                } else if (isCapturingFor(DetectPresenterImpl.this)) {
                    if (detectStatus != 0) {
                        detectStatus = 1;
                    }
                } else {
                    if (detectStatus != 0) {
                        // The first frame to pass tracks the last status and sets it to 0; later
                        // frames skip tracking.
                        getBuryPoint().trackDetectStatus(detectStatus = 0);
                    }
                    // Vertical cards swap the two preview size elements.
                    if (isVerticalFor(DetectPresenterImpl.this)) {
                        detectStrategy.onDetectResult(bean, data, previewSizeOf(DetectPresenterImpl.this)[1], previewSizeOf(DetectPresenterImpl.this)[0]);
                    } else {
                        detectStrategy.onDetectResult(bean, data, previewSizeOf(DetectPresenterImpl.this)[0], previewSizeOf(DetectPresenterImpl.this)[1]);
                    }
                }
            }

            @Override
            public void onCameraInfo(OneSdkCameraInfo info) {
                if (isDebugEnabled()) {
                    OneSdkManager.getLogBuffer().append("->onPreviewSuccess");
                }
                // Each preview success tracks its index and whether the other side camera is on,
                // then lets a subclass act before the frame is laid out.
                getBuryPoint().trackPreviewSuccess(previewCount++, ApolloHolder.isOpenOtherSideCamera());
                onPreviewReady();
                // A nonzero strategy error code lays out the photo frame; offsets are clamped to
                // [-1, 1], so 1.4 becomes 1 and -2 becomes -1. The layout result comes back
                // through onFrameConfigured.
                if (detectStrategy.getErrorCode() != 0) {
                    float offsetX = pageParams.card.offsetX;
                    offsetX = offsetX > 1f ? 1f :
                            (offsetX < -1f ? -1f : offsetX);
                    float offsetY = pageParams.card.offsetY;
                    offsetY = offsetY > 1f ? 1f :
                            (offsetY < -1f ? -1f : offsetY);
                    GLSurfaceUtils.updatePhotoFrame(detectView.getSurfaceView(),
                            detectView.getSurfaceContainer(),
                            offsetX,
                            offsetY,
                            cameraConfig.getCameraId(),
                            cameraConfig.getFacing(),
                            detectStrategy.getErrorCode(),
                            DetectPresenterImpl.this);
                }
                // The preview being up is the point where the first round can start.
                tryStartDetect();
            }

            @Override
            public void onMessage(String message) {
                // Only a message different from the last one is tracked, so repeats are dropped.
                if (!TextUtils.equals(lastMessage, message)) {
                    getBuryPoint().trackModelMessage(lastMessage = message, ApolloHolder.isOpenOtherSideCamera());
                }
            }

            @Override
            public void onDetectError(Throwable throwable) {
                // A detection error is tracked with the preview index and ends the page with
                // CAPTURE_EXCEPTION.
                getBuryPoint().trackPreviewFailure(previewCount++, ApolloHolder.isOpenOtherSideCamera(), String.valueOf(throwable));
                reportError(OneSdkError.CAPTURE_EXCEPTION);
            }
        };
    }

    /**
     * Tracks each camera event with the camera id and type; it changes no page state.
     */
    public final CameraStateCallback createCameraStateCallback() {
        return new CameraStateCallback() {

            @Override
            public void onCameraOpen(String cameraId, String type) {
                getBuryPoint().trackCameraOpen(cameraId, type);
            }

            @Override
            public void onCameraClose(String cameraId, String type) {
                getBuryPoint().trackCameraClose(cameraId, type);
            }

            @Override
            public void onPreviewStart(String cameraId, String type) {
                getBuryPoint().trackPreviewStart(cameraId, type);
            }

            @Override
            public void onPreviewStop(String cameraId, String type) {
                getBuryPoint().trackPreviewStop(cameraId, type);
            }

            @Override
            public void onError(String cameraId, String type, String message) {
                getBuryPoint().trackCameraError(cameraId, type, message);
            }

            @Override
            public void onFocusChanged(String cameraId, String type) {
                getBuryPoint().trackFocusChanged(cameraId, type);
            }

            @Override
            public void onExposureChanged(String cameraId, String type) {
                getBuryPoint().trackExposureChanged(cameraId, type);
            }

            @Override
            public void onZoomChanged(String cameraId, String type) {
                getBuryPoint().trackZoomChanged(cameraId, type);
            }

            @Override
            public void onInfo(Map<String, Object> generic) {
                getBuryPoint().trackCameraInfo(generic);
            }

            @Override
            public void onRecordStateChanged(String cameraId, String state) {
                getBuryPoint().trackRecordEvent(cameraId, state);
            }
        };
    }

    /**
     * One video config: audio per needRecordAudio, and the maximum length from the card's seconds
     * times 1000.
     */
    public VideoConfig[] createVideoConfigs() {
        VideoConfig config = new VideoConfig();
        config.audioEnabled = needRecordAudio();
        config.maxDurationMs = pageParams.card.videoLength * 1000;
        return new VideoConfig[]{config};
    }

    /**
     * Whether the video is recorded with sound; only a page that checks the voice turns it on.
     */
    public boolean needRecordAudio() {
        return false;
    }

    /**
     * Called once the camera preview is up, before the photo frame is laid out and detection is
     * tried; a page that must act at that moment overrides it.
     */
    public void onPreviewReady() {
    }

    public void showFaceNotifyDialog(OneSdkFaceNotifyDialog.CustomClickListener confirmClick,
                                     OneSdkFaceNotifyDialog.CustomClickListener leftClick) {
        getDialog().showQuitCaptureDialog(confirmClick, leftClick);
    }

    /**
     * Each of these checks reports STATE_ERROR and returns false when the process is missing.
     */
    public final boolean isAlgoReady() {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return false;
        }
        return OneSdkManager.getDetectProcess().isRecordStarted();
    }

    public final boolean isModelLoaded() {
        if (OneSdkManager.getDetectProcess() == null) {
            reportError(OneSdkError.STATE_ERROR);
            return false;
        }
        return OneSdkManager.getDetectProcess().isDetecting();
    }

    /**
     * Running means the process state value is 2 or 3; capturing means 3.
     */
    public final boolean isDetectRunning() {
        DetectProcess process = OneSdkManager.getDetectProcess();
        if (process == null) {
            reportError(OneSdkError.STATE_ERROR);
            return false;
        }
        int state = OneSdkManager.getDetectProcess().getFrameCount();
        return 2 == state || 3 == state;
    }

    public final boolean isCapturing() {
        DetectProcess process = OneSdkManager.getDetectProcess();
        if (process == null) {
            reportError(OneSdkError.STATE_ERROR);
            return false;
        }
        return 3 == OneSdkManager.getDetectProcess().getFrameCount();
    }

    /**
     * Locale zh-HK uses the card's gradient start color and any other locale the theme color; the
     * df_theme_color resource is passed to parseColor as the fallback argument.
     */
    public final int getThemeColor() {
        String key = OneSdkManager.getParamOrNull().locale;
        if (TextUtils.equals("zh-HK", key)) {
            key = pageParams.card.viewColor.gradientStartColor;
        } else {
            key = pageParams.card.viewColor.themeColor;
        }
        return ViewColorUtils.parseColor(key, activity.getResources().getColor(R.color.df_theme_color));
    }

    /**
     * Tracking parameters rebuilt from the current page state on each call; the round is clamped
     * to 0 before the first start.
     */
    public final BuryPoint.BusinessParam createBuryParam() {
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.title = pageParams.title;
        param.subtitle = pageParams.subtitle;
        param.requestCode = pageParams.requestCode;
        param.tips = pageParams.tips;
        param.cardName = pageParams.card.cardName;
        param.algoModelSwitch = isDetecting() ? 1 : 0;
        param.alivePlan = pageParams.card.alivePlan;
        param.detectRound = Math.max(detectRound, 0);
        param.pageId = getPageId();
        param.sessionId = sessionId;
        param.featureNumbers = pageParams.card.featureNumbers;
        param.realTimeUpload = pageParams.card.isRealTimeUpload;
        param.oneStopModel = pageParams.card.oneStopModel;
        return param;
    }

    public void reportErrorEvent(OneSdkError error) {
        // Each error is tracked twice, as an error and as an error exit.
        getBuryPoint().trackError(error.code);
        getBuryPoint().trackErrorExit(error.code);
    }

    @Override
    public String getPageId() {
        return isUploadMode() ? PAGE_ID_UPLOAD : PAGE_ID_COLLECT;
    }

    public void trackConfirmShow() {
        getBuryPoint().trackConfirmShow();
    }

    public void trackZoomInClick() {
        getBuryPoint().trackZoomInClick();
    }

    public void trackUploadClick() {
        getBuryPoint().trackUploadClick();
    }

    public void trackRecaptureClick() {
        getBuryPoint().trackRecaptureClick();
    }

    public void trackPageStart() {
        getBuryPoint().trackBackClick();
    }

    /**
     * A new random UUID packed into 16 bytes and Base64 encoded URL safe without padding or line
     * wraps, giving 22 characters; underscores then become hyphens, so the id holds letters,
     * digits and hyphens.
     */
    public final String generateSessionId() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        return Base64.encodeToString(byteBuffer.array(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)
                .replace('_', '-');
    }

    public void saveVoiceSwitch(boolean isOpen) {
        // Saved under the per type key read by isVoiceBroadcastEnabled.
        OneSdkManager.getSpHelper().put(voiceSwitchKey(), isOpen).apply();
    }

    /**
     * Static forwarders to instance members that take the presenter as argument; the model
     * callback calls several of them with DetectPresenterImpl.this.
     */
    public static boolean isDetectReadyFor(DetectPresenterImpl i) {
        return i.isDetectRunning();
    }

    public static boolean isCapturingFor(DetectPresenterImpl i) {
        return i.isCapturing();
    }

    public static boolean isVerticalFor(DetectPresenterImpl i) {
        return i.isVertical();
    }

    public static int[] previewSizeOf(DetectPresenterImpl i) {
        return i.previewSize;
    }

    public static String sessionIdOf(DetectPresenterImpl i) {
        return i.generateSessionId();
    }

    public static boolean isDebugFor(DetectPresenterImpl i) {
        return i.isDebugEnabled();
    }

    public static void tryStartDetectFor(DetectPresenterImpl i) {
        i.tryStartDetect();
    }

    public static void notifyFocusFor(DetectPresenterImpl i, IFocusCallback callback, boolean success,
                                      boolean detecting, int focusType, long startTime) {
        i.notifyFocusResult(callback, success, detecting, focusType, startTime);
    }

    public static int dialogShowCountOf(DetectPresenterImpl i) {
        return i.dialogShowCount;
    }

    /**
     * Each setter returns the value it stored.
     */
    public static int setDialogShowCountOf(DetectPresenterImpl i, int value) {
        i.dialogShowCount = value;
        return value;
    }

    public static int loadingCountOf(DetectPresenterImpl i) {
        return i.loadingCount;
    }

    public static int setLoadingCountOf(DetectPresenterImpl i, int value) {
        i.loadingCount = value;
        return value;
    }

    public static void reportErrorFor(DetectPresenterImpl i, OneSdkError error) {
        i.reportError(error);
    }

    public static boolean isAlgoReadyFor(DetectPresenterImpl i) {
        return i.isAlgoReady();
    }

    public static boolean isModelLoadedFor(DetectPresenterImpl i) {
        return i.isModelLoaded();
    }
}
