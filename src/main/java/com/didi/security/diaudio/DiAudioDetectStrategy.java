/*
 * Runs a read-aloud liveness capture: it finds a face, plays a three-second countdown, then
 * records video and audio together and checks the audio's loudness before handing the capture to
 * the business strategy for upload. Progress is held in audioProcess, a phase that moves from
 * FACE_DETECT through PRE_AUDIO and AUDIO to AFT_AUDIO, and the detector, timer and recorder
 * callbacks read it to decide whether their event still counts. startDetect builds the
 * FaceDetectHelper and its listener; startAudioRecording arms the recording timer, the video
 * callback and the OneAudioHelper; the audio and video results meet in handleLowVolume.
 * Interceptions, low volume and a user-chosen retry after timeout all go through
 * resetToFaceDetect, which cancels timers and returns to face search. A failure can be reported
 * with an encrypted upload of flag counts, behavior data and the best face frame before
 * reportError runs.
 */
package com.didi.security.diaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.safety.onesdk.util.JpgUtils;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.MemoryCollectUtil;
import com.didi.safety.onesdk.util.ResourceUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.security.diaudio.behavior.BehaviorTraceData;
import com.didi.security.diaudio.behavior.BehaviorTraceUploadParam;
import com.didi.security.diaudio.behavior.BehaviorTraceUploadService;
import com.didi.security.diaudio.helper.FaceDetectHelper;
import com.didi.security.diaudio.helper.OneAudioHelper;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didi.security.diaudio.util.ApiUtil;
import com.didi.security.diaudio.view.DiAudioDetectView;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.DiFaceResultBean;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.diface.DiFaceModel;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * One capture session's state lives in mutable public fields; timers and helpers are created when
 * first needed and are stopped or released in stopDetect.
 */
public class DiAudioDetectStrategy extends DetectStrategy {

    /**
     * Cast from the BusinessStrategy given to the constructor; handleLowVolume passes accepted
     * captures to its startUpload.
     */
    public final DiAudioBusinessStrategy businessStrategy;
    /**
     * Recording configuration: durations and timeout in seconds, the face-check interval and the
     * loudness thresholds used below.
     */
    public final DiAudioGuideResult.Recording guideRecording;
    /**
     * Upload configuration; its string fields are parsed as integers when behavior data is packed,
     * and isUpload equal to "1" turns on the failure upload.
     */
    public final DiAudioGuideResult.Steady steady;
    public final DiAudioDetectView view;
    /**
     * Taken from getParamOrNull at construction; reportEvent and uploadBehaviorTrace read its
     * oneId, bizCode and token.
     */
    public final OneSdkParam oneSdkParam;
    public OneAudioHelper oneAudioHelper;
    public FaceDetectHelper faceDetectHelper;
    public String videoPath;
    public String audioPath;
    /**
     * Wall-clock millis when the video callback reported that recording began; it becomes
     * CaptureData.startTime.
     */
    public long recordStartedAt;
    /**
     * Millis taken right after oneAudioHelper.start9() returns; sent with audio tracking and used
     * as CaptureData.endTime.
     */
    public long audioHelperStartedAt;
    /**
     * Start of the AUDIO phase; onFaceNotDetected measures its interception window from here.
     */
    public long audioProcessStartedAt;
    /**
     * Counts low-volume rejections for trackLowVolume; nothing in this class resets it.
     */
    public int quietCount;
    /**
     * Counts interceptions for trackIntercept; it keeps growing across retries of this instance.
     */
    public int interceptCount;
    /**
     * A decibel sample counts as loud only when strictly above this value.
     */
    public int recordingVolumeCheckDecibel;
    /**
     * Percentage, on a 0 to 100 scale, of loud samples that must be exceeded; isVolumeSufficient
     * divides it by 100.
     */
    public float recordingVolumeCheckProportion;
    /**
     * Three-second countdown started when the face qualifies; it decides between interception and
     * recording when it ends.
     */
    public CountDownTimer faceCheckTimer;
    /**
     * Counts down the recording duration and stops the audio helper when done.
     */
    public CountDownTimer recordingTimer;
    /**
     * Session timeout; it is cancelled once recording starts and re-armed on every reset.
     */
    public CountDownTimer timeoutTimer;
    public AtomicInteger counter;
    public boolean faceStartReported;
    public HandlerThread handlerThread = null;
    public Handler handler = null;
    /**
     * Per-sample decibel readings; replaced by the list delivered to onRecordSuccess and read by
     * isVolumeSufficient.
     */
    public ArrayList<Double> decibelList = new ArrayList<>();
    /**
     * Delay before the failure upload is sent; it becomes 1200 ms when a video is still recording
     * and keeps that value for later calls on this instance.
     */
    public int postDelayMs = 0;
    /**
     * True between the video callback's onStartRecord and onRecordFinished; the audio callback
     * uses it to tell whether the video result is still pending.
     */
    public boolean recordStarted;
    /**
     * Seconds passed to the FaceDetectHelper builder as its duration; static, so shared by all
     * instances.
     */
    public static int defaultTimeout = 60;
    public Context context;
    public int errorCount;
    /**
     * volatile so a phase written from one thread's callback is seen by callbacks on other
     * threads; FACE_DETECT searches, PRE_AUDIO counts down, AUDIO records, AFT_AUDIO holds a
     * finished audio file waiting for the video.
     */
    public volatile AUDIO_PROCESS audioProcess = AUDIO_PROCESS.FACE_DETECT;
    /**
     * While true, onDetectResult drops frames; startDetect clears it.
     */
    public boolean detectionStopped;
    /**
     * Lower bound for the key-point interval sent with behavior data; smaller configured values
     * are raised to 5.
     */
    public static final int minKeyPointsInterval = 5;
    /**
     * Upper bound for the buffer interval; larger configured values are cut to 80.
     */
    public static final int maxBufferInterval = 80;
    /**
     * Upper bound for the allowed encrypted behavior-data length; larger configured values are cut
     * to 1024.
     */
    public static final int maxDataLength = 1024;
    /**
     * Built once, when the class loads, from the risk gateway path; used only by
     * uploadBehaviorTrace.
     */
    public static final String behaviorReportUrl = OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath  + "/dd_face_report_behavior");

    /**
     * Throws ClassCastException if strategy is not a DiAudioBusinessStrategy; the volume
     * thresholds are copied out of guideRecording into their own fields.
     */
    public DiAudioDetectStrategy(BusinessStrategy strategy, DiAudioGuideResult result, DiAudioDetectView view) {
        this.businessStrategy = (DiAudioBusinessStrategy) strategy;
        this.guideRecording = result.guideRecording;
        this.recordingVolumeCheckDecibel = guideRecording.recordingVolumeCheckDecibel;
        this.recordingVolumeCheckProportion = guideRecording.recordingVolumeCheckProportion;
        this.steady = result.steady;
        this.view = view;
        this.context = OneSdkManager.getAppContext();
        this.oneSdkParam = OneSdkManager.getParamOrNull();
    }

    public final int getDefaultTimeout() {
        return defaultTimeout;
    }

    /**
     * Only the face bio model is requested from the detector.
     */
    @Override
    public DetectModel[] getModels() {
        return new DetectModel[]{DetectModel.DiFaceBioModelType};
    }

    /**
     * Every card maps to index 0.
     */
    @Override
    public int findCardIndex(GuideResponseResult.Card card) {
        return 0;
    }

    @Override
    public boolean hasFaceDetect() {
        return true;
    }

    @Override
    public boolean shouldShowTip() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    /**
     * 湿哥事件跟踪
     */
    public void reportEvent(final String traceName) {
        // The work is posted to the shared work handler, so JSON building and collection leave the
        // caller's thread; any Throwable, such as a NullPointerException from a null oneSdkParam,
        // is swallowed and the event dropped.
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("bizCode", String.valueOf(oneSdkParam.bizCode));
                    params.put("sessionId", oneSdkParam.oneId);

                    // Each output has its own ApolloHolder switch, so either, both or neither may
                    // run.
                    if (ApolloHolder.isWsgTrigger()) {
                        // 湿哥打点
                        SecurityWrapper.collect(traceName, params.toString());
                    }

                    if (ApolloHolder.isCollectDeviceInfo()) {
                        reportMemoryInfo();
                    }

                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * 是否有模型
     */
    public final boolean isFaceModelAvailable() {
        // Any Throwable, including an error from a missing model class, is treated as no model.
        try {
            //判断模型aar是否存在
            return DiFaceModel.isAvailable();
        } catch (Throwable ignored) {
        }
        return false;
    }

    public final boolean isResourceExists(String resName) {
        try {
            // The resource is looked up under the audio business type; any failure during lookup
            // counts as absent.
            String resourcePath = ResourceUtil.getResourcePath(BIZ_TYPE.TYPE_AUDIO, resName);
            File file = new File(resourcePath);
            return file.exists();
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void onDetectResult(@NonNull DetectResultBean result, byte[] bytes, int width, int height) {
        // Frames are dropped once detection is stopped, or when the result, the image bytes or the
        // size is unusable.
        if (detectionStopped || result == null || bytes == null || width <= 0 || height <= 0) {
            return;
        }
        DiFaceResultBean diFaceResultBean = result.diFaceResultBean;
        if (diFaceResultBean == null) {
            return;
        }

        // faceDetectHelper is built in startDetect, so frames must not arrive before the first
        // startDetect call or this throws NullPointerException.
        faceDetectHelper.onFrame(diFaceResultBean, bytes, width, height);
    }

    @Override
    public void startDetect() {
        // Also the entry point for a fresh attempt: the phase goes back to FACE_DETECT, the face
        // prompt is shown and the session timeout armed before the helper is touched.
        detectionStopped = false;

        if (counter == null) {
            counter = new AtomicInteger(0);
        }
        audioProcess = AUDIO_PROCESS.FACE_DETECT;
        view.onFaceNotCentered();
        getController().showMessage(ResourceUtil.faceTipAudioName);
        startTimeoutTimer();

        // The helper and its listener are built only on the first call; later calls reuse them and
        // only restart detection.
        if (faceDetectHelper == null) {

            // Configured with a frame skip of 3, 30 fps, the default timeout in seconds as
            // duration, and the guide's face-check interval as the notify interval.
            faceDetectHelper = new FaceDetectHelper.Builder(this)
                    .setFrameSkip(3)
                    .setFps(30)
                    .setDurationSeconds(getDefaultTimeout())
                    .setNotifyInterval(guideRecording.recordingFaceCheckInterval)
                    .setListener(new FaceDetectHelper.IBioassayListener() {

                        // In this listener, onNoFace is the event that moves the flow from face
                        // search to the pre-recording countdown.
                        @Override
                        public void onNoFace() {
                            // face_start is reported once per instance, since nothing in this
                            // class clears the flag.
                            if (!faceStartReported) {
                                faceStartReported = true;
                                reportEvent("face_start");
                            }
                            if (AUDIO_PROCESS.FACE_DETECT == audioProcess) { // 已经开始录音了,就 不再进行倒计时检测了
                                // start_audio_collection
                                controller.getBuryPoint().trackAudioCollectionStart();

                                // Moving to PRE_AUDIO first means further onNoFace events during
                                // the countdown skip this whole block.
                                audioProcess = AUDIO_PROCESS.PRE_AUDIO;
                                view.onFaceQualified(guideRecording.recordingCopyWriting);
                                view.showReadCountdown(3);

                                // Any earlier countdown is cancelled, so two timers cannot both
                                // start a recording.
                                if (faceCheckTimer != null) {
                                    faceCheckTimer.cancel();
                                    faceCheckTimer = null;
                                }
                                //开始告知用户即将开始录制
                                faceCheckTimer = new CountDownTimer(3000, 1000) {
                                    @Override
                                    public void onTick(long msUntilFinished) {
                                        // Rounds the remaining time to whole seconds: 2999 ms
                                        // gives 3.499 and shows 3, while 450 ms gives 0.95,
                                        // truncates to 0 and shows nothing.
                                        int second = (int) (msUntilFinished / 1000.0f + 0.5f);
                                        if (second > 0) {
                                            view.showReadCountdown(second);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // When the countdown ends, a true isFaceReady() is handled
                                        // as an interception and returns to face search; otherwise
                                        // reading and recording start with the configured
                                        // duration.
                                        if (faceDetectHelper.isFaceReady()) {
                                            onAudioIntercepted();
                                        } else {
                                            view.startReading(guideRecording.recordingDuration);
                                            view.setCountDown(guideRecording.recordingDuration);
                                            startAudioRecording();
                                        }
                                    }
                                };
                                faceCheckTimer.start();
                                // The read-aloud prompt plays when the face model is present or
                                // the audio resource file exists.
                                if (isFaceModelAvailable() || isResourceExists(ResourceUtil.readAloudAudioName)) {
                                    controller.getBuryPoint().trackPromptPlay();
                                    getController().playAudio(ResourceUtil.readAloudAudioName, new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // stop _audio_collection
                                            controller.getBuryPoint().trackAudioCollectionStop();
                                        }
                                    });
                                }
                            }

                            // The qualified tip is shown on every onNoFace event, whatever the
                            // phase.
                            controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_qualified), 0);
                        }

                        @Override
                        public void onCountDown(int second) {
                        }

                        @Override
                        public void onFaceNotDetected(int flag) {
                            // Losing the face counts only while recording and only inside the
                            // first recordingFaceDetectionDuration seconds; with 3 s, a loss 2500
                            // ms in intercepts, while one at 3500 ms is ignored.
                            if (AUDIO_PROCESS.AUDIO == audioProcess) {
                                if (System.currentTimeMillis() - audioProcessStartedAt < guideRecording.recordingFaceDetectionDuration * 1000) {
                                    onAudioIntercepted();
                                }
                            }
                        }

                        @Override
                        public void onFaceAction(int errorCode) {
                            // No quality tips are shown during or after recording; codes other
                            // than those listed show nothing.
                            if (AUDIO_PROCESS.AUDIO == audioProcess || AUDIO_PROCESS.AFT_AUDIO == audioProcess) {
                                return;
                            }
                            if (errorCode == 4) {// 姿态
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_pose), 0);
                            } else if (errorCode == 5) {// 遮挡
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_occ), 0);
                            } else if (errorCode == 6) {//模糊
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_blur), 0);
                            } else if (errorCode == 7) {// 亮度
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_dim), 0);
                            } else if (errorCode == 12) {// 睁眼
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_keep_eyes_open), 0);
                            }
                        }

                        @Override
                        public void onStatus(int status) {
                            // Position tips are likewise suppressed during and after recording;
                            // statuses 0 and 1 show the same text with different tip arguments.
                            if (AUDIO_PROCESS.AUDIO == audioProcess || AUDIO_PROCESS.AFT_AUDIO == audioProcess) {
                                return;
                            }
                            if (status == 0) {
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_not_centered), 1);
                            } else if (status == 1) {
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_not_centered), 0);
                            } else if (status == 2) { // 距离远
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_too_far), 3);
                            } else if (status == 3) { // 距离近
                                controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_too_close), 4);
                            }
                        }
                    }).build();

        }
        // Runs on every call, first or repeated, so each call starts a fresh detection pass on the
        // same helper.
        controller.showTip(OneSdkManager.getLocalizedString(R.string.audio_face_not_centered), 0);
        faceDetectHelper.restartDetection();
    }

    public void startAudioRecording() {
        // Entering AUDIO opens the face-loss window in onFaceNotDetected and mutes quality and
        // position tips.
        audioProcess = AUDIO_PROCESS.AUDIO;
        audioProcessStartedAt = System.currentTimeMillis();
        // The session timeout is cancelled so it cannot fire mid-recording; resetToFaceDetect arms
        // it again.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        startRecordingTimer();
        // A new video callback is set on each recording attempt.
        controller.setVideoCallback(new IVideoCallback() {
            @Override
            public void onStartRecord() {
                recordStartedAt = System.currentTimeMillis();
                recordStarted = true;
            }

            @Override
            public void onRecordFinished(RecordCallback.RecordResult result) {
                recordStarted = false;
                // A video that finishes after a reset, with the phase back at FACE_DETECT or
                // PRE_AUDIO, is discarded.
                if (AUDIO_PROCESS.FACE_DETECT == audioProcess || AUDIO_PROCESS.PRE_AUDIO == audioProcess) {
                    return;
                }
                onRecordResult(result);
            }
        });

        // The audio helper is created once and reused; its listener writes into this instance's
        // fields.
        if (oneAudioHelper == null) {
            oneAudioHelper = new OneAudioHelper(context, guideRecording, new OneAudioHelper.IAudioListener() {
                @Override
                public void onRecordSuccess(String path, int volume, ArrayList<Double> decibelList) {
                    // Audio and video finish independently, and whichever finishes second calls
                    // handleLowVolume: if the video already finished, recordStarted is false and
                    // this callback decides; otherwise onRecordResult later sees AFT_AUDIO and
                    // decides.
                    audioProcess = AUDIO_PROCESS.AFT_AUDIO;
                    audioPath = path;
                    DiAudioDetectStrategy.this.decibelList = decibelList;
                    // 如果使用多线程处理音频文件，会导致视频结束回调滞后音频回调
                    if (!recordStarted) { // 重新检测
                        handleLowVolume();
                    }
                    controller.getBuryPoint().trackAudioResult(1, volume, decibelList, guideRecording.recordingDuration, audioHelperStartedAt, System.currentTimeMillis());
                }

                @Override
                public void onRecordFailed(String path, int errorCode) {
                    // A failure is only tracked; the phase stays AUDIO and no reset happens here.
                    controller.getBuryPoint().trackAudioResult(2, errorCode, null, guideRecording.recordingDuration, audioHelperStartedAt, System.currentTimeMillis());
                }

                @Override
                public void onError(int duration, int errorCode) {
                    controller.getBuryPoint().trackAudioResult(2, errorCode, null, guideRecording.recordingDuration, audioHelperStartedAt, System.currentTimeMillis());
                }

            });
        }

        controller.getBuryPoint().trackAudioStart(guideRecording.recordingDuration);
        // audioHelperStartedAt is read after start9() returns, so it excludes time spent inside
        // that call.
        oneAudioHelper.start9();
        audioHelperStartedAt = System.currentTimeMillis();
    }

    public final void startRecordingTimer() {
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        // Runs recordingDuration seconds with 1-second ticks; with 5 s the timer gets 5000 ms and
        // a tick near 4000 ms shows 4 after rounding.
        recordingTimer = new CountDownTimer(guideRecording.recordingDuration * 1000, 1000) {
            @Override
            public void onTick(long msUntilFinished) {
                int second = (int) (msUntilFinished / 1000.0f + 0.5f);
                if (second > 0) {
                    view.setCountDown(second);
                }
            }

            @Override
            public void onFinish() {
                // stopAndFinish ends the audio capture begun by start9 in startAudioRecording.
                oneAudioHelper.stopAndFinish();
            }
        };
        recordingTimer.start();
    }

    public final void startTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // A non-positive recordingTimeout falls back to 60 seconds: 0 gives a 60000 ms timer, 45
        // gives 45000 ms.
        timeoutTimer = new CountDownTimer(1000L * (guideRecording.recordingTimeout > 0 ? guideRecording.recordingTimeout : 60), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                controller.getBuryPoint().trackTimeout();
                // On expiry the user chooses: the positive button resets to face search, which
                // arms this timer again, and the negative one goes to handleError with
                // FACE_DETECT_TIMEOUT.
                controller.getDialog()
                        .showStyledSpannableDialog(OneSdkManager.getLocalizedString(R.string.audio_fail_dialog_title),
                                new SpannableString(OneSdkManager.getLocalizedString(R.string.audio_fail_timeout)),
                                OneSdkManager.getLocalizedString(R.string.audio_fail_dialog_pos), new OneSdkFaceNotifyDialog.CustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        //继续采集
                                        resetToFaceDetect();
                                    }
                                }, OneSdkManager.getLocalizedString(R.string.audio_fail_dialog_neg), new OneSdkFaceNotifyDialog.CustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        handleError(OneSdkError.FACE_DETECT_TIMEOUT);
                                    }
                                });
            }
        };
        timeoutTimer.start();
    }

    public final void onAudioIntercepted() {
        // The count accumulates across retries of this instance, so trackIntercept receives the
        // running total.
        interceptCount++;
        controller.getBuryPoint().trackIntercept(interceptCount, 0);
        ToastHelper.showShortInfo(OneSdkManager.getAppContext(), OneSdkManager.getLocalizedString(R.string.audio_fail_intercept2));
        resetToFaceDetect();
    }

    public final void handleLowVolume() {
        // Called from the audio or video callback, whichever finishes second; a loud enough
        // capture goes to startUpload for the current index, otherwise the attempt is counted and
        // the flow resets.
        if (isVolumeSufficient()) {
            businessStrategy.startUpload(getController().getCurrentIndex());
        } else {
            quietCount++;
            controller.getBuryPoint().trackLowVolume(quietCount, decibelList);
            ToastHelper.showShortInfo(OneSdkManager.getAppContext(), "声音过小");
            resetToFaceDetect();
        }
    }

    /**
     * Counts samples strictly above recordingVolumeCheckDecibel and compares their share with the
     * proportion percent; 7 loud samples out of 10 give 0.7, which passes a proportion of 60 but
     * fails 70.
     */
    public final boolean isVolumeSufficient() {
        String decibelLog = "decibelStr  ";
        int count = 0;
        for (Double decibel : decibelList) {
            decibelLog += decibel + "  ";
            if (decibel > recordingVolumeCheckDecibel) {
                count++;
            }
        }
        // An empty list gives 0/0, which is NaN for floats, and NaN compared with anything is
        // false, so no samples counts as too quiet.
        float percent = (float) count / decibelList.size(); // 录制时间内，音频分贝大于阈值的比例
        return percent > (recordingVolumeCheckProportion / 100f);
    }

    public void resetToFaceDetect() {
        // Setting FACE_DETECT first makes late video results and face-loss events be ignored while
        // the rest is torn down.
        audioProcess = AUDIO_PROCESS.FACE_DETECT;
        controller.resetCapture();

        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }

        if (faceCheckTimer != null) {
            faceCheckTimer.cancel();
            faceCheckTimer = null;
        }

        if (faceDetectHelper != null) {
            faceDetectHelper.startDetection();
        }

        if (oneAudioHelper != null) {
            oneAudioHelper.stop();
        }

        getController().showMessage(ResourceUtil.faceTipLongAudioName);

        // Re-arms the session timeout that startAudioRecording cancelled.
        startTimeoutTimer();
        view.onFaceNotCentered();

        controller.getBuryPoint().trackRetry();
    }

    public final void onRecordResult(RecordCallback.RecordResult result) {
        // Only the first file is kept as the video; a null or empty list leaves videoPath
        // unchanged and decides nothing.
        List<File> files = result.files;
        controller.getBuryPoint().trackVideoResult(guideRecording.recordingDuration, recordStartedAt, System.currentTimeMillis());
        if (files != null && files.size() > 0) {
            videoPath = files.get(0).getPath();
            // If audio is still running, the phase is AUDIO and the audio callback makes the
            // decision instead.
            if (AUDIO_PROCESS.AFT_AUDIO == audioProcess) { // 音频已生成
                handleLowVolume();
            }
        }
    }

    @Override
    public void stopDetect() {
        // Stops detection and cancels all three timers so none fires after the session ends; the
        // audio helper is released here, not just stopped.
        if (faceDetectHelper != null) {
            faceDetectHelper.stop();
        }
        if (faceCheckTimer != null) {
            faceCheckTimer.cancel();
            faceCheckTimer = null;
        }

        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (oneAudioHelper != null) {
            oneAudioHelper.release();
        }
        view.cancelAnimation();
    }

    public AUDIO_PROCESS getAudioProcess() {
        return this.audioProcess;
    }

    /**
     * One finished capture: the best face frame, the video and audio files and two timestamps.
     */
    public static class CaptureData {
        public FaceDetectHelper.PicWithScore picWithScore;
        public File videoFile;
        public File audioFile;
        public long startTime;
        public long endTime;
    }

    /**
     * videoPath and audioPath must both be set, since new File(null) throws NullPointerException;
     * startTime is the video start and endTime holds audioHelperStartedAt.
     */
    public CaptureData buildCaptureData() {
        CaptureData data = new CaptureData();
        data.picWithScore = faceDetectHelper.getBestPic();
        data.videoFile = new File(videoPath);
        data.audioFile = new File(audioPath);
        data.startTime = recordStartedAt;
        data.endTime = audioHelperStartedAt;
        return data;
    }

    public FaceDetectHelper getFaceDetectHelper() {
        return faceDetectHelper;
    }

    public DiAudioGuideResult.Steady getSteady() {
        return steady;
    }

    /**
     * 上传人脸行为数据
     */
    public final void uploadBehaviorTrace() {
        // Nothing is uploaded without behavior data; the error count is written into m4 before
        // encryption.
        BehaviorTraceData behaviorTraceData = faceDetectHelper.getBehaviorTraceData();
        if (behaviorTraceData == null) {
            return;
        }
        behaviorTraceData.m4 = String.valueOf(errorCount);

        BehaviorTraceUploadParam param = new BehaviorTraceUploadParam();
        param.oneId = oneSdkParam.oneId;
        param.bizCode = String.valueOf(oneSdkParam.bizCode);
        param.token = oneSdkParam.token;

        JSONObject dataJson = new JSONObject();
        try {
            // A fresh key encrypts this upload's data, and only the key's encrypted form goes into
            // sc.
            final byte[] key = Encrypter.generateKey();
            String encryptedString = encryptBehaviorData(behaviorTraceData, key);

            //获取数据采集配置
            int defaultKeyPointsInterval = Integer.parseInt(steady.isFaceKeyPointsInterval);
            // Config strings are parsed as integers and clamped, so "3", "120" and "2048" become
            // 5, 80 and 1024; a non-numeric string throws before anything is put, and dataJson
            // stays empty.
            if (defaultKeyPointsInterval < minKeyPointsInterval) {
                defaultKeyPointsInterval = minKeyPointsInterval;
            }

            int defaultBufferInterval = Integer.parseInt(steady.isFaceKeyBufferInterval);
            if (defaultBufferInterval > maxBufferInterval) {
                defaultBufferInterval = maxBufferInterval;
            }

            int defaultBehaviorDataMaxLength = Integer.parseInt(steady.faceBehaviorDataMaxLength);
            if (defaultBehaviorDataMaxLength > maxDataLength) {
                defaultBehaviorDataMaxLength = maxDataLength;
            }

            // The encrypted text is included only when it fits the clamped length; mLength is sent
            // either way.
            int mLength = encryptedString.length();
            if (mLength <= defaultBehaviorDataMaxLength) {
                dataJson.put("m", encryptedString);
            }
            dataJson.put("sc", Encrypter.encryptKey(key));

            dataJson.put("isFaceBehaviorData", steady.isFaceBehaviorData);
            dataJson.put("isFaceKeyPointsData", steady.isFaceKeyPointsData);
            dataJson.put("isFaceActionData", steady.isFaceActionData);
            dataJson.put("isFaceBufferData", steady.isFaceBufferData);
            dataJson.put("isFaceKeyPointsInterval", String.valueOf(defaultKeyPointsInterval));
            dataJson.put("isFaceKeyBufferInterval", String.valueOf(defaultBufferInterval));
            dataJson.put("faceBehaviorDataMaxLength", String.valueOf(defaultBehaviorDataMaxLength));
            dataJson.put("mLength", String.valueOf(mLength));
        } catch (Throwable ignored) {
        }

        // The request is sent even when dataJson is empty.
        param.dataJson = dataJson.toString();

        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        // Both callbacks are empty, so the outcome of the request changes nothing in this class.
        rpcServiceFactory.newRpcService(BehaviorTraceUploadService.class, behaviorReportUrl)
                .uploadBehaviorTrace(JsonUtils.toJsonMap(param), null, new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
    }

    /**
     * 加密行为DATA
     */
    public final String encryptBehaviorData(BehaviorTraceData traceData, byte[] key) {
        try {
            // Serializes with GsonUtils, then encrypts with the given key; any failure returns
            // null.
            String dataString = GsonUtils.toJsonWithFlag(traceData, true);
            return Encrypter.encryptString(dataString, key);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 上传内存信息
     */
    public final void reportMemoryInfo() {
        try {
            // Tracks a memory report with the battery capacity percent; on failure the exception
            // message is tracked with an empty battery value.
            MemoryCollectUtil.init(OneSdkManager.getAppContext());
            String memoryInfo = MemoryCollectUtil.getMemoryReport();
            BatteryManager batteryManager = (BatteryManager) OneSdkManager.getAppContext().getSystemService(Context.BATTERY_SERVICE);
            int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            controller.getBuryPoint().trackMemoryInfo(memoryInfo, String.valueOf(battery));
        } catch (Throwable e) {
            controller.getBuryPoint().trackMemoryInfo(e.getMessage(), "");
        }
    }

    public void handleError(OneSdkError error) {
        // With isUpload equal to "1", the error is reported only after the failure upload
        // completes; otherwise it is reported at once.
        if (steady != null && TextUtils.equals("1", steady.isUpload)) {
            uploadFailureReport(error);
        } else {
            reportError(error, null);
        }
    }

    public void uploadFailureReport(final OneSdkError error) {
        final DiSafetyLoading loading;
        DiSafetyLoading shownLoading = null;
        try {
            // Repeats handleError's check, so a direct call without upload enabled still reports
            // the error.
            if (steady == null || !TextUtils.equals("1", steady.isUpload)) {
                reportError(error, null);
                return;
            }
            // Back is disabled and a loading dialog shown while the upload runs; if anything
            // throws, the catch turns back on again.
            getController().setBackEnabled(false);
            loading = getController().getLoading().newLoading(OneSdkManager.getLocalizedString(com.didi.safety.onesdk.R.string.safety_onesdk_in_uploading));
            if (loading != null) {
                loading.show();
            }
            shownLoading = loading;
            OneSdkParam param = OneSdkManager.getBusinessStrategy().getSdkParam();
            final Map<String, Object> uploadKeyValueData = new HashMap<String, Object>();
            uploadKeyValueData.put("oneId", param.oneId);
            uploadKeyValueData.put("token", param.token);
            uploadKeyValueData.put("bizCode", param.bizCode);

            JSONObject json = new JSONObject();
            // One entry per flag count: indices 0 to 7 keep their index as errorType, and 8 upward
            // are shifted by 4, so index 8 becomes 12 and 9 becomes 13.
            int[] array = faceDetectHelper.getFlagCounts();
            List<JSONObject> errorArray = new ArrayList<JSONObject>();
            for (int i = 0; i < array.length; i++) {
                JSONObject errorJson = new JSONObject();
                errorJson.put("errorType", i);
                if (i >= 8) {
                    errorJson.put("errorType", i + 4);
                }
                errorJson.put("errorTypeNumber", array[i]);
                errorArray.add(errorJson);
            }
            json.put("errorArray", errorArray);
            // One key encrypts both the behavior data and the image, and its encrypted form is
            // written to sc.
            final byte[] key = Encrypter.generateKey();
            json.put("sc", Encrypter.encryptKey(key));
            json.put("channel", "1");
            json.put("sdkVersion", OneSdkManager.getSdkVersion());
            json.put("clientOS", "Android" + WsgSecInfo.getOsVersion());
            json.put("appVersion", context != null ? WsgSecInfo.getAppVersion(context) : WsgSecInfo.getDefaultAppVersion());

            //行为数据上传
            BehaviorTraceData behaviorTraceData = faceDetectHelper.getBehaviorTraceData();
            // Same packing and clamping as uploadBehaviorTrace, but here a parse failure jumps to
            // the outer catch and reports the error without any upload.
            if (behaviorTraceData != null) {
                behaviorTraceData.m4 = String.valueOf(errorCount);
                String encryptedString = encryptBehaviorData(behaviorTraceData, key);
                //获取数据采集配置
                int defaultKeyPointsInterval = Integer.parseInt(steady.isFaceKeyPointsInterval);
                if (defaultKeyPointsInterval < minKeyPointsInterval) {
                    defaultKeyPointsInterval = minKeyPointsInterval;
                }

                int defaultBufferInterval = Integer.parseInt(steady.isFaceKeyBufferInterval);
                if (defaultBufferInterval > maxBufferInterval) {
                    defaultBufferInterval = maxBufferInterval;
                }

                int defaultBehaviorDataMaxLength = Integer.parseInt(steady.faceBehaviorDataMaxLength);
                if (defaultBehaviorDataMaxLength > maxDataLength) {
                    defaultBehaviorDataMaxLength = maxDataLength;
                }

                int mLength = encryptedString.length();
                if (mLength <= defaultBehaviorDataMaxLength) {
                    json.put("m", encryptedString);
                }
                json.put("sc", Encrypter.encryptKey(key));

                json.put("isFaceBehaviorData", steady.isFaceBehaviorData);
                json.put("isFaceKeyPointsData", steady.isFaceKeyPointsData);
                json.put("isFaceActionData", steady.isFaceActionData);
                json.put("isFaceBufferData", steady.isFaceBufferData);
                json.put("isFaceKeyPointsInterval", String.valueOf(defaultKeyPointsInterval));
                json.put("isFaceKeyBufferInterval", String.valueOf(defaultBufferInterval));
                json.put("faceBehaviorDataMaxLength", String.valueOf(defaultBehaviorDataMaxLength));
                json.put("mLength", String.valueOf(mLength));
            }

            uploadKeyValueData.put("dataJson", json.toString());

            // The best frame is rotated by 270, passed through embedInfoInBytes with the oneId,
            // encrypted with the shared key and attached as the image1 part.
            if (faceDetectHelper.getBestPic() != null) {
                FaceDetectHelper.PicWithScore bestPic = faceDetectHelper.getBestPic();
                byte[] rawData = DFileUtils.toRotatedJpeg(bestPic.image, bestPic.width, bestPic.height, 270);
                byte[] jpgData = JpgUtils.embedInfoInBytes(context, rawData, param.oneId);
                byte[] encryptedBytes = Encrypter.encryptBytes(jpgData, key);
                MultiSerializerForAccessSecurity.MemJpg img = new MultiSerializerForAccessSecurity.MemJpg(encryptedBytes, "image1");
                uploadKeyValueData.put("image1", img);
            }

            // If video is still recording, the capture is reset and the upload waits 1200 ms for
            // it.
            if (recordStarted) {
                postDelayMs = 1200; //need wait video
                controller.resetCapture();
            }
            // Sent from the main handler after postDelayMs; success and failure both dismiss the
            // loading and report the error, so the caller gets the same result either way.
            DiSafetyThreadManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(OneSdkManager.getAppContext());
                    String BASE_API_URL = ApiUtil.riskGatewayPath;
                    rpcServiceFactory.newRpcService(OneSdkService.class, OneSdkManager.getFullUrl(BASE_API_URL + "/dd_face_report_image_video_fail?apiVersion=1.0.0"))
                            .postMultipartSecureTimed(uploadKeyValueData, null, new RpcService.Callback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    if (loading != null) {
                                        loading.dismiss();
                                    }
                                    reportError(error, null);
                                }

                                @Override
                                public void onFailure(IOException e) {
                                    if (loading != null) {
                                        loading.dismiss();
                                    }
                                    reportError(error, null);
                                }
                            });
                }
            }, postDelayMs);
        } catch (Throwable e) {
            // Any exception before the request is queued dismisses the loading, re-enables back
            // and reports the error directly.
            if (shownLoading != null) {
                shownLoading.dismiss();
            }
            getController().setBackEnabled(true);
            reportError(error, null);
        }
    }
}
